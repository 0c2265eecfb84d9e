/*
 * Tests the login screen reached from the Akademik entry. It covers field checks, a failed login,
 * and a successful one that stores the student in the default preferences and opens
 * ProfilActivity. It also covers two LoginPresenter callbacks fed hand-made responses. The prefs
 * field stores a policy promise when the class is built, so every menu() opens LoginActivity
 * directly instead of the policy. The helper submit returns both field errors and the button
 * state, so one assertion covers each case.
 */
package academic.info.mycampus

import academic.info.mycampus.constants.AppConstant
import academic.info.mycampus.features.jadwallist.JadwalListActivity
import academic.info.mycampus.features.login.LoginActivity
import academic.info.mycampus.features.login.LoginPresenter
import academic.info.mycampus.features.profil.ProfilActivity
import android.os.Looper
import android.preference.PreferenceManager
import android.support.design.widget.TextInputLayout
import android.view.View
import android.widget.EditText
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import retrofit2.Response
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * Set when the test instance is built, before any menu opens, so the Akademik entry finds the
     * promise and skips the policy screen.
     */
    private val prefs = PreferenceManager.getDefaultSharedPreferences(getApplication())
            .apply { edit().putString(AppConstant.KEY_ISAGREE, getApplication().getString(R.string.promise) + " Senin, 7 September 2026").apply() }

    private fun menu() = buildActivity(JadwalListActivity::class.java).setup().get()

    /**
     * Opens a fresh menu, clicks Akademik, and returns the LoginActivity that click started.
     */
    private fun login() = menu().let { it.findViewById<View>(R.id.llAkademik).performClick(); next(it, LoginActivity::class.java) }

    /** Fills the form and presses the button: both fields' errors and whether the button is enabled. */
    private fun submit(login: LoginActivity, user: String, pass: String): List<Any?> {
        login.findViewById<EditText>(R.id.etEmail).setText(user)
        login.findViewById<EditText>(R.id.etPassword).setText(pass)
        val button = login.findViewById<View>(R.id.btnLogin).apply { performClick() }
        // Errors come from the TextInputLayouts and are null for a valid field. The last element
        // is whether the button is enabled after the click.
        return listOf(R.id.tilEmail, R.id.tilPassword).map { login.findViewById<TextInputLayout>(it).error?.toString() } + button.isEnabled
    }

    @Test
    fun checksTheFieldsAndStoresTheStudentOnSuccess() {
        val login = login()
        // A username of one space counts as empty. It gets an error, the password gets none, and
        // the button stays enabled because no request is sent.
        assertEquals(listOf("Username tidak boleh kosong", null, true), submit(login, " ", ""))
        assertEquals(listOf(null, "Kata sandi tidak boleh kosong", true), submit(login, "budi.santoso", ""))
        // With both fields filled, a request is sent and the button stays disabled until it
        // answers.
        assertEquals(listOf(null, null, false), submit(login, "budi.santoso", "salah"))
        waitUntil("the login error") { "Username atau kata sandi salah" in texts(login.window.decorView) }
        // The failed login enables the button again.
        assertTrue(login.findViewById<View>(R.id.btnLogin).isEnabled)

        submit(login, "budi.santoso", "rahasia123")
        // Each poll advances the main looper by 200 ms, so the delayed start of the profile can
        // run.
        waitUntil("the profile to open") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) // launchMain waits a second
            shadowOf(login).peekNextStartedActivity() != null
        }
        // NPM, name, class and photo come from the served profile, and the username from the form.
        // The password key must stay null.
        assertEquals(listOf("12345678", "Budi Santoso", "3IA01", "http://studentsite.gunadarma.ac.id/assets/foto/12345678.jpg",
                "budi.santoso", null),
                AppConstant.run { listOf(KEY_NPM, KEY_NAMA, KEY_KELAS, KEY_FOTO, KEY_USERNAME, KEY_PASSWORD) }.map { prefs.getString(it, null) })
        assertTrue(login.isFinishing)
        // the password goes to the profile, not into the preferences
        assertEquals("rahasia123", next(login, ProfilActivity::class.java).intent.getStringExtra(AppConstant.KEY_PASSWORD))
    }

    @Test
    fun aProfilePageWithoutTheTableLogsInWithTheUsernameAndSaysTheProfileIsIncomplete() {
        val login = login()
        // A page without the profile table, passed with the NPM, username, password and photo URL
        // that the login step hands on.
        LoginPresenter(login).checkingProfile(Response.success("<html><body>Not Found</body></html>"), "12345678",
                "budi.santoso", "rahasia123", "http://studentsite.gunadarma.ac.id/assets/foto/12345678.jpg")
        waitUntil("the reason") { "Profil tidak lengkap" in texts(login.window.decorView) }
        waitUntil("the profile to open") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            shadowOf(login).peekNextStartedActivity() != null
        }
        // The missing name falls back to the username, and the missing class to "-".
        assertEquals(listOf("budi.santoso", "-"), listOf(AppConstant.KEY_NAMA, AppConstant.KEY_KELAS).map { prefs.getString(it, null) })
    }

    @Test
    fun theNoticePageCanHideTheAkademikEntry() {
        val login = login()
        // This notice page sets KEY_ISREMOVED and closes the login screen.
        LoginPresenter(login).checkingRemoved(Response.success("<div class=\"post-body entry-content\">Lucinta Luna</div>"))
        waitUntil("the login to close") { login.isFinishing }
        assertTrue(prefs.getBoolean(AppConstant.KEY_ISREMOVED, false))
        // A new menu reads the flag and hides its Akademik entry.
        assertEquals(View.GONE, menu().findViewById<View>(R.id.llAkademik).visibility)
    }
}
