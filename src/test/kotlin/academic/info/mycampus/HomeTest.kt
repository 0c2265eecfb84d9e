/*
 * Robolectric tests of the home screen's two news lists. The first test waits for both real
 * adapters and checks row counts and first rows. It then closes the change-log dialog and starts a
 * second home screen to confirm the dialog is not shown again. The second test forces a
 * Studentsite error through the view, taps the error text to retry, and then feeds the presenter a
 * page it cannot parse.
 */
package academic.info.mycampus

import academic.info.mycampus.adapter.MainAdapter
import academic.info.mycampus.adapter.MainBAAKAdapter
import academic.info.mycampus.adapter.MainShimmerAdapter
import academic.info.mycampus.features.home.HomeActivity
import academic.info.mycampus.features.home.HomePresenter
import android.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /**
     * Each row becomes the list of texts found in it, e.g. title then date for a Studentsite row.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { texts(list.getChildAt(it)) }

    @Test
    fun showsBothNewsListsAndTheChangeLogOnFirstStart() {
        val home = home()
        val studentsite = home.findViewById<RecyclerView>(R.id.rvBeritaStudentsite)
        val baak = home.findViewById<RecyclerView>(R.id.rvBeritaBaak)
        waitUntil("both news lists") { studentsite.adapter is MainAdapter && baak.adapter is MainBAAKAdapter }

        // only the [TERBARU] news, without the tag; BAAK's first two widgets are not news
        assertEquals(listOf("Pendaftaran Wisuda Periode II 2026", "Senin, 14 Desember 2026"), rows(studentsite)[0])
        assertEquals(3, studentsite.adapter!!.itemCount)
        assertEquals(4, baak.adapter!!.itemCount)
        assertEquals("Jadwal Ujian Akhir Semester Ganjil 2026/2027", rows(baak)[0][0].trim())

        val changeLog = ShadowDialog.getLatestDialog() as android.support.v7.app.AlertDialog
        assertTrue(changeLog.isShowing)
        changeLog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil("the change log to close") { !changeLog.isShowing }

        // read once: the next start shows no change log
        home()
        // No new dialog was created, so the latest one is still the closed change log.
        assertTrue(ShadowDialog.getLatestDialog() === changeLog)
    }

    @Test
    fun tappingAnErrorTextRetries() {
        val home = home()
        val list = home.findViewById<RecyclerView>(R.id.rvBeritaStudentsite)
        waitUntil("the news list") { list.adapter is MainAdapter }

        // Calling the view method directly hides the list and shows the error text with the code
        // appended.
        home.showErrorStudentsitebyCode("500")
        val empty = home.findViewById<TextView>(R.id.tvStudentsiteEmpty)
        assertEquals(View.GONE, list.visibility)
        assertTrue(empty.text.endsWith(" 500"))

        empty.performClick()
        // The retry swaps in the shimmer adapter at once, and the real adapter comes back when the
        // load ends.
        assertTrue(list.adapter is MainShimmerAdapter)
        assertEquals(View.GONE, empty.visibility)
        waitUntil("the news list again") { list.adapter is MainAdapter }
        // After the retry the same three news rows come back.
        assertEquals(3, list.adapter!!.itemCount)

        // a news header without its content block is a page the app can't read
        HomePresenter(home).checkingBeritaResult(Response.success("<h3 class=\"content-box-header bg-default\">[TERBARU] Libur</h3>"))
        waitUntil("the parsing error") { empty.isShown }
        assertEquals("Gagal memuat berita", empty.text.toString())
    }
}
