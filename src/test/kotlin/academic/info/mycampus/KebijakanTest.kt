/*
 * Tests the privacy policy gate in front of the academic login. On first use, the Akademik entry
 * opens KebijakanActivity, which must be agreed to before LoginActivity opens. Agreeing stores a
 * promise string under KEY_ISAGREE. Once that value exists, the entry goes straight to login, and
 * the policy opened from login shows the stored promise instead of the checkbox form. The helper
 * policy checks the loaded text and reports which of the two blocks is visible.
 */
package academic.info.mycampus

import academic.info.mycampus.constants.AppConstant.KEY_ISAGREE
import academic.info.mycampus.features.jadwallist.JadwalListActivity
import academic.info.mycampus.features.kebijakan.KebijakanActivity
import academic.info.mycampus.features.login.LoginActivity
import android.preference.PreferenceManager
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric.buildActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class KebijakanTest {

    /**
     * A getter, so each read fetches the default preferences of the application in the current
     * test.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(getApplication())

    /**
     * Each call builds a fresh JadwalListActivity and clicks its Akademik entry; the caller picks
     * up the started screen with next.
     */
    private fun akademikEntry() = buildActivity(JadwalListActivity::class.java).setup().get()
            .also { it.findViewById<View>(R.id.llAkademik).performClick() }

    /** Waits for the policy text; whether the "sebelum" (ask) and "sesudah" (agreed) blocks show. */
    private fun policy(policy: KebijakanActivity): List<Boolean> {
        val shown = { id: Int -> policy.findViewById<View>(id).visibility == View.VISIBLE }
        // The block checks only mean something once the policy container is shown.
        waitUntil("the policy") { shown(R.id.llKebijakan) }
        val text = policy.findViewById<TextView>(R.id.tvContain).text.toString()
        assertTrue(text, text.contains("Kebijakan Privasi.") && text.contains("\"resmi\""))
        return listOf(shown(R.id.llKebijakanSebelum), shown(R.id.llKebijakanSesudah))
    }

    @Test
    fun agreeingStoresThePromiseAndOpensLogin() {
        val policy = next(akademikEntry(), KebijakanActivity::class.java)
        assertEquals(listOf(true, false), policy(policy))
        val box = policy.findViewById<CheckBox>(R.id.cbKebijakanSebelum)
        val agree = policy.findViewById<View>(R.id.btnSetujuSebelum)
        // Records the button state before any tick and after each of checked, unchecked and
        // checked, so the button must follow the box both ways.
        val enabled = listOf(agree.isEnabled) + listOf(true, false, true).map { box.isChecked = it; agree.isEnabled }
        assertEquals(listOf(false, true, false, true), enabled)

        // The last toggle left the box checked, so the button is enabled here.
        agree.performClick()
        // the promise with its date; JadwalListActivity recognises it by "Saya"
        val promise = prefs.getString(KEY_ISAGREE, "")!!
        assertTrue(promise, promise.startsWith(policy.getString(R.string.promise) + " ") && promise.contains("Saya")
                && promise.contains(Calendar.getInstance().get(Calendar.YEAR).toString()))
        next(policy, LoginActivity::class.java)
    }

    @Test
    fun onceAgreedLoginOpensDirectlyAndThePolicyShowsThePromise() {
        // A promise stored in advance, so the Akademik entry skips the policy screen.
        val promise = getApplication().getString(R.string.promise) + " Senin, 07 September 2026"
        prefs.edit().putString(KEY_ISAGREE, promise).apply()
        val login = next(akademikEntry(), LoginActivity::class.java)
        login.findViewById<View>(R.id.tvPnD).performClick()
        val policy = next(login, KebijakanActivity::class.java)
        assertEquals(listOf(false, true), policy(policy))
        assertEquals(promise, policy.findViewById<TextView>(R.id.cbKebijakanSesudah).text.toString())
        // With the promise already stored, this button only closes the screen.
        policy.findViewById<View>(R.id.btnSetujuSesudah).performClick()
        assertTrue(policy.isFinishing)
    }
}
