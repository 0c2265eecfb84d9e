package academic.info.mycampus

import academic.info.mycampus.adapter.KalenderAdapter
import academic.info.mycampus.features.kalender.KalenderActivity
import academic.info.mycampus.features.kalenderlist.KalenderListActivity
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.pm.PackageManager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class KalenderTest {

    private fun calendar(): KalenderActivity {
        val list = buildActivity(KalenderListActivity::class.java).setup().get()
        list.findViewById<View>(R.id.llKalender).performClick()
        val kalender = next(list, KalenderActivity::class.java)
        waitUntil("the calendar") { kalender.findViewById<RecyclerView>(R.id.rvKalender).adapter is KalenderAdapter }
        return kalender
    }

    @Test
    fun showsTheYearAndEventsAndSavesThemAsJpeg() {
        val kalender = calendar()
        assertEquals("2026/2027", kalender.findViewById<TextView>(R.id.tvKalender).text.toString())
        val rows = kalender.findViewById<RecyclerView>(R.id.rvKalender)
        assertEquals(6, rows.adapter!!.itemCount)
        assertEquals(listOf("Pengisian KRS Semester Ganjil", "17 Agustus 2026 - 29 Agustus 2026"), texts(rows.getChildAt(0)))
        val menu = RoboMenu(kalender).also { kalender.onCreateOptionsMenu(it); kalender.onPrepareOptionsMenu(it) }
        assertTrue(menu.findItem(R.id.action_save).isVisible)

        shadowOf(kalender.application).grantPermissions(WRITE_EXTERNAL_STORAGE)
        kalender.onOptionsItemSelected(RoboMenuItem(R.id.action_save))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val file = File(dialog.findViewById<TextView>(android.R.id.message)!!.text.split(":\n")[1])
        assertTrue(file.name, file.name.startsWith("Kalender_Akademik_") && file.name.endsWith(".jpg"))
        assertEquals(listOf(0xff, 0xd8, 0xff), file.readBytes().take(3).map { it.toInt() and 0xff })
    }

    @Test
    fun saveAsksForStorageFirstAndWarnsOnDenial() {
        val kalender = calendar()
        kalender.onOptionsItemSelected(RoboMenuItem(R.id.action_save))
        val asked = shadowOf(kalender).lastRequestedPermission
        assertArrayEquals(arrayOf(WRITE_EXTERNAL_STORAGE), asked.requestedPermissions)
        kalender.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("Mohon izinkan akses penyimpanan", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
    }
}
