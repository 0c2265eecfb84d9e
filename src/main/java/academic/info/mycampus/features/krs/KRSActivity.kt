/*
 * Shows an HTML fragment, fetched and cleaned by the presenter, in a WebView, switching between a
 * progress state, the rendered page and a tappable error text. onCreate reads the title and
 * request key from the intent that start builds, constructs KRSPresenter (which hands itself back
 * through setPresenter) and only then requests the content. The presenter then drives the view
 * through insertKrs, hideProgress and the two error methods.
 */
package academic.info.mycampus.features.krs

import academic.info.mycampus.R
import academic.info.mycampus.base.BaseActivity
import academic.info.mycampus.constants.AppConstant

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.Toolbar
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import com.google.android.gms.ads.AdView

import kotlinx.android.synthetic.main.activity_krs.*

class KRSActivity : BaseActivity(), KRSContract.View {

    private var judul: String? = null
    private var krs: String? = null
    private var mPresenter: KRSContract.Presenter? = null

    override fun setPresenter(presenter: KRSContract.Presenter) {
        this.mPresenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_krs)
        val toolbar: Toolbar = toolbarKrs.findViewById(R.id.toolbar)
        setMainMenuToolbar(toolbar)
        setDisplayHome(true)

        // Constructing the presenter fills mPresenter through setPresenter, so it has to run
        // before requestKrs below, which would otherwise do nothing because of the safe call.
        KRSPresenter(this)

        judul = intent.getStringExtra(AppConstant.KEY_JUDUL_KRS)
        setToolbarTitle(judul!!)
        krs = intent.getStringExtra(AppConstant.KEY_KRS)
        mPresenter?.requestKrs(krs!!)
    }

    override fun onStart() {
        super.onStart()
        val mAdView = findViewById<AdView>(R.id.adView)
        loadAdMob(mAdView)
    }

    override fun insertKrs(input: String) {
        val htmlContent = "<html><link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" />$input</html>"
        wvKrs.settings.javaScriptEnabled = true
        wvKrs.clearCache(true)
        // Images are neither loaded nor fetched from the network, so only the markup and the asset
        // stylesheet render.
        wvKrs.settings.loadsImagesAutomatically = false
        wvKrs.settings.blockNetworkImage = true
        wvKrs.clearHistory()
        wvKrs.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html",
                "UTF-8", null)
        // Progress set by showProgress stays on screen until the page finishes rendering, when
        // this client swaps it for the WebView.
        wvKrs.webViewClient = object : WebViewClient() {
            override fun onPageFinished(views: WebView, url: String) {
                hideProgress()
            }
        }
    }

    override fun showSnackbar(message: String) {
        Snackbar.make(llKrs, message, Snackbar.LENGTH_SHORT).show()
    }

    override fun showProgress() {
        pg.visibility = View.VISIBLE
        tvPG.visibility = View.VISIBLE
        wvKrs.visibility = View.GONE
        tvEmpty.visibility = View.GONE
    }

    override fun hideProgress() {
        pg.visibility = View.GONE
        tvPG.visibility = View.GONE
        tvEmpty.visibility = View.GONE
        wvKrs.visibility = View.VISIBLE
    }

    override fun showErrorbyCode(code: String) {
        pg.visibility = View.GONE
        tvPG.visibility = View.GONE
        wvKrs.visibility = View.GONE
        showSnackbar("${getString(R.string.error_parsing_kalender_by_code)} $code")

        tvEmpty.visibility = View.VISIBLE
        tvEmpty.text = "${getString(R.string.error_parsing_kalender_by_code)} $code"
        // Tapping the error text repeats the request with the stored key; requestKrs calls
        // showProgress first, which hides this text again.
        tvEmpty.setOnClickListener { mPresenter?.requestKrs(krs!!) }
    }

    override fun showErrorParsing() {
        pg.visibility = View.GONE
        tvPG.visibility = View.GONE
        wvKrs.visibility = View.GONE

        tvEmpty.visibility = View.VISIBLE
        showSnackbar(getString(R.string.error_parsing_krs))
        tvEmpty.text = getString(R.string.error_parsing_krs)
        tvEmpty.setOnClickListener { mPresenter?.requestKrs(krs!!) }
    }

    companion object {
        fun start(judul_krs: String, krs: String, context: Context) {
            val intent = Intent(context, KRSActivity::class.java)
            // Lets a Context that is not an Activity start this screen.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(AppConstant.KEY_JUDUL_KRS, judul_krs)
            intent.putExtra(AppConstant.KEY_KRS, krs)
            context.startActivity(intent)
        }
    }
}
