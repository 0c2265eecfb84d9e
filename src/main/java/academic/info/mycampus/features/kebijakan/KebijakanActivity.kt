/*
 * Loads HTML text through the presenter, renders it, and asks the user to tick a checkbox and
 * press a button before going on to LoginActivity. onCreate builds the presenter, which registers
 * itself through setPresenter, then calls requestKebijakan. The presenter then drives the screen
 * through showProgress, insertKebijakan or one of the error methods. Whether the user has already
 * agreed is kept in default SharedPreferences under KEY_ISAGREE. When that entry is set,
 * insertKebijakan shows the stored text instead of the form.
 */
package academic.info.mycampus.features.kebijakan

import academic.info.mycampus.R
import academic.info.mycampus.base.BaseActivity
import academic.info.mycampus.constants.AppConstant
import academic.info.mycampus.features.login.LoginActivity
import academic.info.mycampus.features.obsolete.ObsoleteActivity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.View
import io.square1.richtextlib.v2.RichTextV2
import kotlinx.android.synthetic.main.activity_kebijakan.*
import java.text.DateFormat
import java.util.Calendar
import java.util.Locale

class KebijakanActivity : BaseActivity(), KebijakanContract.View {

    /**
     * Set only by setPresenter, which the presenter's init calls, so it stays null until the
     * presenter is constructed.
     */
    private var mPresenter: KebijakanContract.Presenter? = null

    /**
     * An unset key falls back to the default, which fails the "Saya" check in insertKebijakan, so
     * the form is shown.
     */
    private fun isAgree(): String {
        val prefManager = PreferenceManager.getDefaultSharedPreferences(this)
        return prefManager.getString(AppConstant.KEY_ISAGREE, "")
    }

    override fun setPresenter(presenter: KebijakanContract.Presenter) {
        mPresenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kebijakan)

        // The Toolbar sits inside the included toolbarKrs layout, so it is looked up through that
        // view.
        val toolbar = findViewById<View>(R.id.toolbarKrs).findViewById<Toolbar>(R.id.toolbar)
        setMainMenuToolbar(toolbar)
        setDisplayHome(true)
        KebijakanPresenter(this)
        setToolbarTitle(getString(R.string.label_kebijakan_penyangkalan))
        mPresenter?.requestKebijakan()
    }

    /**
     * Runs when the form first appears and each time the checkbox is unticked, so the button only
     * works while the box is ticked.
     */
    private fun disableCheckButton() {
        btnSetujuSebelum.isEnabled = false
        btnSetujuSebelum.isClickable = false
        cbKebijakanSebelum.setTextColor(ContextCompat.getColor(this, R.color.DarkGrey))
    }


    /**
     * Calling this again replaces the click listener rather than adding a second one.
     */
    private fun enableCheckButton() {
        btnSetujuSebelum.isEnabled = true
        btnSetujuSebelum.isClickable = true
        btnSetujuSebelum.setOnClickListener {
            // On API levels below KITKAT nothing is saved and ObsoleteActivity opens, while this
            // activity stays open.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // insertKebijakan later treats this saved text as an agreement only if it
                // contains "Saya", so the promise string plus date marks the user as having agreed.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString(
                        AppConstant.KEY_ISAGREE,
                        getString(R.string.promise) + " " + currentDate()
                ).apply()
                LoginActivity.start(this)
                finish()
            } else {
                ObsoleteActivity.start(this)
            }
        }
        cbKebijakanSebelum.setTextColor(ContextCompat.getColor(this, R.color.colorBlue))
    }

    /**
     * Gives the full date and time in locale ("in", "ID", "ID"), which is appended to the promise
     * text and later shown as cbKebijakanSesudah's label.
     */
    private fun currentDate(): String {
        val dateFormat = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, Locale("in", "ID", "ID"))
        val calendar = Calendar.getInstance()
        return dateFormat.format(calendar.time)
    }

    companion object {

        fun start(context: Context) {
            val starter = Intent(context, KebijakanActivity::class.java)
            // NEW_TASK lets callers start this from a Context that is not an Activity.
            starter.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(starter)
        }
    }

    /**
     * Called by the presenter on the UI thread with the extracted HTML block, which RichTextV2
     * turns into styled text for tvContain.
     */
    override fun insertKebijakan(input: String) {
        pg.visibility = View.GONE
        tvPG.visibility = View.GONE
        llKebijakan.visibility = View.VISIBLE

        val rt = RichTextV2.textFromHtml(this, input)

        scrollView.visibility = View.VISIBLE
        tvContain.setText(rt)

        // an agreement was already stored: show it instead of asking again
        if (isAgree().contains("Saya")) {
            llKebijakanSebelum.visibility = View.GONE
            llKebijakanSesudah.visibility = View.VISIBLE
            // Shows the saved promise text with its date, as written by enableCheckButton.
            cbKebijakanSesudah.text = isAgree()
            btnSetujuSesudah.setOnClickListener {
                finish()
            }
        } else {
            disableCheckButton()
            llKebijakanSesudah.visibility = View.GONE
            llKebijakanSebelum.visibility = View.VISIBLE
            // Only the checkbox state decides whether the button is enabled: ticked leads to
            // enableCheckButton, unticked to disableCheckButton.
            cbKebijakanSebelum.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    enableCheckButton()
                } else {
                    disableCheckButton()
                }
            }
        }
    }

    override fun showSnackbar(message: String) {
        Snackbar.make(llKrs, message, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Runs at the start of every request, including retries from tapping tvEmpty, so content and
     * error views are hidden while loading.
     */
    override fun showProgress() {
        llKebijakan.visibility = View.GONE
        pg.visibility = View.VISIBLE
        tvPG.visibility = View.VISIBLE
        scrollView.visibility = View.GONE
        tvEmpty.visibility = View.GONE
    }

    /**
     * A non-200 reply is shown both as a snackbar and in tvEmpty with the code appended. For
     * example, 404 gives the error string plus " 404". Tapping tvEmpty starts the request again.
     */
    override fun showErrorbyCode(code: String) {
        llKebijakan.visibility = View.GONE
        pg.visibility = View.GONE
        tvPG.visibility = View.GONE
        scrollView.visibility = View.GONE
        showSnackbar(getString(R.string.error_parsing_pnd_by_code) + " " + code)

        tvEmpty.visibility = View.VISIBLE
        tvEmpty.text = getString(R.string.error_parsing_pnd_by_code) + " " + code
        tvEmpty.setOnClickListener {
            mPresenter?.requestKebijakan()
        }
    }

    /**
     * Used for onFailure in the presenter. It shows the same retry view without a code.
     */
    override fun showErrorParsing() {
        llKebijakan.visibility = View.GONE
        pg.visibility = View.GONE
        tvPG.visibility = View.GONE
        scrollView.visibility = View.GONE

        tvEmpty.visibility = View.VISIBLE
        showSnackbar(getString(R.string.error_parsing_pnd))
        tvEmpty.text = getString(R.string.error_parsing_pnd)
        tvEmpty.setOnClickListener {
            mPresenter?.requestKebijakan()
        }
    }
}
