/*
 * Robolectric test that reaches the about screen through the home screen's action_rate menu item.
 * It checks the version and device lines, then taps each of the four rows in order and checks the
 * effect of each tap. The first tap shows a change-log dialog, which is closed before continuing;
 * the second starts KebijakanActivity; the third opens a market URI for the package; and the
 * fourth starts a mail chooser.
 */
package academic.info.mycampus

import academic.info.mycampus.features.about.AboutActivity
import academic.info.mycampus.features.home.HomeActivity
import academic.info.mycampus.features.kebijakan.KebijakanActivity
import android.content.Intent
import android.os.Build
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AboutTest {

    @Test
    fun showsVersionAndDeviceAndActsOnEachRow() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.onOptionsItemSelected(RoboMenuItem(R.id.action_rate))
        val about = next(home, AboutActivity::class.java)

        assertEquals("MyCampus 1.0", about.findViewById<TextView>(R.id.tvTitlenya).text.toString())
        // The device texts come from the Build values of the Robolectric environment, so the test
        // compares them against the same fields instead of fixed strings.
        assertEquals("Android ${Build.VERSION.RELEASE}", about.findViewById<TextView>(R.id.tvAndroid).text.toString())
        assertEquals("${Build.MANUFACTURER} ${Build.MODEL}", about.findViewById<TextView>(R.id.tvDevice).text.toString())

        val rows = about.findViewById<RecyclerView>(R.id.rvAbout)
        assertEquals(4, rows.adapter!!.itemCount)
        fun tap(i: Int) = row(rows, i).findViewById<android.view.View>(R.id.llAbout).performClick()

        tap(0)
        val changeLog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(changeLog.isShowing)
        changeLog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        tap(1)
        // nextStartedActivity consumes the started intents in turn, so each tap is checked against
        // the intent it started.
        assertEquals(KebijakanActivity::class.java.name, shadowOf(about).nextStartedActivity.component!!.className)

        tap(2)
        assertEquals("market://details?id=academic.info.mycampus", shadowOf(about).nextStartedActivity.dataString)

        tap(3)
        val chooser = shadowOf(about).nextStartedActivity
        assertEquals(about.getString(R.string.label_staffsite_kirim_email_melalui), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:" + about.getString(R.string.email_mycampus), mail.dataString)
        // Only the end of the subject is checked, and it must end with the Android release.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.endsWith("Android ${Build.VERSION.RELEASE}"))
    }
}
