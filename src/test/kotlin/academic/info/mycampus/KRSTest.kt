/*
 * Opens the KRS and re-registration schedule entries and checks what KRSActivity shows: its title
 * and the cleaned HTML it gives its WebView. The helper open clicks an entry, follows the
 * KRSActivity that starts, and waits until loadDataWithBaseURL has been called before it reads the
 * page.
 */
package academic.info.mycampus

import academic.info.mycampus.features.home.HomeActivity
import academic.info.mycampus.features.kalenderlist.KalenderListActivity
import academic.info.mycampus.features.krs.KRSActivity
import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KRSTest {

    /** Opens [entry]: the screen, its title and the cleaned page it hands to its WebView. */
    private fun open(menu: Activity, entry: Int): Triple<KRSActivity, String, String> {
        menu.findViewById<View>(entry).performClick()
        val krs = next(menu, KRSActivity::class.java)
        val web = shadowOf(krs.findViewById<WebView>(R.id.wvKrs))
        // The page loads asynchronously. Reading lastLoadDataWithBaseURL before it is set would
        // throw on the baseUrl access below.
        waitUntil("the schedule page") { web.lastLoadDataWithBaseURL != null }
        // The asset base URL lets the page's relative style.css link resolve from the app's
        // assets.
        assertEquals("file:///android_asset/", web.lastLoadDataWithBaseURL.baseUrl)
        return Triple(krs, krs.findViewById<TextView>(R.id.tvTitle).text.toString(), web.lastLoadDataWithBaseURL.data)
    }

    @Test
    fun homeKrsEntryShowsTheCleanedSchedulePage() {
        val home = buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.llKRSDU).performClick()
        val (krs, title, html) = open(next(home, KalenderListActivity::class.java), R.id.llKrsDepok)
        assertEquals("KRS Depok", title)
        assertTrue(html.contains("<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" />"))
        assertTrue(html.contains("<td>Teknik Informatika Tingkat 1 dan 2</td>"))
        assertTrue(html.contains("<td>Sistem Informasi Semua Tingkat</td>"))
        // Cleaning leaves no script tag in the page.
        assertFalse(html.contains("<script"))

        val web = krs.findViewById<WebView>(R.id.wvKrs)
        val progress = krs.findViewById<View>(R.id.pg)
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(progress.visibility, web.visibility))
        // Robolectric's WebView does not render, so the client's page-finished callback is called
        // by hand to swap the progress view and the page.
        shadowOf(web).webViewClient.onPageFinished(web, "file:///android_asset/")
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(progress.visibility, web.visibility))
    }

    @Test
    fun eachEntryOpensItsOwnPage() {
        val pages = listOf(R.id.llKrsKalimalang, R.id.llDUDepok, R.id.llDUKalimalang).map {
            val (_, title, html) = open(buildActivity(KalenderListActivity::class.java).setup().get(), it)
            // Joins the title with the first h3 text. For example, "KRS Kalimalang" and "Jadwal
            // KRS Kampus Kalimalang" give the first expected entry. The !! fails the test if a
            // page has no h3.
            title + ": " + Regex("<h3>(.*)</h3>").find(html)!!.groupValues[1]
        }
        assertEquals(listOf("KRS Kalimalang: Jadwal KRS Kampus Kalimalang", "Daftar Ulang Depok: Jadwal Daftar Ulang Kampus Depok",
                "Daftar Ulang Kalimalang: Jadwal Daftar Ulang Kampus Kalimalang"), pages)
    }
}
