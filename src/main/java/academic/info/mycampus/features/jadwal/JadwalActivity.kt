/*
 * Shows a class schedule for a class name that the user types or speaks, with the presenter doing
 * the fetching and parsing and calling back into the view methods here. getJadwal loads a web form
 * in the WebView, fills the class name in and submits it through JavaScript, then reads the result
 * page's HTML and hands it to the presenter. showProgress, insertAllData and the three error
 * methods swap what the list and the error text show. The flags isError, isLoading, isSearchOpened
 * and isFirst are shared by the menu, search bar and speech handlers to decide what a tap does.
 */
package academic.info.mycampus.features.jadwal

import academic.info.mycampus.R
import academic.info.mycampus.adapter.JadwalAdapter
import academic.info.mycampus.adapter.JadwalShimmerAdapter
import academic.info.mycampus.adapter.OnItemClickJadwalListener
import academic.info.mycampus.adapter.OnItemSearchListener
import academic.info.mycampus.base.BaseActivity
import academic.info.mycampus.constants.WebserviceConstant
import academic.info.mycampus.model.Jadwal

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.speech.RecognizerIntent
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import android.widget.Toast

import kotlinx.android.synthetic.main.activity_jadwal.*

import org.json.JSONObject

class JadwalActivity : BaseActivity(), JadwalContract.View, OnItemClickJadwalListener, OnItemSearchListener {

    /**
     * Set only by disableMenu and never cleared here, so once true the search item stays disabled
     * whenever the menu is prepared.
     */
    private var isError = false
    /**
     * True from showProgress until insertAllData or an error method runs; while true, the search
     * item only shows a snackbar.
     */
    private var isLoading = false

    /**
     * Tracks whether the search bar is shown; every path that calls hideSearch here also sets it
     * back to false, except onItemClick.
     */
    private var isSearchOpened = false
    /**
     * Assigned only through setPresenter, so every call through mPresenter does nothing until that
     * has happened.
     */
    private var mPresenter: JadwalContract.Presenter? = null
    /**
     * Request code for the speech recognizer, matched again in onActivityResult.
     */
    private val speech = 100
    /**
     * Makes promptSpeechInput skip the recognizer once: opening search with blank text while this
     * is true only opens the bar and clears the flag, and the next blank tap starts voice input.
     * Closing search sets it to true again.
     */
    private var isFirst = true

    override fun setPresenter(presenter: JadwalContract.Presenter) {
        mPresenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jadwal)

        // Set Toolbar
        setToolbar(toolbarJadwal.findViewById<Toolbar>(R.id.toolbar))
        setDisplayHome(true)

        JadwalPresenter(this)

        // Set Title
        setToolbarTitle(getString(R.string.label_jadwal_kuliah))

        // Set Search listener
        setOnSearchListener(this)

        // Cek Jadwal by Reason
        showErrorbyReason(getString(R.string.label_mulai_kuliah))

        // Test Jadwal
        mPresenter?.testJadwal()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so the ad is loaded again each time the activity becomes visible.
        loadAdMob(adView)
    }

    // Search is only enabled when there is no error
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val item = menu.findItem(R.id.action_search)
        if (!isError) {
            item.isEnabled = true
        } else {
            item.isEnabled = false
        }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_search, menu)
        return true
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The home arrow acts like back: it closes an open search bar first and only
                // leaves the activity when no search is open.
                if (isSearchOpened) {
                    hideSearch()
                    isSearchOpened = false
                    isFirst = true
                } else {
                    super.onBackPressed()
                }
                return true
            }
            R.id.action_search -> {
                // Blocks search while a request is running.
                if (isLoading) {
                    showSnackbar(getString(R.string.error_until_done))
                } else {
                    // Empty search starts voice input, otherwise the text is cleared
                    if (etSearch.text.isBlank()) {
                        promptSpeechInput()
                    } else {
                        etSearch.text.clear()
                        isFirst = false
                    }
                    showSearch(getString(R.string.label_hint_jadwal))
                    isSearchOpened = true
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun cariFromJadwal(input: String) {
        // Search-listener callback that passes the text to the presenter unchanged.
        mPresenter?.requestJadwal(input)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun getJadwal(kelas: String) {
        setToolbarTitle(getString(R.string.label_jadwal_ujian) + " : " + kelas)
        // JavaScript is needed both for the form-filling script and for evaluateJavascript below;
        // both callbacks turn it off again.
        wvJadwal.settings.javaScriptEnabled = true
        wvJadwal.settings.loadsImagesAutomatically = false
        // Images are not loaded, because only the page's HTML is read.
        wvJadwal.settings.blockNetworkImage = true
        wvJadwal.loadUrl(WebserviceConstant.URL_JADWAL_KULIAH)
        wvJadwal.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // Fill the class into the form and submit it
                view.loadUrl("javascript:" +
                        "{ins=document.getElementsByTagName('input');" +
                        "ins[1].value=" + JSONObject.quote(kelas) + ";" +
                        "document.getElementsByTagName('form')[0].submit();};")

                // The client is replaced before the result page loads, so that page's
                // onPageFinished reads the HTML instead of filling and submitting the form again.
                view.webViewClient = object : WebViewClient() {
                    // evaluateJavascript exists only from API 19 (KitKat).
                    @TargetApi(Build.VERSION_CODES.KITKAT)
                    override fun onPageFinished(views: WebView, url: String) {
                        views.evaluateJavascript(
                                "(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();",
                                { s: String? ->

                                    if (s != null) {
                                        // Unescape the returned HTML
                                        var content = s.replace("\\u003C", "<")
                                        content = content.replace("\\\"", "\"")
                                        content = content.replace("\\n", "")

                                        mPresenter?.parseJadwal(content)

                                        wvJadwal.settings.javaScriptEnabled = false
                                    } else {
                                        showErrorParsing()
                                        wvJadwal.settings.javaScriptEnabled = false
                                    }

                                })
                    }
                }
            }
        }
    }

    override fun showProgress() {
        isLoading = true

        // While loading, the list shows placeholder rows from the shimmer adapter and the item
        // count is hidden.
        rvJadwal.visibility = View.VISIBLE
        labelJadwal.visibility = View.INVISIBLE

        // A lazy local is created on its first use a few lines down, so each call builds a new
        // layout manager and adapter.
        val linLayoutManager: LinearLayoutManager by lazy {
            LinearLayoutManager(this)
        }

        val listJadwalAdapter: JadwalShimmerAdapter by lazy {
            JadwalShimmerAdapter(this)
        }

        // Menset list kedalam RecyclerView
        rvJadwal.layoutManager = linLayoutManager
        rvJadwal.adapter = listJadwalAdapter
        listJadwalAdapter.notifyDataSetChanged()

        tvError.visibility = View.GONE
        tvGuide.visibility = View.GONE
    }

    override fun showSnackbar(message: String) {
        Snackbar.make(rlJadwal, message, Snackbar.LENGTH_SHORT).show()
    }

    override fun disableMenu() {
        isError = true
    }

    override fun showErrorbyReason(reason: String) {
        // The three error methods share one pattern: they end loading, hide the list, show a
        // message with the guide and set the count to 0.
        isLoading = false

        rvJadwal.visibility = View.GONE

        tvError.visibility = View.VISIBLE
        tvError.text = reason
        tvGuide.visibility = View.VISIBLE
        jumlahItem("0")
    }

    override fun showErrorbyCode(code: String) {
        isLoading = false

        rvJadwal.visibility = View.GONE
        tvError.visibility = View.VISIBLE
        // The code from the presenter is appended after the message, separated by a space.
        tvError.text = getString(R.string.error_parsing_jadwal_by_code) + " " + code
        tvGuide.visibility = View.VISIBLE
        jumlahItem("0")
    }

    override fun showErrorParsing() {
        isLoading = false

        rvJadwal.visibility = View.GONE
        // A parsing failure is shown twice, as a snackbar and in tvError.
        showSnackbar(getString(R.string.error_parsing_jadwal))

        tvError.visibility = View.VISIBLE
        tvError.text = getString(R.string.error_parsing_jadwal)
        tvGuide.visibility = View.VISIBLE
        jumlahItem("0")
    }

    override fun insertAllData(input: ArrayList<Jadwal>) {
        isLoading = false

        rvJadwal.visibility = View.VISIBLE

        val linLayoutManager: LinearLayoutManager by lazy {
            LinearLayoutManager(this)
        }

        // Each result set gets a new adapter; the click listener is attached after it is set, so
        // taps reach onItemClick.
        val listJadwalAdapter: JadwalAdapter by lazy {
            JadwalAdapter(this, input)
        }

        // Menset list kedalam RecyclerView
        rvJadwal.layoutManager = linLayoutManager
        rvJadwal.adapter = listJadwalAdapter
        listJadwalAdapter.notifyDataSetChanged()
        // The count comes from the list size, e.g. 12 entries give "12 " followed by label_item.
        jumlahItem(input.size.toString())
        listJadwalAdapter.setOnItemClickListener(this)
    }

    override fun doSearch(input: String) {
        // The check is made on the search field's text, not on input; an empty field shows a toast
        // and keeps the focus there instead of searching.
        if (etSearch.text.isNotEmpty()) {
            hideSearch()
            isSearchOpened = false
            isFirst = true
            setToolbarTitle(getString(R.string.label_jadwal_ujian) + " : " + input)
            mPresenter?.requestJadwal(input)
        } else {
            Toast.makeText(this, getString(R.string.error_empty_ujian), Toast.LENGTH_SHORT).show()
            etSearch.requestFocus()
        }
    }

    override fun onBackPressed() {
        // Back closes an open search bar before it leaves the activity.
        if (isSearchOpened) {
            hideSearch()
            isSearchOpened = false
            isFirst = true
        } else {
            super.onBackPressed()
        }
    }

    private fun promptSpeechInput() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        // The recognizer reads the language as a tag string; "id-ID" is Indonesian.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "id-ID")
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.label_jadwal_ujian))
        // With isFirst still true, no recognizer is started; either way the flag ends false.
        if (!isFirst) {
            try {
                startActivityForResult(intent, speech)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, getString(R.string.error_activity_not_found), Toast.LENGTH_SHORT).show()
            }
        }
        isFirst = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result for this request code with data is handled; a cancelled
        // recognizer leaves everything as it was.
        if (requestCode == speech && resultCode == RESULT_OK && data != null) {
            // Search is open at this point, so handleMenuSearch closes it and resets isFirst. The
            // hideSearch that follows leaves the bar closed either way.
            handleMenuSearch()
            val result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            hideSearch()
            isSearchOpened = false
            isFirst = true
            // The first entry of EXTRA_RESULTS is the recognizer's best match; it becomes both the
            // title and the query.
            setToolbarTitle(getString(R.string.label_jadwal_ujian) + " : " + result[0])
            mPresenter?.requestJadwal(result[0])
        }
    }

    override fun onItemClick(jadwal: Jadwal) {
        hideSearch()
        // The bottom sheet gets only the lecturer name, passed in its arguments under
        // "nama_dosen".
        val bottomSheet = BottomSheetJadwal()
        val bundle = Bundle()
        bundle.putString("nama_dosen", jadwal.mDosen)
        bottomSheet.arguments = bundle
        bottomSheet.show(supportFragmentManager, bottomSheet.tag)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the keyboard's search action triggers a search; other actions return false so the
        // default handling still applies.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            doSearch(getSearch())
            return true
        }

        return false
    }

    private fun handleMenuSearch() {
        // Toggles the search bar and keeps isSearchOpened and isFirst in step with it.
        if (isSearchOpened) {
            hideSearch()
            isSearchOpened = false
            isFirst = true
        } else {
            showSearch(getString(R.string.label_hint_jadwal))
            isSearchOpened = true
        }
    }

    private fun jumlahItem(jumlah: String) {
        // Also makes the count label visible, which showProgress hides.
        labelJadwal.visibility = View.VISIBLE
        tvAmount.text = jumlah + " " + getString(R.string.label_item)
    }

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, JadwalActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start this screen.
            starter.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(starter)
        }
    }
}
