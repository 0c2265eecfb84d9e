/*
 * Robolectric tests of the main-exam screen. One walks from the schedule menu to the screen, picks
 * a department in its spinner and reads the exam rows. The other hands the presenter a page
 * without the exam table. The app's requests and parsing end on other threads and post back to the
 * main looper, so each check waits through waitUntil. Each result installs a new UUAdapter, and
 * the tests tell a fresh result from an older one by adapter identity.
 */
package academic.info.mycampus

import academic.info.mycampus.adapter.UUAdapter
import academic.info.mycampus.features.jadwallist.JadwalListActivity
import academic.info.mycampus.features.ujian.UUActivity
import academic.info.mycampus.features.ujian.UUPresenter
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class UUTest {

    @Test
    fun choosingADepartmentListsItsExams() {
        val menu = Robolectric.buildActivity(JadwalListActivity::class.java).setup().get()
        menu.findViewById<View>(R.id.llJadwalUU).performClick()
        val uu = next(menu, UUActivity::class.java)

        val spinner = uu.findViewById<Spinner>(R.id.spJurusan)
        waitUntil("the departments") { spinner.adapter != null }
        assertEquals("Pilih Jurusan" to 4, spinner.adapter.getItem(0) to spinner.adapter.count)
        // the first entry ("") lists nothing
        val list = uu.findViewById<RecyclerView>(R.id.rvUjian)
        // The screen loads its first spinner choice on its own, so an adapter exists before any
        // tap.
        waitUntil("the empty first choice") { list.adapter is UUAdapter }
        assertEquals("0 item", text(uu.window.decorView, R.id.tvAmount))

        // The old adapter is already a UUAdapter, so the wait below can only spot the department's
        // result by identity.
        val before = list.adapter
        spinner.setSelection(1, false) // as a tap does; Robolectric's setSelection(int) reports a null view
        waitUntil("the department's exams") { list.adapter is UUAdapter && list.adapter !== before }
        // Gives the RecyclerView time to lay out; findViewHolderForAdapterPosition gives null for
        // rows not yet laid out.
        settle(100)
        assertEquals("3 item", text(uu.window.decorView, R.id.tvAmount))
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(listOf("Senin", "18 Januari 2027", "08.00 - 10.00", "Algoritma dan Struktur Data", "E521"),
                listOf(R.id.tvHari, R.id.tvTanggal, R.id.tvWaktu, R.id.tvMK, R.id.tvRuang).map { text(first, it) })
    }

    @Test
    fun aPageWithoutTheExamTableShowsTheError() {
        val uu = Robolectric.buildActivity(UUActivity::class.java).setup().get()
        waitUntil("the empty first choice") { uu.findViewById<RecyclerView>(R.id.rvUjian).adapter is UUAdapter }
        // The presenter's parse is called directly with a response that never went over the
        // network.
        UUPresenter(uu).parseUjian(Response.success("<html><main>Halaman tidak ditemukan</main></html>"))
        waitUntil("the error", 5000) { text(uu.window.decorView, R.id.tvError) == "Gagal memuat jadwal ujian" }
    }
}
