/*
 * Robolectric tests for the BAAK and Studentsite article screens. Two tests open the first news
 * row from the home screen and check the article text, its date line and the text handed to the
 * share chooser. The others start a detail screen directly from an Intent with berita_url,
 * berita_judul and berita_date extras. One of these checks that an unknown id shows the response
 * code and that tapping the error text hides it until it reappears. The last feeds each presenter
 * a page without an article.
 */
package academic.info.mycampus

import academic.info.mycampus.adapter.MainAdapter
import academic.info.mycampus.adapter.MainBAAKAdapter
import academic.info.mycampus.features.detailbaak.DetailBAAKActivity
import academic.info.mycampus.features.detailbaak.DetailBAAKPresenter
import academic.info.mycampus.features.detailstudentsite.DetailStudentsiteActivity
import academic.info.mycampus.features.detailstudentsite.DetailStudentsitePresenter
import academic.info.mycampus.features.home.HomeActivity
import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class DetailTest {

    /** Taps the first row of a Home news list, as the user does, and starts what it asks for. */
    private fun <T : Activity> openFirst(listId: Int, loaded: (RecyclerView) -> Boolean, cls: Class<T>): T {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val list = home.findViewById<RecyclerView>(listId)
        // The row is tapped only after the real news adapter is set and has laid out a child, so
        // getChildAt(0) is not null.
        waitUntil("the news list") { loaded(list) && list.childCount > 0 }
        list.getChildAt(0).findViewById<View>(R.id.llKonten).performClick()
        return next(home, cls)
    }

    private fun sharedText(activity: Activity): String {
        // The share action is driven through onOptionsItemSelected directly, without inflating a
        // menu.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.action_share))
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The shared text sits in the chooser's wrapped EXTRA_INTENT, not on the chooser itself.
        return chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
    }

    @Test
    fun studentsiteArticleShowsItsTextAndDateAndShares() {
        val detail = openFirst(R.id.rvBeritaStudentsite, { it.adapter is MainAdapter }, DetailStudentsiteActivity::class.java)
        val text = detail.findViewById<TextView>(R.id.tvDetail)
        waitUntil("the article") { text.isShown }

        assertTrue(text.text.contains("Batas akhir pendaftaran: 31 Desember 2026."))
        // the font colour tags are stripped before rendering
        assertEquals(0, (text.text as Spanned).getSpans(0, text.length(), ForegroundColorSpan::class.java).size)
        assertEquals("Senin, 14 Desember 2026", detail.findViewById<TextView>(R.id.tvContain).text.toString())
        // The shared text joins the title, the article link and the store link with " | ".
        assertEquals("Pendaftaran Wisuda Periode II 2026 | http://studentsite.gunadarma.ac.id/index.php/site/berita/101 | " +
                "https://play.google.com/store/apps/details?id=academic.info.mycampus", sharedText(detail))
    }

    @Test
    fun baakArticleShowsItsTextAndDateAndShares() {
        val detail = openFirst(R.id.rvBeritaBaak, { it.adapter is MainBAAKAdapter }, DetailBAAKActivity::class.java)
        val text = detail.findViewById<TextView>(R.id.tvDetail)
        waitUntil("the article") { text.isShown }

        assertTrue(text.text.contains("Ujian akhir semester ganjil dilaksanakan mulai 14 Desember 2026."))
        assertEquals("07 Desember 2026", detail.findViewById<TextView>(R.id.tvContain).text.toString())
        // For BAAK, only the article link between the separators is checked.
        assertTrue(sharedText(detail).contains(" | http://baak.gunadarma.ac.id/berita/201 | "))
    }

    @Test
    fun unknownArticleShowsTheCodeAndRetriesOnTap() {
        val intent = Intent().putExtra("berita_url", "999").putExtra("berita_judul", "x").putExtra("berita_date", "y")
        val detail = Robolectric.buildActivity(DetailBAAKActivity::class.java, intent).setup().get()
        val empty = detail.findViewById<TextView>(R.id.tvEmpty)
        waitUntil("the error text") { empty.isShown }
        // The error text ends with the HTTP code, here 404 for id 999.
        assertTrue(empty.text.endsWith(" 404"))

        empty.performClick()
        // The tap hides the error text at once, before the retried request answers.
        assertEquals(View.GONE, empty.visibility)
        waitUntil("the error text again") { empty.isShown }
    }

    @Test
    fun aPageWithoutTheArticleShowsTheErrorText() {
        // Response.success gives a 200 response, so only the missing article content can cause the
        // error.
        val page = Response.success("<html><body>Situs sedang dalam perbaikan</body></html>")
        val article = { cls: Class<out Activity>, id: String ->
            val intent = Intent().putExtra("berita_url", id).putExtra("berita_judul", "x").putExtra("berita_date", "y")
            Robolectric.buildActivity(cls, intent).setup().get().also { a -> waitUntil("the article") { a.findViewById<View>(R.id.tvDetail).isShown } }
        }
        val baak = article(DetailBAAKActivity::class.java, "201")
        // A second presenter is built on the already loaded screen and given the page directly, so
        // parseResult runs without a network call.
        DetailBAAKPresenter(baak as DetailBAAKActivity).parseResult(page)
        val studentsite = article(DetailStudentsiteActivity::class.java, "101")
        DetailStudentsitePresenter(studentsite as DetailStudentsiteActivity).parseResult(page)
        // Both screens must end up showing the same message for a page that lacks the article.
        for (detail in listOf(baak, studentsite)) {
            val empty = detail.findViewById<TextView>(R.id.tvEmpty)
            waitUntil("the error text") { empty.isShown }
            assertEquals("Gagal memuat data", empty.text.toString())
        }
    }
}
