/*
 * Runs the login screen. A button click clears the field errors, checks that both fields hold
 * non-blank text and passes the text to the presenter's requestLogin. The presenter reports back
 * through the View callbacks. showProgress disables both input layouts and starts the button
 * animation, and every failure callback shows a snackbar, marks the button failed and re-enables
 * the fields. On success, launchMain waits detik milliseconds, saves the profile strings to the
 * default shared preferences, and then swaps to ProfilActivity when the button animation ends.
 */
package academic.info.mycampus.features.login

import academic.info.mycampus.R
import academic.info.mycampus.base.BaseActivity
import academic.info.mycampus.constants.AppConstant
import academic.info.mycampus.features.kebijakan.KebijakanActivity
import academic.info.mycampus.features.profil.ProfilActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.support.design.widget.Snackbar
import android.widget.EditText
import com.bumptech.glide.Glide
import com.dx.dxloadingbutton.lib.LoadingButton
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity(), LoginContract.View {
    // This is the only place mPresenter is assigned; until it runs, every mPresenter?.call is
    // silently skipped.
    override fun setPresenter(presenter: LoginContract.Presenter) {
        mPresenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // The presenter built here is not stored by this line, so mPresenter gets a value only if
        // setPresenter is called with it.
        LoginPresenter(this)

        initButton()
    }

    override fun onStart() {
        super.onStart()

        // This runs on every start, including a return from another screen, and always calls
        // cekLogin before cekRemoved.
        mPresenter?.cekLogin()
        mPresenter?.cekRemoved()
    }

    override fun loadOfflineLogo() {
        Glide.with(this).load(R.drawable.ic_campus_grey).into(logoug)
    }

    override fun loadOnlineLogo() {
        Glide.with(this).load(R.drawable.ic_campus_blue).into(logoug)
    }

    override fun validatelogin(username: EditText, password: EditText) {
        val textuser = username.text.toString()
        val textpass = password.text.toString()

        // isBlank is also true for empty text, so a username of only spaces is rejected like an
        // empty one. The password is checked only once the username passes, so at most one field
        // error appears per click.
        if (textuser.isEmpty() || textuser.isBlank()) {
            username.requestFocus()
            tilEmail.error = getString(R.string.error_empty_username)
        } else if (textpass.isEmpty() || textpass.isBlank()) {
            password.requestFocus()
            tilPassword.error = getString(R.string.error_empty_password)
        } else {
            // The text is sent exactly as typed, with no trimming.
            mPresenter?.requestLogin(textuser, textpass)
        }
    }

    override fun showSnackbar(message: String) {
        Snackbar.make(root, message, Snackbar.LENGTH_SHORT).show()
    }

    // Every failure callback below follows this pattern: it shows a snackbar, calls loadingFailed
    // and re-enables the fields, which undoes showProgress.
    override fun showErrorAuthorization() {
        val message = getString(R.string.error_input_login)
        showSnackbar(message)

        btnLogin.loadingFailed()
        tilEmail.isEnabled = true
        tilPassword.isEnabled = true
    }

    override fun showErrorbyCode(code: String) {
        val message = getString(R.string.error_parsing_login_by_code)
        // For example, code "401" shows the string resource followed by a space and "401".
        showSnackbar("$message $code")

        btnLogin.loadingFailed()
        tilEmail.isEnabled = true
        tilPassword.isEnabled = true
    }

    override fun showErrorProfilebyCode(code: String) {
        val message = getString(R.string.error_parsing_profile_by_code)
        showSnackbar("$message $code")

        btnLogin.loadingFailed()
        tilEmail.isEnabled = true
        tilPassword.isEnabled = true
    }

    override fun showErrorProfilebyReason() {
        val reason = getString(R.string.error_profile)
        showSnackbar(reason)

        btnLogin.loadingFailed()
        tilEmail.isEnabled = true
        tilPassword.isEnabled = true
    }

    // Both layouts stay disabled while a request runs; only the failure callbacks and launchMain
    // turn them back on.
    override fun showProgress() {
        btnLogin.startLoading()
        tilEmail.isEnabled = false
        tilPassword.isEnabled = false
    }

    override fun hideFailedProfileProgress() {
        val reason = getString(R.string.error_parsing_profile)
        showSnackbar(reason)

        btnLogin.loadingFailed()
        tilEmail.isEnabled = true
        tilPassword.isEnabled = true
    }

    override fun hideFailedProgress() {
        val reason = getString(R.string.error_parsing_login)
        showSnackbar(reason)

        btnLogin.loadingFailed()
        tilEmail.isEnabled = true
        tilPassword.isEnabled = true
    }

    // Handler() binds to the calling thread's Looper, so this must be called on a thread that has
    // one. The block runs detik (1000) ms later.
    override fun launchMain(username: String, password: String, foto: String, nama: String, npm: String, kelas: String) {
        val handler = Handler()
        handler.postDelayed({

            btnLogin.loadingSuccessful()
            tilEmail.isEnabled = true
            tilPassword.isEnabled = true
            // Each line opens its own editor, and apply() writes in the background; all five keys
            // are queued before the screen finishes.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString(AppConstant.KEY_USERNAME, username).apply()
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString(AppConstant.KEY_NAMA, nama).apply()
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString(AppConstant.KEY_NPM, npm).apply()
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString(AppConstant.KEY_KELAS, kelas).apply()
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString(AppConstant.KEY_FOTO, foto).apply()
            // Navigation waits for the success animation to end. The password is handed to
            // ProfilActivity as an intent extra and is not written to preferences.
            btnLogin.setAnimationEndListener(object : LoadingButton.AnimationEndListener {
                override fun onAnimationEnd(type: LoadingButton.AnimationType?) {
                    finish()
                    startActivity(ProfilActivity.start(this@LoginActivity).putExtra(AppConstant.KEY_PASSWORD, password))
                }
            })

        }, detik)



    }

    private fun initUsernamePassword() {
        etEmail.setText("sample.user")
        etPassword.setText("sample-password")
    }

    // FLAG_ACTIVITY_NEW_TASK lets start be called from a Context that is not an Activity.
    companion object {
        fun start(context: Context) {
            val starter = Intent(context, LoginActivity::class.java)
            starter.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(starter)
        }
    }

    private fun initButton() {
        btnLogin.setOnClickListener {
            // cekLogin is called on every click, before validation and whether or not the fields
            // are filled.
            mPresenter?.cekLogin()
            tilEmail.error = null
            tilPassword.error = null
            etEmail.error = null
            etPassword.error = null

            validatelogin(etEmail, etPassword)
        }
        tvPnD.setOnClickListener {
            KebijakanActivity.start(this)
        }
    }

    // This stores KEY_ISREMOVED as true and closes the screen, while showAcademicForever stores
    // false and leaves the screen open.
    override fun hideAcademicForever() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(AppConstant.KEY_ISREMOVED, true).apply()
        this.finish()
    }

    override fun showAcademicForever() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(AppConstant.KEY_ISREMOVED, false).apply()
    }
    
    private var mPresenter: LoginContract.Presenter? = null
    // This is the delay in milliseconds before launchMain's posted block runs.
    private val detik: Long = 1000
}
