/*
 * Robolectric tests of the class schedule search. The main test goes from home to the schedule
 * menu to JadwalActivity and checks the empty-keyword toast. It then searches a class and opens
 * the first row's bottom sheet twice: once to reach the lecturer's staff entry, once to list the
 * lecturer's schedule across classes. Each search is completed by playBrowser on wvJadwal with the
 * same text. The other tests cover a class with no schedule and a test page with no inputs, which
 * must disable the search item. The tall screen qualifier keeps every row laid out, so row(list,
 * i) can find it.
 */
package academic.info.mycampus

import academic.info.mycampus.adapter.JadwalAdapter
import academic.info.mycampus.adapter.StaffsiteAdapter
import academic.info.mycampus.features.home.HomeActivity
import academic.info.mycampus.features.jadwal.BottomSheetJadwal
import academic.info.mycampus.features.jadwal.JadwalActivity
import academic.info.mycampus.features.jadwal.JadwalPresenter
import academic.info.mycampus.features.jadwallist.JadwalListActivity
import academic.info.mycampus.features.staffsite.StaffsiteActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // all rows on screen
class JadwalTest {

    private val rina = "Dr. Rina Wulandari, S.Kom., M.T."

    private fun rows(activity: JadwalActivity, text: String): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.rvJadwal)
        // The adapter is captured first, so the wait ends only when a new JadwalAdapter replaces
        // it and not while the previous result is still there.
        val before = list.adapter
        val webView = activity.findViewById<WebView>(R.id.wvJadwal)
        playBrowser(webView, text)
        // The loaded URL must contain the search text as a quoted JSON string, e.g. 3IA01 appears
        // as "3IA01" with its quotes.
        assertTrue(shadowOf(webView).lastLoadedUrl.contains(JSONObject.quote(text)))
        waitUntil("the schedule") { list.adapter is JadwalAdapter && list.adapter !== before }
        settle(100)
        return list
    }

    private fun sheet(activity: JadwalActivity, list: RecyclerView): View {
        row(list, 0).findViewById<View>(R.id.llJadwal).performClick()
        settle(100)
        // single() fails the test if the tap opened no sheet or more than one.
        return activity.supportFragmentManager.fragments.filterIsInstance<BottomSheetJadwal>().single().view!!
    }

    @Test
    fun searchesAClassThenTheLecturersProfileAndSchedule() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.llJadwal).performClick()
        val menu = next(home, JadwalListActivity::class.java)
        menu.findViewById<View>(R.id.llJadwalKuliah).performClick()
        val jadwal = next(menu, JadwalActivity::class.java)

        // An empty keyword is refused with a toast.
        search(jadwal, "")
        assertEquals("Kata kunci tidak boleh kosong", ShadowToast.getTextOfLatestToast())

        search(jadwal, "3IA01")
        var list = rows(jadwal, "3IA01")
        assertEquals("4 item", text(jadwal.window.decorView, R.id.tvAmount))
        assertEquals(listOf("3IA01", "Senin", "Pemrograman Web", "1/2/3", "D441", rina),
                listOf(R.id.tvKelas, R.id.tvHari, R.id.tvMK, R.id.tvWaktu, R.id.tvRuang, R.id.tvDosen).map { text(row(list, 0), it) })

        // "Lihat": the staff search for the name up to its first comma
        sheet(jadwal, list).findViewById<View>(R.id.llProfil).performClick()
        // peekNextStartedActivity leaves the intent in place, so next can still start the staff
        // screen.
        assertEquals("Dr. Rina Wulandari", shadowOf(jadwal).peekNextStartedActivity().getStringExtra("url_dosen"))
        val staff = next(jadwal, StaffsiteActivity::class.java).findViewById<RecyclerView>(R.id.rvStaffsite)
        waitUntil("the lecturer's staff entry") { staff.adapter is StaffsiteAdapter }
        assertEquals(1, staff.adapter!!.itemCount)

        // "Jadwal": the lecturer's schedule over all classes
        sheet(jadwal, list).findViewById<View>(R.id.llJadwal).performClick()
        list = rows(jadwal, rina)
        // Searching the lecturer's full name returns rows from three classes, in this order.
        assertEquals(listOf("3IA01", "3IA02", "3KA01"), (0 until list.adapter!!.itemCount).map { text(row(list, it), R.id.tvKelas) })
        assertEquals("3 item", text(jadwal.window.decorView, R.id.tvAmount))
    }

    @Test
    fun aClassWithoutScheduleShowsTheSitesReason() {
        val jadwal = Robolectric.buildActivity(JadwalActivity::class.java).setup().get()
        search(jadwal, "9ZZ99")
        // With no schedule for the keyword, tvError shows a text naming the keyword in quotes.
        playBrowser(jadwal.findViewById(R.id.wvJadwal), "9ZZ99")
        val error = jadwal.findViewById<TextView>(R.id.tvError)
        waitUntil("the reason") { error.text.contains("9ZZ99") }
        assertEquals("Jadwal kuliah untuk \"9ZZ99\" tidak ditemukan", error.text)
        assertEquals("0 item", text(jadwal.window.decorView, R.id.tvAmount))
    }

    @Test
    fun aTestPageWithoutInputsShowsItsReasonAndDisablesSearch() {
        val jadwal = Robolectric.buildActivity(JadwalActivity::class.java).setup().get()
        // The page is fed to the presenter directly, without a network call.
        JadwalPresenter(jadwal).parseTestJadwal("<html><main>Situs sedang dalam perbaikan</main></html>")
        val error = jadwal.findViewById<TextView>(R.id.tvError)
        waitUntil("the reason", 5000) { error.text == "Situs sedang dalam perbaikan" }
        // The options menu is built by hand so that the state set by onPrepareOptionsMenu can be
        // checked on the search item.
        val menu = RoboMenu(jadwal).also { jadwal.onCreateOptionsMenu(it); jadwal.onPrepareOptionsMenu(it) }
        assertFalse(menu.findItem(R.id.action_search).isEnabled)
    }
}
