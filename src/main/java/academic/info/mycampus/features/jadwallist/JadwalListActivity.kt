/*
 * Shows the schedule menu screen, whose tiles each open another screen and then finish this one.
 * onCreate sets up the toolbar, creates a JadwalListPresenter that registers itself through
 * setPresenter, and wires the clicks. onStart loads the banner ad and shows or hides the academic
 * tile from a stored flag. Two default shared preferences drive the academic tile: whether it is
 * visible and where it leads.
 */
package academic.info.mycampus.features.jadwallist

import academic.info.mycampus.R
import academic.info.mycampus.base.BaseActivity
import academic.info.mycampus.constants.AppConstant
import academic.info.mycampus.features.jadwal.JadwalActivity
import academic.info.mycampus.features.kebijakan.KebijakanActivity
import academic.info.mycampus.features.login.LoginActivity
import academic.info.mycampus.features.ujian.UUActivity
import academic.info.mycampus.features.ujian.UjianActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.LinearLayout
import com.google.android.gms.ads.AdView

class JadwalListActivity : BaseActivity(), JadwalListContract.View {
    private lateinit var mPresenter: JadwalListContract.Presenter

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, JadwalListActivity::class.java)
            // NEW_TASK lets callers start this screen from a context that is not an activity.
            starter.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(starter)
        }
    }

    /**
     * Returns the stored agreement text, or an empty string when none is saved.
     */
    private fun isAgree(): String =
            PreferenceManager.getDefaultSharedPreferences(this)
                    .getString(AppConstant.KEY_ISAGREE, "")

    private fun isRemoved(): Boolean =
            PreferenceManager.getDefaultSharedPreferences(this)
                    .getBoolean(AppConstant.KEY_ISREMOVED, false)

    override fun setPresenter(presenter: JadwalListContract.Presenter) {
        mPresenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jadwal_list)

        setToolbar(findViewById<View>(R.id.toolbarJadwalList).findViewById<Toolbar>(R.id.toolbar))
        setDisplayHome(true)
        val title = getString(R.string.label_jadwal)
        setToolbarTitle(title)

        // Not kept here: the presenter's init hands itself to setPresenter, which stores it in
        // mPresenter.
        JadwalListPresenter(this)

        findViewById<LinearLayout>(R.id.llJadwalKuliah).setOnClickListener {
            JadwalActivity.start(this)
            finish()
        }

        findViewById<LinearLayout>(R.id.llJadwalUTS).setOnClickListener {
            // UTS and UAS open the same UjianActivity, told apart only by the two strings passed.
            UjianActivity.start("cariUts", "UTS :", this)
            finish()
        }

        findViewById<LinearLayout>(R.id.llJadwalUAS).setOnClickListener {
            UjianActivity.start("cariUas", "UAS :", this)
            finish()
        }

        findViewById<LinearLayout>(R.id.llJadwalUU).setOnClickListener {
            UUActivity.start(this)
            finish()
        }

        findViewById<LinearLayout>(R.id.llAkademik).setOnClickListener {
            // Goes to login only when the stored agreement text contains "Saya"; with nothing
            // stored, the empty default sends the user to KebijakanActivity first.
            if (isAgree().contains("Saya")) {
                LoginActivity.start(this)
                finish()
            } else {
                KebijakanActivity.start(this)
                finish()
            }
        }
    }

    override fun onStart() {
        super.onStart()

        val adView = findViewById<AdView>(R.id.adView)
        loadAdMob(adView)
        // Checked on every start, so a change to the removed flag takes effect when the user comes
        // back to this screen.
        if (isRemoved()) findViewById<LinearLayout>(R.id.llAkademik).visibility = View.GONE
        else findViewById<LinearLayout>(R.id.llAkademik).visibility = View.VISIBLE
    }
}
