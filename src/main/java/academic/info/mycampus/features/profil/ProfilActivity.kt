/*
 * Profile screen that shows the name, NPM, class and photo read from default shared preferences,
 * and offers two actions that go through ProfilPresenter. onCreate creates the presenter before
 * any button can be tapped, because taps go through mPresenter and do nothing while it is null.
 * The academic request disables btnAkademik and shows the progress bar, and every result path
 * (either error or insertAkademik) calls hideProgress to undo that. Logout removes the stored
 * login keys and finishes the activity.
 */
package academic.info.mycampus.features.profil

import academic.info.mycampus.R
import academic.info.mycampus.base.BaseActivity
import academic.info.mycampus.constants.AppConstant
import academic.info.mycampus.features.akademik.AkademikActivity
import academic.info.mycampus.features.foto.FotoActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.design.widget.Snackbar
import android.support.v7.widget.Toolbar
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import kotlinx.android.synthetic.main.activity_profil.*

class ProfilActivity : BaseActivity(), ProfilContract.View {

    private var mPresenter: ProfilContract.Presenter? = null

    override fun setPresenter(presenter: ProfilContract.Presenter) {
        mPresenter = presenter
    }

    companion object {
        /**
         * Only builds the Intent; LoginActivity starts it with the password as the KEY_PASSWORD extra,
         * which is kept in no preference.
         */
        fun start(context: Context) = Intent(context, ProfilActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profil)
        setToolbar(toolbarProfil.findViewById<Toolbar>(R.id.toolbar))
        setDisplayHome(true)
        // The presenter's init block calls setPresenter with itself, so this line alone fills
        // mPresenter.
        ProfilPresenter(this)
        setToolbarTitle(getString(R.string.label_profil))

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val nama = prefs.getString(AppConstant.KEY_NAMA, "")
        val foto = prefs.getString(AppConstant.KEY_FOTO, "")
        tvNama.text = nama
        tvNPM.text = prefs.getString(AppConstant.KEY_NPM, "")
        tvKelas.text = prefs.getString(AppConstant.KEY_KELAS, "")
        // The same drawable is both placeholder and error image, so a failed load looks the same
        // as one still in progress.
        Glide.with(this)
                .load(foto)
                .apply(RequestOptions()
                        .error(R.drawable.err_staffsite)
                        .placeholder(R.drawable.err_staffsite))
                .into(ivFoto)

        ivFoto.setOnClickListener {
            startActivity(FotoActivity.start(this, foto, nama))
        }
        btnAkademik.setOnClickListener {
            // The password is read from the launching Intent on each tap, not from preferences.
            mPresenter?.requestAkademik(prefs.getString(AppConstant.KEY_USERNAME, ""), intent.getStringExtra(AppConstant.KEY_PASSWORD))
        }
        btnLogout.setOnClickListener {
            mPresenter?.requestLogout()
        }
    }

    override fun showProgress() {
        pg.visibility = View.VISIBLE
        btnAkademik.isEnabled = false
    }

    private fun hideProgress() {
        pg.visibility = View.GONE
        btnAkademik.isEnabled = true
    }

    // The code is appended after the localized message, so code "500" yields the message followed
    // by " 500".
    override fun showErrorbyCode(code: String) {
        hideProgress()
        Snackbar.make(clProfil, "${getString(R.string.error_parsing_akademik_by_code)} $code", Snackbar.LENGTH_SHORT).show()
    }

    override fun showErrorParsing() {
        hideProgress()
        Snackbar.make(clProfil, getString(R.string.error_parsing_akademik), Snackbar.LENGTH_SHORT).show()
    }

    // hideProgress runs first, so the button is enabled again when the user returns from
    // AkademikActivity.
    override fun insertAkademik(input: String) {
        hideProgress()
        AkademikActivity.start(input, this)
    }

    // apply writes the removals asynchronously, and finish does not wait for them.
    override fun logout() {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .remove(AppConstant.KEY_USERNAME)
                .remove(AppConstant.KEY_PASSWORD)
                .remove(AppConstant.KEY_NAMA)
                .remove(AppConstant.KEY_NPM)
                .remove(AppConstant.KEY_KELAS)
                .remove(AppConstant.KEY_FOTO)
                .apply()
        finish()
    }
}
