/*
 * Checks how HomeActivity reacts to the intent it is launched with. Each of the four shortcut
 * actions makes it start the matching screen at once, while ACTION_MAIN starts nothing. A second
 * test opens ObsoleteActivity through its static start from a home screen, then checks the title
 * and that the button finishes the screen.
 */
package academic.info.mycampus

import academic.info.mycampus.features.home.HomeActivity
import academic.info.mycampus.features.jadwallist.JadwalListActivity
import academic.info.mycampus.features.kalenderlist.KalenderListActivity
import academic.info.mycampus.features.kampus.KampusActivity
import academic.info.mycampus.features.obsolete.ObsoleteActivity
import academic.info.mycampus.features.staffsite.StaffsiteActivity
import android.content.Intent
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LauncherTest {

    @Test
    fun eachShortcutOpensItsScreen() {
        // Keys are the custom intent actions; values are the activities each one must open.
        val screens = mapOf(
                "academic.info.mycampus.kampus" to KampusActivity::class.java,
                "academic.info.mycampus.staffsite" to StaffsiteActivity::class.java,
                "academic.info.mycampus.kalender" to KalenderListActivity::class.java,
                "academic.info.mycampus.jadwal" to JadwalListActivity::class.java)
        for ((action, screen) in screens) {
            val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(action)).setup().get()
            // Compares class names because the started intent names its target only through its
            // component.
            assertEquals(screen.name, shadowOf(home).nextStartedActivity.component!!.className)
        }
        // the launcher's own start opens nothing on top
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // A plain launcher start must not put any screen on top of home.
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun obsoleteScreenShowsItsNoticeAndCloses() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // start launches from the given activity, so the started intent is read from home's
        // shadow.
        ObsoleteActivity.start(home)
        val obsolete = next(home, ObsoleteActivity::class.java)
        val title = RuntimeEnvironment.getApplication().getString(R.string.label_usang)
        assertEquals(title, obsolete.findViewById<TextView>(R.id.tvTitle).text.toString())

        // The notice's button finishes the obsolete screen.
        obsolete.findViewById<TextView>(R.id.btnObsolete).performClick()
        assertTrue(obsolete.isFinishing)
    }
}
