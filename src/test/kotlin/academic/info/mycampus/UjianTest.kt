/*
 * Robolectric tests of the UTS and UAS exam screens, which get their data through a WebView that
 * Robolectric does not run. exams() opens a screen from the schedule menu, search() types a
 * keyword, and rows() has playBrowser submit the form and feed the page back to the app. rows()
 * then waits for an UjianAdapter that was not there before. The last test skips the browser and
 * calls the presenter's two parses back to back, checking that both results reach the view.
 */
package academic.info.mycampus

import academic.info.mycampus.adapter.UjianAdapter
import academic.info.mycampus.features.jadwallist.JadwalListActivity
import academic.info.mycampus.features.ujian.UjianActivity
import academic.info.mycampus.features.ujian.UjianPresenter
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // all rows on screen
class UjianTest {

    /**
     * menuItem picks the UTS or UAS entry of the menu; next() fails unless that tap started an
     * UjianActivity.
     */
    private fun exams(menuItem: Int): UjianActivity {
        val menu = Robolectric.buildActivity(JadwalListActivity::class.java).setup().get()
        menu.findViewById<View>(menuItem).performClick()
        return next(menu, UjianActivity::class.java)
    }

    /**
     * Any earlier search has left an UjianAdapter in place, so the new result is told apart by
     * identity.
     */
    private fun rows(activity: UjianActivity, text: String): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.rvUjian)
        val before = list.adapter
        val webView = activity.findViewById<WebView>(R.id.wvUjian)
        playBrowser(webView, text)
        // The app fills the form by loading a javascript: URL that sets the second input, the same
        // input playBrowser fills, so the last loaded URL must carry the text.
        assertTrue(shadowOf(webView).lastLoadedUrl.contains("ins[1].value='$text'"))
        waitUntil("the exams") { list.adapter is UjianAdapter && list.adapter !== before }
        settle(100)
        return list
    }

    @Test
    fun searchesAClassThenTheTappedRowsDate() {
        val uts = exams(R.id.llJadwalUTS)
        // An empty keyword stops at a toast.
        search(uts, "")
        assertEquals("Kata kunci tidak boleh kosong", ShadowToast.getTextOfLatestToast())

        search(uts, "3IA01")
        var list = rows(uts, "3IA01")
        assertEquals("3 item", text(uts.window.decorView, R.id.tvAmount))
        assertEquals(listOf("Senin", "9 November 2026", "Pemrograman Web", "07.30 - 09.00", "D441"),
                listOf(R.id.tvHari, R.id.tvTanggal, R.id.tvMK, R.id.tvWaktu, R.id.tvRuang).map { text(row(list, 0), it) })

        // a tap asks for every class's exams on that row's date
        row(list, 0).findViewById<View>(R.id.llUjian).performClick()
        // The tapped row's date, 9 November 2026, becomes the new search text.
        list = rows(uts, "9 November 2026")
        // All three rows of the date search carry the searched date.
        assertEquals(List(3) { "9 November 2026" }, (0 until list.adapter!!.itemCount).map { text(row(list, it), R.id.tvTanggal) })
    }

    @Test
    fun theDateMenuAsksForThePickedDayInIndonesian() {
        val uas = exams(R.id.llJadwalUAS)
        // The menu item is handed straight to onOptionsItemSelected, so no menu needs to be
        // inflated.
        uas.onOptionsItemSelected(RoboMenuItem(R.id.action_date))
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months count from zero, so 11 is December; the screen asks for "15 Desember
        // 2026".
        picker.updateDate(2026, 11, 15)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        rows(uas, "15 Desember 2026")
        assertEquals("3 item", text(uas.window.decorView, R.id.tvAmount))
    }

    @Test
    fun aTestParseAndAScheduleParseAtOnceBothReachTheView() {
        val uts = exams(R.id.llJadwalUTS)
        val presenter = UjianPresenter(uts)
        // The table has the class the presenter looks for, one header row and one data row; only
        // the data row becomes an item.
        presenter.parseUjian("3IA01", "<table class=\"table table-custom table-primary table-fixed bordered-table stacktable small-only\">" +
                "<tr><th>Hari</th></tr><tr><td>Senin</td><td>9 November 2026</td><td>Pemrograman Web</td><td>07.30 - 09.00</td><td>D441</td></tr></table>")
        // Thread.sleep does not run the main looper, so whatever the first parse posts stays
        // queued until waitUntil idles it.
        Thread.sleep(300)
        // A page without the table carries its own message, which the view is expected to show as
        // the error.
        presenter.parseTestUjian("<html><main>Situs sedang dalam perbaikan</main></html>")
        Thread.sleep(300) // both parses are done before either reaches the view
        val list = uts.findViewById<RecyclerView>(R.id.rvUjian)
        // The view must show both the one-row list from the first parse and the error text from
        // the second.
        waitUntil("both results") { list.adapter is UjianAdapter && text(uts.window.decorView, R.id.tvError) == "Situs sedang dalam perbaikan" }
        assertEquals(1, list.adapter!!.itemCount)
    }
}
