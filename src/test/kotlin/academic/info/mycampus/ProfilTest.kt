/*
 * Tests the profile screen and the screens it opens: student fields read from preferences, the
 * photo in FotoActivity, the academic record in AkademikActivity, and logout. The helper profil
 * writes the keys LoginActivity would store and passes the password as an intent extra. The
 * academic request depends on that password, so a wrong one gives the error and no record. A
 * separate test gives AkademikActivity a page of another shape through its "akademik" extra and
 * expects empty fields and no rows.
 */
package academic.info.mycampus

import academic.info.mycampus.adapter.AkademikAdapter
import academic.info.mycampus.constants.AppConstant
import academic.info.mycampus.features.akademik.AkademikActivity
import academic.info.mycampus.features.foto.FotoActivity
import academic.info.mycampus.features.profil.ProfilActivity
import android.content.Intent
import android.preference.PreferenceManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfilTest {

    private val prefs = PreferenceManager.getDefaultSharedPreferences(getApplication())
    private val photo = "http://studentsite.gunadarma.ac.id/assets/foto/12345678.jpg"

    /** The profile after a login, with the prefs and the password as LoginActivity hands them on. */
    private fun profil(password: String): ProfilActivity {
        // Each key is written with its own apply, and all of them are in place before the activity
        // is set up below.
        AppConstant.run { mapOf(KEY_USERNAME to "budi.santoso", KEY_NAMA to "Budi Santoso",
                KEY_NPM to "12345678", KEY_KELAS to "3IA01", KEY_FOTO to photo) }.forEach { (k, v) -> prefs.edit().putString(k, v).apply() }
        // ProfilActivity.start returns an intent. The password extra is added to it before
        // buildActivity creates the screen.
        val intent = ProfilActivity.start(getApplication()).putExtra(AppConstant.KEY_PASSWORD, password)
        return buildActivity(ProfilActivity::class.java, intent).setup().get()
    }

    /**
     * Returns the text of each id found under view, in the order given.
     */
    private fun read(view: View, vararg ids: Int) = ids.map { view.findViewById<TextView>(it).text.toString() }

    @Test
    fun showsTheStudentThePhotoTheAcademicRecordAndLogsOut() {
        val profil = profil("rahasia123")
        assertEquals(listOf("Budi Santoso", "12345678", "3IA01"), read(profil.window.decorView, R.id.tvNama, R.id.tvNPM, R.id.tvKelas))

        profil.findViewById<View>(R.id.ivFoto).performClick()
        val foto = next(profil, FotoActivity::class.java)
        // The photo URL goes over as the "url_foto" extra, and the student's name becomes the
        // photo screen's title.
        assertEquals(photo, foto.intent.getStringExtra("url_foto"))
        assertEquals(listOf("Budi Santoso"), read(foto.window.decorView, R.id.tvTitle))

        profil.findViewById<View>(R.id.btnAkademik).performClick()
        // The academic page is fetched before AkademikActivity starts, so the test first waits for
        // that start.
        waitUntil("the academic record") { shadowOf(profil).peekNextStartedActivity() != null }
        val akademik = next(profil, AkademikActivity::class.java)
        val rows = akademik.findViewById<RecyclerView>(R.id.rvAkademik)
        waitUntil("the course rows") { rows.adapter != null }
        // The title joins "IPK" and the NPM. The three IPK values and the SKS total come from the
        // served record.
        assertEquals(listOf("IPK 12345678", "Budi Santoso", "12345678", "2.00", "2.67", "2.55", "11"), read(akademik.window.decorView,
                R.id.tvTitle, R.id.tvNama, R.id.tvNPM, R.id.tvIPKLokal, R.id.tvIPKUtama, R.id.tvIPKTotal, R.id.tvSKS))
        val adapter = rows.adapter as AkademikAdapter
        assertEquals(4, adapter.itemCount)
        // a row bound as the list binds it (the screen shows only the first ones); "S2" shows as "2"
        val row = adapter.onCreateViewHolder(rows, 0).also { adapter.onBindViewHolder(it, 2) }.itemView
        assertEquals(listOf("IT-108", "Bahasa Inggris 1", "2", "C", "2"),
                read(row, R.id.tvKodeMK, R.id.tvNamaMK, R.id.tvSKSMK, R.id.tvNilai, R.id.tvSemester))

        profil.findViewById<View>(R.id.btnLogout).performClick()
        waitUntil("the logout") { profil.isFinishing }
        // Logout removes both the NPM and the password, so both reads fall back to null.
        assertEquals(listOf(null, null), listOf(AppConstant.KEY_NPM, AppConstant.KEY_PASSWORD).map { prefs.getString(it, null) })
    }

    @Test
    fun anAkademikPageOfAnotherShapeLeavesTheFieldsEmpty() {
        // A table without the record's layout, passed where the activity normally receives the
        // fetched page.
        val intent = Intent(getApplication(), AkademikActivity::class.java).putExtra("akademik", "<table><tr><td>Sesi habis</td></tr></table>")
        val akademik = buildActivity(AkademikActivity::class.java, intent).setup().get()
        val rows = akademik.findViewById<RecyclerView>(R.id.rvAkademik)
        waitUntil("the empty record") { rows.adapter != null }
        // Fields the parser cannot find stay empty strings, and the list gets no rows.
        assertEquals(listOf("", ""), read(akademik.window.decorView, R.id.tvNama, R.id.tvNPM))
        assertEquals(0, rows.adapter!!.itemCount)
    }

    @Test
    fun aChangedPasswordGivesTheAkademikErrorAndNoRecord() {
        val profil = profil("lama123")
        profil.findViewById<View>(R.id.btnAkademik).performClick()
        waitUntil("the akademik error") { "Gagal memuat data akademik" in texts(profil.window.decorView) }
        // The button is enabled again after the failure, so the student can retry.
        assertTrue(profil.findViewById<View>(R.id.btnAkademik).isEnabled)
        assertNull(shadowOf(profil).nextStartedActivity)
    }
}
