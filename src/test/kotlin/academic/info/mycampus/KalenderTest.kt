/*
 * Tests the academic calendar screen opened from KalenderListActivity: the year and event rows
 * parsed from the fetched page, and saving the calendar as a JPEG once storage permission is
 * granted. It also tests how KalenderPresenter.checkingResult handles hand-made pages. The helper
 * calendar returns only after the RecyclerView holds a KalenderAdapter, so each test starts after
 * the first page is shown. Later steps feed new responses through a fresh presenter bound to the
 * same activity, then wait for a different adapter or for the empty view.
 */
package academic.info.mycampus

import academic.info.mycampus.adapter.KalenderAdapter
import academic.info.mycampus.features.kalender.KalenderActivity
import academic.info.mycampus.features.kalender.KalenderPresenter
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
import retrofit2.Response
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
        // Six events are parsed from the served page; only the first row's two texts are checked.
        assertEquals(6, rows.adapter!!.itemCount)
        assertEquals(listOf("Pengisian KRS Semester Ganjil", "17 Agustus 2026 - 29 Agustus 2026"), texts(rows.getChildAt(0)))
        // Robolectric does not build the options menu by itself, so both menu callbacks are run on
        // a RoboMenu before the save item's visibility is read.
        val menu = RoboMenu(kalender).also { kalender.onCreateOptionsMenu(it); kalender.onPrepareOptionsMenu(it) }
        assertTrue(menu.findItem(R.id.action_save).isVisible)

        // With the permission already granted, the save action writes the file straight away and
        // shows the dialog.
        shadowOf(kalender.application).grantPermissions(WRITE_EXTERNAL_STORAGE)
        kalender.onOptionsItemSelected(RoboMenuItem(R.id.action_save))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The dialog message ends with the saved path after a colon and a newline, so the second
        // part of the split is the file path.
        val file = File(dialog.findViewById<TextView>(android.R.id.message)!!.text.split(":\n")[1])
        assertTrue(file.name, file.name.startsWith("Kalender_Akademik_") && file.name.endsWith(".jpg"))
        // Every JPEG file starts with the bytes FF D8 FF. Masking with 0xff turns the signed
        // Kotlin bytes into the 0..255 range before the comparison.
        assertEquals(listOf(0xff, 0xd8, 0xff), file.readBytes().take(3).map { it.toInt() and 0xff })
    }

    @Test
    fun saveAsksForStorageFirstAndWarnsOnDenial() {
        val kalender = calendar()
        kalender.onOptionsItemSelected(RoboMenuItem(R.id.action_save))
        val asked = shadowOf(kalender).lastRequestedPermission
        assertArrayEquals(arrayOf(WRITE_EXTERNAL_STORAGE), asked.requestedPermissions)
        // an interrupted request comes back with empty arrays
        kalender.onRequestPermissionsResult(asked.requestCode, arrayOf(), intArrayOf())
        // The empty result before this must not save anything. The denial then shows the warning
        // toast, and neither result opens a dialog.
        kalender.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("Mohon izinkan akses penyimpanan", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowDialog.getLatestDialog())
    }

    /**
     * Opening tag of the block the pages below use to mimic the served calendar's layout around
     * the heading.
     */
    private val div = "<div class=\"offset-top-5 offset-xs-top-5 offset-xl-top-5 inset-lg-right-100\">"

    @Test
    fun aRowWithTwoDatesListsBoth() {
        val kalender = calendar()
        val before = kalender.findViewById<RecyclerView>(R.id.rvKalender).adapter
        // A table row with a third cell holding a second date. The presenter is built on the open
        // activity, so its result goes to the same screen.
        KalenderPresenter(kalender).checkingResult(Response.success("$div<h3>Kalender Akademik 2027/2028</h3></div>$div</div>" +
                "<table><tbody><tr><td>Wisuda</td><td>20 Maret 2027</td><td>18 September 2027</td></tr></tbody></table>"))
        val rows = kalender.findViewById<RecyclerView>(R.id.rvKalender)
        // Waiting for an adapter other than the first one ensures the rows come from this page and
        // not from the initial fetch.
        waitUntil("the new calendar") { rows.adapter is KalenderAdapter && rows.adapter !== before }
        settle(100)
        // A row with two date cells becomes two entries that share the title, one for each date.
        assertEquals(listOf("Wisuda", "20 Maret 2027", "Wisuda", "18 September 2027"), texts(rows))
    }

    @Test
    fun anUnreadablePageShowsTheError() {
        val kalender = calendar()
        val empty = kalender.findViewById<View>(R.id.rlEmpty)
        // The first page has no second block, and the second page's heading has no year; each must
        // end in the error view.
        for (page in listOf("$div<h3>Kalender Akademik 2027/2028</h3></div><table><tbody></tbody></table>",
                "$div<h3>Kalender</h3></div>$div</div><table><tbody></tbody></table>")) {
            // Puts the screen back into loading before each page, so the wait must see this page's
            // error view.
            kalender.showProgress()
            KalenderPresenter(kalender).checkingResult(Response.success(page))
            waitUntil("the error", 5000) { empty.visibility == View.VISIBLE }
            assertEquals("Gagal memuat kalender", kalender.findViewById<TextView>(R.id.tvEmpty).text.toString())
        }
    }
}
