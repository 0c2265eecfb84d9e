package academic.info.mycampus.base

import academic.info.mycampus.R
import academic.info.mycampus.adapter.OnItemSearchListener
import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

/**
 * Every screen's base: its Toolbar is the action bar, with the title in the toolbar's tvTitle and
 * the search field etSearch.
 */
open class BaseActivity : AppCompatActivity() {

    private var mToolbar: Toolbar? = null

    fun setToolbar(toolbar: Toolbar) {
        mToolbar = toolbar
        setSupportActionBar(toolbar)
        // tvTitle is the only title shown.
        supportActionBar?.setDisplayShowTitleEnabled(false)
    }

    fun setMainMenuToolbar(toolbar: Toolbar) = setToolbar(toolbar)

    fun setDisplayHome(show: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(show)
    }

    /**
     * Takes a CharSequence, so the private setToolbarTitle(String) of some screens stays their own.
     */
    fun setToolbarTitle(title: CharSequence) {
        titleView()?.text = title
    }

    private fun titleView() = mToolbar?.findViewById<TextView>(R.id.tvTitle)

    fun loadAdMob(adView: AdView) {
        adView.loadAd(AdRequest.Builder().build())
    }

    private fun searchField(): EditText = findViewById(R.id.etSearch)

    fun setOnSearchListener(listener: OnItemSearchListener) {
        searchField().setOnEditorActionListener(listener)
    }

    fun showSearch(hint: String) {
        val search = searchField()
        search.hint = hint
        search.visibility = View.VISIBLE
        titleView()?.visibility = View.GONE
        search.requestFocus()
        inputMethod().showSoftInput(search, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideSearch() {
        val search = searchField()
        search.visibility = View.GONE
        titleView()?.visibility = View.VISIBLE
        inputMethod().hideSoftInputFromWindow(search.windowToken, 0)
    }

    fun getSearch(): String = searchField().text.toString()

    private fun inputMethod() = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    // The up arrow goes back, unless the screen handles android.R.id.home itself first.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
