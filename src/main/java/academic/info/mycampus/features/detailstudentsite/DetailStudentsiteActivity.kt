/*
 * Shows one student-site news item. It reads the title, date and path from its launching Intent,
 * asks the presenter to fetch the page, and renders the returned HTML fragment. The presenter
 * calls back into the view methods to switch between three states: progress, content, and an error
 * whose message can be tapped to retry the same request. The share action builds plain text from
 * the title, the base news URL plus the stored path, and the store link.
 */
package academic.info.mycampus.features.detailstudentsite

import academic.info.mycampus.R
import academic.info.mycampus.base.BaseActivity
import academic.info.mycampus.constants.AppConstant
import academic.info.mycampus.constants.WebserviceConstant
import academic.info.mycampus.model.Main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View

import io.square1.richtextlib.v2.RichTextV2

import kotlinx.android.synthetic.main.activity_detail.*

class DetailStudentsiteActivity : BaseActivity(), DetailStudentsiteContract.View {

    // Set by the presenter's constructor through setPresenter, and null until onCreate has built
    // the presenter.
    private var mPresenter: DetailStudentsiteContract.Presenter? = null

    private var url: String? = null
    private var date: String? = null
    private var judul: String? = null

    override fun setPresenter(presenter: DetailStudentsiteContract.Presenter) {
        mPresenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)

        val toolbar = toolbarDetail.findViewById<Toolbar>(R.id.toolbar)
        setMainMenuToolbar(toolbar)

        setDisplayHome(true)
        // The presenter registers itself through setPresenter in its init block. This must run
        // before the request below, or mPresenter stays null and the request is silently skipped.
        DetailStudentsitePresenter(this)
        val title = getString(R.string.label_berita)
        setToolbarTitle(title)

        //set data dari intent
        url = intent.getStringExtra(AppConstant.KEY_BERITA_URL)
        judul = intent.getStringExtra(AppConstant.KEY_BERITA_JUDUL)
        date = intent.getStringExtra(AppConstant.KEY_BERITA_DATE)
        mPresenter?.requestBerita(url!!)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_share, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_share -> {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                // Example: title "Exam" and path "a/1" give "Exam | " followed by the base URL,
                // then "a/1 | ", then the store link.
                shareIntent.putExtra(Intent.EXTRA_TEXT, judul+" | "+ WebserviceConstant.URL_BERITA_STUDENTSITE+url+" | "+WebserviceConstant.URL_PLAYSTORE_SHARE)
                startActivity(Intent.createChooser(shareIntent, getString(R.string.label_share_option)))
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun insertBerita(input: String) {
        pg.visibility = View.GONE
        tvPG.visibility = View.GONE
        llDetail.visibility = View.VISIBLE

        // strip the font color tags before rendering
        var modif = input
        // Example: <font color="blue">Hello</font> first loses the closing tag, then the color=
        // prefix, then the quoted colour, leaving Hello.
        modif = modif.replace("</font>", "")
        modif = modif.replace("<font color=", "")
        modif = modif.replace("\"blue\">", "")
        modif = modif.replace("\"orange\">", "")
        modif = modif.replace("\"red\">", "")
        modif = modif.replace("\"purple\">", "")
        modif = modif.replace("\"green\">", "")

        val fromHtml = RichTextV2.textFromHtml(this, modif)

        scrollView.visibility = View.VISIBLE
        // tvContain shows the date taken from the Intent, not anything parsed from the page.
        tvContain.text = date
        tvDetail.setText(fromHtml)
    }


    override fun showSnackbar(message: String) {
        Snackbar.make(llKrs, message, Snackbar.LENGTH_SHORT).show()
    }

    // llDetail is left unchanged here, and only insertBerita makes it visible.
    override fun showProgress() {
        pg.visibility = View.VISIBLE
        tvPG.visibility = View.VISIBLE
        scrollView.visibility = View.GONE
        tvEmpty.visibility = View.GONE
    }

    override fun showErrorbyCode(code: String) {
        pg.visibility = View.GONE
        tvPG.visibility = View.GONE
        scrollView.visibility = View.GONE
        showSnackbar(getString(R.string.error_parsing_kalender_by_code)+" "+code)
        tvEmpty.visibility = View.VISIBLE
        tvEmpty.text = getString(R.string.error_parsing_kalender_by_code)+" "+code
        // Tapping the error text repeats the request with the same path, which calls showProgress
        // again and hides this text.
        tvEmpty.setOnClickListener {
            mPresenter?.requestBerita(url!!)
        }
    }

    override fun showErrorParsing() {
        pg.visibility = View.GONE
        tvPG.visibility = View.GONE
        scrollView.visibility = View.GONE
        tvEmpty.visibility = View.VISIBLE
        showSnackbar(getString(R.string.error_parsing_krs))
        tvEmpty.text = getString(R.string.error_parsing_krs)
        tvEmpty.setOnClickListener {
            mPresenter?.requestBerita(url!!)
        }
    }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity Context, such as the application
         * context.
         */
        fun start(main: Main, context: Context) {
            val intent = Intent(context, DetailStudentsiteActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(AppConstant.KEY_BERITA_DATE, main.mDate)
            intent.putExtra(AppConstant.KEY_BERITA_URL, main.mUrl)
            intent.putExtra(AppConstant.KEY_BERITA_JUDUL, main.mTitle)
            context.startActivity(intent)
        }
    }


}
