/*
 * Tests the staff search screen. It searches a served staff directory by name and lists the hits
 * with a count. Each row's photo is tried as .jpg, then .gif, then .png, and a bottom sheet offers
 * email and homesite actions. Two tests read the served site's request log from the offset it had
 * when they began, so they see only their own requests. StaffsitePresenter.checkingResult also
 * gets hand-made pages for header rows and the parse error. One test swaps the adapter's handler
 * to hold the photo fallback until its row is rebound.
 */
package academic.info.mycampus

import academic.info.mycampus.adapter.StaffsiteAdapter
import academic.info.mycampus.features.home.HomeActivity
import academic.info.mycampus.features.staffsite.BottomSheetStaffsite
import academic.info.mycampus.features.staffsite.StaffsiteActivity
import academic.info.mycampus.features.staffsite.StaffsitePresenter
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.speech.RecognizerIntent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // all rows on screen
class StaffsiteTest {

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString().trim()

    /**
     * Tapping a row's feed view opens a BottomSheetStaffsite. single fails the test unless exactly
     * one sheet is attached, and view!! fails it if the sheet has no view yet.
     */
    private fun sheet(activity: StaffsiteActivity, list: RecyclerView, i: Int): View {
        row(list, i).findViewById<View>(R.id.llFeed).performClick()
        // Gives the fragment transaction time to run before the fragment manager is read.
        settle(100)
        return activity.supportFragmentManager.fragments.filterIsInstance<BottomSheetStaffsite>().single().view!!
    }

    @Test
    fun searchesStaffByNameAndOpensTheirEmailAndHomesite() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.llStaffsite).performClick()
        val staff = next(home, StaffsiteActivity::class.java)
        // Before any search, the screen shows a prompt and a guide.
        assertEquals(listOf("Tekan tombol cari untuk memulai", "Cari dengan nama dosen"),
                listOf(R.id.tvError, R.id.tvGuide).map { text(staff.window.decorView, it) })

        // A blank keyword is rejected with a toast.
        search(staff, " ")
        assertEquals("Kata kunci tidak boleh kosong", ShadowToast.getTextOfLatestToast())

        val log = File("target/sites/server.log")
        // Log length before this test's search. newLog returns only what was added after it; for
        // example, a start of 1200 means text from index 1200 on.
        val logStart = log.length().toInt()
        val newLog = { log.readText().substring(logStart) }
        search(staff, "a")
        val list = staff.findViewById<RecyclerView>(R.id.rvStaffsite)
        waitUntil("the staff list") { list.adapter is StaffsiteAdapter }
        // Five staff members match "a".
        assertEquals("5 orang", text(staff.window.decorView, R.id.tvAmount))
        assertEquals(listOf("Dr. Rina Wulandari, S.Kom., M.T.", "rina_w@staff.gunadarma.ac.id", "http://rina.staff.gunadarma.ac.id"),
                listOf(R.id.tvNamaDosen, R.id.tvEmailDosen, R.id.tvStudentsiteDosen).map { text(row(list, 0), it) })
        // A row without a homesite shows "-" in that column.
        assertEquals("-", text(row(list, 4), R.id.tvStudentsiteDosen))

        // photos: jpg, gif, png (Dewi has only a png), placeholder
        waitUntil("every row's photo") { (0 until 5).all { row(list, it).findViewById<ImageView>(R.id.ivStaffsite).drawable != null } }
        // The png is the last try for this staff member's photo, so its log line marks the end of
        // that chain.
        waitUntil("Dewi's png") { newLog().contains("dewi.staff.gunadarma.ac.id /photo.png") }
        // Each log line holds host, path and status. The text after the host shows the jpg and gif
        // missed before the png was found.
        assertEquals(listOf("/photo.jpg 404", "/photo.gif 404", "/photo.png 200"),
                newLog().lines().filter { it.contains("dewi.staff") }.map { it.substringAfter("ac.id ") }.distinct())

        // The first row's sheet: its email item starts a chooser wrapping an ACTION_SENDTO mailto
        // intent.
        sheet(staff, list, 0).findViewById<View>(R.id.llEmail).performClick()
        val chooser = shadowOf(staff).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER to staff.getString(R.string.label_staffsite_kirim_email_melalui),
                chooser.action to chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO to "mailto:rina_w@staff.gunadarma.ac.id", mail.action to mail.dataString)

        // The homesite item opens the URL directly with ACTION_VIEW.
        sheet(staff, list, 0).findViewById<View>(R.id.llUrl).performClick()
        val site = shadowOf(staff).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "http://rina.staff.gunadarma.ac.id", site.action to site.dataString)

        // Siti has no homesite
        assertEquals(View.GONE, sheet(staff, list, 4).findViewById<View>(R.id.llUrl).visibility)
    }

    @Test
    fun aSearchThatFindsNobodyShowsTheSitesReason() {
        val staff = Robolectric.buildActivity(StaffsiteActivity::class.java).setup().get()
        search(staff, "Zulkifli")
        val error = staff.findViewById<TextView>(R.id.tvError)
        waitUntil("the reason") { error.text.contains("tidak ditemukan") }
        // The keyword is quoted in the reason text, and the count drops to zero.
        assertEquals("Nama \"Zulkifli\" tidak ditemukan.", error.text.trim())
        assertEquals("0 orang", text(staff.window.decorView, R.id.tvAmount))
    }

    @Test
    fun headerRowsAreSkippedAndAPageOfAnotherShapeShowsTheParsingError() {
        val staff = Robolectric.buildActivity(StaffsiteActivity::class.java).setup().get()
        // Three centered divs; the table inside the third one is the list the parser reads.
        val centered = "<div align=\"center\"></div><div align=\"center\"></div><div align=\"center\">"
        // The header row has only th cells and is skipped. The data row's mailto link supplies the
        // email address.
        StaffsitePresenter(staff).checkingResult("$centered<table><tr><th>Nama</th></tr>" +
                "<tr><td>Dr. Rina <a href=\"mailto:rina_w@staff.gunadarma.ac.id\">[email]</a></td></tr></table></div>")
        val list = staff.findViewById<RecyclerView>(R.id.rvStaffsite)
        waitUntil("the staff list") { list.adapter is StaffsiteAdapter }
        // The stored email is the address from the href, without the mailto prefix.
        assertEquals("rina_w@staff.gunadarma.ac.id", (list.adapter as StaffsiteAdapter).getItem(0).mEmail)
        assertEquals(1, list.adapter!!.itemCount)

        // A page without those divs ends in the parse error text.
        StaffsitePresenter(staff).checkingResult("<html><body>Situs sedang dalam perbaikan</body></html>")
        val error = staff.findViewById<TextView>(R.id.tvError)
        waitUntil("the parsing error") { error.text == "Gagal memuat staffsite" }
    }

    @Test
    fun aRowReboundBeforeItsPhotoFallbackRunsKeepsItsNewPhoto() {
        val staff = Robolectric.buildActivity(StaffsiteActivity::class.java).setup().get()
        val log = File("target/sites/server.log")
        // Same log-offset reader as in the first test, starting from the current length.
        val newLog = log.length().toInt().let { start -> { log.readText().substring(start) } }
        search(staff, "a")
        val list = staff.findViewById<RecyclerView>(R.id.rvStaffsite)
        // Hendra, who has no photo, ends the longest chain of tries
        waitUntil("every row's last photo try") { newLog().contains("hendra.staff.gunadarma.ac.id /photo.png") }
        settle(500)
        val adapter = list.adapter as StaffsiteAdapter
        // Position of the staff member whose jpg and gif fail, found by name prefix so list order
        // does not matter.
        val dewi = (0 until adapter.itemCount).single { adapter.getItem(it).mNama.startsWith("Dewi") }
        // the fallback loads that a failed photo posts wait here until the row shows someone else
        val held = ArrayList<Runnable>()
        // Holds each posted callback instead of queueing it, so the fallback runs only when the
        // test calls it. The Boolean from add is the send result.
        adapter.handler = object : Handler(Looper.getMainLooper()) {
            override fun sendMessageAtTime(msg: Message, uptimeMillis: Long) = held.add(msg.callback)
        }
        // Position 0's holder is reused for the other row, as recycling would rebind a view.
        val holder = list.findViewHolderForAdapterPosition(0) as StaffsiteAdapter.ViewHolder
        adapter.onBindViewHolder(holder, dewi)
        // A held runnable means the jpg failed and the next try is waiting.
        waitUntil("Dewi's jpg to fail") { held.isNotEmpty() }
        // Log offset before the rebind; any later request for the row's previous staff member
        // shows up after it.
        val rebound = log.length().toInt()
        // Rebinds to position 0 before the held fallback runs, so the fallback finds its row
        // showing someone else and must load nothing.
        adapter.onBindViewHolder(holder, 0)
        held.forEach { it.run() }
        // Time for any request started by the fallback to reach the log before the check.
        settle(1000)
        assertFalse(log.readText().substring(rebound).contains("dewi.staff"))
    }

    @Test
    fun theSearchMenuOpensTheFieldAndBackClosesItFirst() {
        val staff = Robolectric.buildActivity(StaffsiteActivity::class.java).setup().get()
        val field = staff.findViewById<View>(R.id.etSearch)
        val title = staff.findViewById<View>(R.id.tvTitle)
        staff.onOptionsItemSelected(RoboMenuItem(R.id.action_search))
        // The first search tap shows the field and hides the title.
        assertEquals(View.VISIBLE to View.GONE, field.visibility to title.visibility)
        // a second tap on the empty field starts voice input, in Indonesian
        staff.onOptionsItemSelected(RoboMenuItem(R.id.action_search))
        assertEquals("id-ID", shadowOf(staff).nextStartedActivity.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))

        // Back with the field open only closes the field and keeps the screen.
        staff.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertEquals(View.GONE to View.VISIBLE, field.visibility to title.visibility)
        assertFalse(staff.isFinishing)
        // A second back, with the field closed, finishes the activity.
        staff.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        assertTrue(staff.isFinishing)
    }
}
