/*
 * Shows the detail of one BAAK news item. start() packs the item's date, url and title into intent
 * extras, and onCreate reads them back and creates the presenter, which registers itself through
 * setPresenter before the fetch is requested. The presenter then drives the screen through the
 * View callbacks, switching between progress, content and error states. Both error states make
 * tvEmpty tappable to retry the same url. The share menu builds a plain-text message from the
 * title and url.
 */
package academic.info.mycampus.features.detailbaak

import academic.info.mycampus.R
import academic.info.mycampus.base.BaseActivity
import academic.info.mycampus.constants.AppConstant
import academic.info.mycampus.constants.WebserviceConstant
import academic.info.mycampus.model.MainBAAK

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View

import io.square1.richtextlib.v2.RichTextV2
import io.square1.richtextlib.v2.content.RichTextDocumentElement

import kotlinx.android.synthetic.main.activity_detail.*

class DetailBAAKActivity : BaseActivity(), DetailBAAKContract.View {
    companion object {
        fun start(item: MainBAAK, context: Context) {
            val i = Intent(context, DetailBAAKActivity::class.java)
            // NEW_TASK lets start() be called with a non-Activity context, such as the application
            // context.
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            i.putExtra(AppConstant.KEY_BERITA_DATE, item.mDate)
            i.putExtra(AppConstant.KEY_BERITA_URL, item.mUrl)
            i.putExtra(AppConstant.KEY_BERITA_JUDUL, item.mTitle)
            context.startActivity(i)
        }
    }

    // Assigned only through setPresenter, which the presenter calls from its init; calls go
    // through ?. and do nothing while it is null.
    private var mPresenter: DetailBAAKContract.Presenter? = null

    override fun setPresenter(presenter: DetailBAAKContract.Presenter) {
        mPresenter = presenter
    }

    private var judul: String? = null
    private var date: String? = null
    private var url: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        val toolbar: Toolbar = toolbarDetail.findViewById(R.id.toolbar)
        setMainMenuToolbar(toolbar)
        setDisplayHome(true)
        // Building the presenter is enough to wire it, since its init calls setPresenter; this
        // must come before requestBerita below, or that call would be skipped.
        DetailBAAKPresenter(this)
        val title: String = getString(R.string.label_berita_baak)
        setToolbarTitle(title)

        // The url extra is appended to WebserviceConstant.URL_BERITA_BAAK when sharing, and it is
        // passed unchanged to the presenter as the article to fetch.
        judul = intent.getStringExtra(AppConstant.KEY_BERITA_JUDUL)
        url = intent.getStringExtra(AppConstant.KEY_BERITA_URL)
        date = intent.getStringExtra(AppConstant.KEY_BERITA_DATE)
        mPresenter?.requestBerita(url!!)
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_share, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == R.id.action_share) {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            // For a title "X" and url "/a", the text is "X | " followed by URL_BERITA_BAAK and
            // "/a", then " | " and URL_PLAYSTORE_SHARE.
            shareIntent.putExtra(Intent.EXTRA_TEXT, "$judul | ${WebserviceConstant.URL_BERITA_BAAK}$url | ${WebserviceConstant.URL_PLAYSTORE_SHARE}")
            startActivity(Intent.createChooser(shareIntent, getString(R.string.label_share_option)))
            return true
        }

        // Other items, such as the home arrow enabled by setDisplayHome, go to the superclass.
        return super.onOptionsItemSelected(item)
    }

    // Receives the article's HTML block from the presenter, converts it to styled text with
    // RichTextV2 and shows it. The date comes from the intent extra, not from the page.
    override fun insertBerita(input: String) {
        pg.visibility = View.GONE
        tvPG.visibility = View.GONE
        llDetail.visibility = View.VISIBLE
        val summary: RichTextDocumentElement = RichTextV2.textFromHtml(this@DetailBAAKActivity, input)
        scrollView.visibility = View.VISIBLE
        tvDetail.setText(summary)
        tvContain.text = date
    }

    override fun showSnackbar(message: String) {
        // The snackbar is anchored to the llKrs view of this layout.
        Snackbar.make(llKrs, message, Snackbar.LENGTH_SHORT).show()
    }

    override fun showProgress() {
        pg.visibility = View.VISIBLE
        tvPG.visibility = View.VISIBLE
        scrollView.visibility = View.GONE
        tvEmpty.visibility = View.GONE
    }

    // Called for any HTTP status other than 200; for example, 404 gives the error string followed
    // by " 404", both in the snackbar and in tvEmpty. Tapping tvEmpty re-requests, and
    // showProgress hides tvEmpty again.
    override fun showErrorbyCode(code: String) {
        pg.visibility = View.GONE
        tvPG.visibility = View.GONE
        scrollView.visibility = View.GONE
        showSnackbar(getString(R.string.error_parsing_kalender_by_code) + " " + code)
        tvEmpty.visibility = View.VISIBLE
        tvEmpty.text = getString(R.string.error_parsing_kalender_by_code) + " " + code
        tvEmpty.setOnClickListener({
            mPresenter?.requestBerita(url!!)
        })
    }

    // Used both when the request itself fails and when the page yields no article block, so the
    // user sees one message for both cases.
    override fun showErrorParsing() {
        pg.visibility = View.GONE
        tvPG.visibility = View.GONE
        scrollView.visibility = View.GONE
        tvEmpty.visibility = View.VISIBLE
        showSnackbar(getString(R.string.error_parsing_krs))
        tvEmpty.text = getString(R.string.error_parsing_krs)
        tvEmpty.setOnClickListener({
            mPresenter?.requestBerita(url!!)
        })
    }
}
