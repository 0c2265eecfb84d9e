/*
 * Shows exam schedules by driving a web form in a WebView and listing the parsed results. onCreate
 * reads the two Intent extras and asks the presenter to check the ujians key. Through getUjian,
 * the WebView fills the form's class field, submits it and returns the resulting HTML to
 * mPresenter.parseUjian, which answers through insertAllData or one of the show-error methods.
 * Typed searches, speech input, the date picker and item taps all end in requestUjian(ujians,
 * query). The flags isLoading, isError, isSearchOpened and isFirst are shared by the menu, back
 * and search handlers, and each handler checks or updates them.
 */
package academic.info.mycampus.features.ujian

import academic.info.mycampus.R
import academic.info.mycampus.adapter.JadwalShimmerAdapter
import academic.info.mycampus.adapter.OnItemClickUjianListener
import academic.info.mycampus.adapter.OnItemSearchListener
import academic.info.mycampus.adapter.UjianAdapter
import academic.info.mycampus.base.BaseActivity
import academic.info.mycampus.constants.AppConstant
import academic.info.mycampus.constants.WebserviceConstant
import academic.info.mycampus.model.Ujian

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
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
import android.widget.DatePicker
import android.widget.TextView
import android.widget.Toast

import kotlinx.android.synthetic.main.activity_ujian.*

import java.text.DateFormat
import java.util.Calendar
import java.util.Locale

class UjianActivity : BaseActivity(), UjianContract.View, OnItemClickUjianListener, OnItemSearchListener {

    /**
     * Request code for the speech recognizer; onActivityResult acts only on results carrying this
     * code.
     */
    private val speech : Int = 100
    /**
     * While true, back and home close the search bar instead of leaving the screen.
     */
    private var isSearchOpened : Boolean = false
    private var datePickerDialog : DatePickerDialog? = null
    private var judul : String? = null
    private var ujians : String? = null
    /**
     * Set only by disableMenu and never cleared here, so once set, the date and search items stay
     * disabled for this activity.
     */
    private var isError : Boolean = false
    /**
     * True from showProgress until insertAllData or an error method runs; while true, the search
     * and date actions show a snackbar instead.
     */
    private var isLoading : Boolean = false
    /**
     * Makes the first empty search tap open only the search bar. promptSpeechInput skips the
     * recognizer while this is true and then clears it, so a second empty tap launches speech.
     * Back and home set it to true again.
     */
    private var isFirst : Boolean = true
    /**
     * Lazy, so one layout manager instance serves both the shimmer adapter and the result adapter.
     */
    private val linLayoutManager : LinearLayoutManager by lazy { LinearLayoutManager(this) }
    internal var mPresenter: UjianContract.Presenter? = null

    override fun setPresenter(presenter: UjianContract.Presenter) {
        mPresenter = presenter
    }

    companion object {

        /**
         * NEW_TASK lets this start from a non-Activity context; onCreate reads both extras back by
         * the same keys.
         */
        fun start(ujian : String, judul_ujian : String, context: Context){
            val intent = Intent(context, UjianActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra(AppConstant.KEY_JUDUL_UJIAN, judul_ujian)
            intent.putExtra(AppConstant.KEY_UJIAN, ujian)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ujian)
        setToolbar(toolbarUjian.findViewById<Toolbar>(R.id.toolbar))
        setDisplayHome(true)
        UjianPresenter(this)
        setOnSearchListener(this)
        judul = intent.getStringExtra(AppConstant.KEY_JUDUL_UJIAN)
        ujians = intent.getStringExtra(AppConstant.KEY_UJIAN)
        // Takes the first three characters of judul, for example "ABCDEF" gives "ABC", so the
        // title needs at least three characters. A null judul is printed as "null".
        setToolbarTitle("" + getString(R.string.label_jadwal_ujian) + ' ' + judul?.substring(0,3))
        // Starts in the message state with an item count of 0 until the presenter responds.
        showErrorbyReason(getString(R.string.label_mulai_ujian))
        // The !! throws if the KEY_UJIAN extra was not supplied.
        mPresenter?.testUjian(ujians!!)
    }

    override fun onStart() {
        super.onStart()
        loadAdMob(adView)
    }

    /**
     * Runs again after disableMenu calls invalidateOptionsMenu, which is how isError reaches the
     * menu.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val dateItem = menu.findItem(R.id.action_date)
        val searchItem = menu.findItem(R.id.action_search)
        if(!isError){
            dateItem.isEnabled = true
            searchItem.isEnabled = true
        }else{
            dateItem.isEnabled = false
            searchItem.isEnabled = false
        }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search_date, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.action_search -> {
                if(isLoading){
                    showSnackbar(getString(R.string.error_until_done))
                }else{
                    // An empty field goes to speech input, subject to the isFirst gate. Otherwise
                    // the old text is cleared and isFirst is dropped so the next empty tap reaches
                    // the recognizer. The search bar is shown in both cases.
                    if(etSearch.text.isEmpty() or etSearch.text.isBlank()){
                        promptSpeechInput()
                    }else{
                        etSearch.text.clear()
                        isFirst = false
                    }
                    showSearch(getString(R.string.label_hint_ujian))
                    isSearchOpened = true
                }
            }
            R.id.action_date -> {
                if (isLoading) {
                    showSnackbar(getString(R.string.error_until_done))
                }else {
                    showDateDialog()
                }
            }
            // Home mirrors onBackPressed: it closes an open search first and only otherwise
            // leaves.
            android.R.id.home -> {
                if(isSearchOpened){
                    hideSearch()
                    isSearchOpened = false
                    isFirst = true
                }else{
                    super.onBackPressed()
                }
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    /**
     * Uses two chained WebViewClients. The first page load fills input index 1 with kelas and
     * submits form 0. The client is then swapped, so the load of the submitted page reads the HTML
     * rather than filling and submitting again in a loop.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun getUjian(kelas: String) {
        setToolbarTitle("$judul $kelas")
        wvUjian.settings.javaScriptEnabled = true
        wvUjian.settings.loadsImagesAutomatically = false
        // Images are not fetched, since only the page markup is parsed.
        wvUjian.settings.blockNetworkImage = true
        wvUjian.loadUrl(WebserviceConstant.URL_UJIAN + ujians)
        wvUjian.webViewClient = object : WebViewClient(){
            override fun onPageFinished(view: WebView, url: String) {
                // Escape the class name so it stays inside the JavaScript string literal
                val safeKelas = kelas.replace("\\", "\\\\").replace("'", "\\'")
                // Fill the class field of the form and submit it
                view.loadUrl("javascript:{" +
                        "ins=document.getElementsByTagName('input');" +
                        "ins[1].value='$safeKelas';" +
                        "document.getElementsByTagName('form')[0].submit();};")
                view.webViewClient = object : WebViewClient(){
                    override fun onPageFinished(views: WebView, url: String) {
                        // innerHTML leaves out the html element itself, so the script wraps it
                        // back in html tags. evaluateJavascript passes the value as a JSON-encoded
                        // string.
                        views.evaluateJavascript("(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();") { html ->
                            if(html != null){
                                // Undo the escaping of the JSON string returned by evaluateJavascript
                                val content : String = html.replace("\\u003C", "<")
                                        .replace("\\\"" , "\"")
                                        .replace("\\n", "")
                                mPresenter?.parseUjian(kelas, content)
                                // JavaScript is turned off after the read; the next getUjian call
                                // turns it on again.
                                wvUjian.settings.javaScriptEnabled = false
                            }else{
                                wvUjian.settings.javaScriptEnabled = false
                                showErrorParsing()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a shimmer placeholder list while a request runs and marks the screen as loading.
     */
    override fun showProgress() {
        isLoading = true
        tvError.visibility = View.GONE
        tvGuide.visibility = View.GONE
        rvUjian.visibility = View.VISIBLE
        labelUjian.visibility = View.INVISIBLE
        // A local lazy delegate is created on every call, so each progress state gets a new
        // shimmer adapter.
        val listUjianAdapter : JadwalShimmerAdapter by lazy { JadwalShimmerAdapter(this) }
        rvUjian.layoutManager = linLayoutManager
        rvUjian.adapter = listUjianAdapter
        listUjianAdapter.notifyDataSetChanged()
    }

    override fun showSnackbar(message: String) {
        Snackbar.make(rlUjian, message, Snackbar.LENGTH_SHORT).show()
    }

    override fun disableMenu() {
        // Only this sets isError; invalidateOptionsMenu then makes onPrepareOptionsMenu disable
        // both actions.
        isError = true
        invalidateOptionsMenu()
    }

    /**
     * Each error method clears isLoading, hides the list, shows the message with the guide text
     * and resets the count to 0.
     */
    override fun showErrorbyReason(reason: String) {
        isLoading = false
        rvUjian.visibility = View.GONE
        tvError.visibility  = View.VISIBLE
        tvError.text = reason
        tvGuide.visibility = View.VISIBLE
        jumlahItem("0")
    }

    override fun showErrorbyCode(code: String) {
        isLoading = false
        rvUjian.visibility = View.GONE
        tvError.visibility  = View.VISIBLE
        tvError.text = getString(R.string.error_parsing_ujian_by_code) + ' ' + code
        tvGuide.visibility = View.VISIBLE
        jumlahItem("0")
    }

    override fun showErrorParsing() {
        isLoading = false
        rvUjian.visibility = View.GONE
        showSnackbar(getString(R.string.error_parsing_ujian))
        tvError.visibility  = View.VISIBLE
        tvError.text = getString(R.string.error_parsing_ujian)
        tvGuide.visibility = View.VISIBLE
        jumlahItem("0")
    }

    override fun insertAllData(input: ArrayList<Ujian>) {
        isLoading = false
        rvUjian.visibility = View.VISIBLE
        // A new adapter is built for every result set. The count label shows input.size, for
        // example five items give "5 " followed by the item label.
        val listUjianAdapter : UjianAdapter by lazy { UjianAdapter(this, input) }
        rvUjian.layoutManager = linLayoutManager
        rvUjian.adapter = listUjianAdapter
        listUjianAdapter.notifyDataSetChanged()
        jumlahItem(input.size.toString())
        listUjianAdapter.setOnItemClickListener(this)
    }

    override fun doSearch(input: String) {
        // The emptiness check reads etSearch directly, not the input parameter; input is used only
        // for the title and the query.
        if(etSearch.text.isEmpty() or etSearch.text.isBlank()){
            Toast.makeText(this, getString(R.string.error_empty_ujian),
                    Toast.LENGTH_SHORT).show()
            etSearch.requestFocus()
        }else{
            hideSearch()
            isSearchOpened = false
            isFirst = true
            setToolbarTitle("$judul $input")
            // Closes the search bar and restores isFirst before the request, so the next empty
            // search tap again opens only the bar.
            mPresenter?.requestUjian(ujians!!, input)
        }
    }

    override fun onBackPressed() {
        // Closes an open search bar before falling back to the normal back behaviour.
        if(isSearchOpened){
            hideSearch()
            isSearchOpened = false
            isFirst = true
        }else {
            super.onBackPressed()
        }
    }

    /**
     * Asks for free-form speech in Indonesian, using the first three characters of judul as the
     * prompt. If no recognizer is installed, a toast is shown instead.
     */
    private fun promptSpeechInput() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "id-ID")
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, judul?.substring(0,3)
        )
        if (!isFirst) {
            try {
                startActivityForResult(intent, speech)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this,
                        getString(R.string.error_activity_not_found),
                        Toast.LENGTH_SHORT).show()
            }
        }
        isFirst = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results that carry data lead to a request; a cancelled recognition does nothing.
        if(requestCode == speech){
            if(resultCode == Activity.RESULT_OK){
                if(data != null){
                    // handleMenuSearch toggles the bar and hideSearch follows at once, so the bar
                    // ends up closed from either starting state.
                    handleMenuSearch()
                    val result = data.
                            getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                    hideSearch()
                    isSearchOpened = false
                    isFirst = true
                    // result[0] is the recognizer's top match, and it is used as both the title
                    // and the query.
                    setToolbarTitle("" + judul?.substring(0,3) + " : " + (result[0]))
                    mPresenter?.requestUjian(ujians!!, result[0])
                }
            }
        }
    }

    /**
     * Flips the search bar between open and closed, keeping isSearchOpened and isFirst in step.
     */
    private fun handleMenuSearch(){
        if(isSearchOpened){
            hideSearch()
            isSearchOpened = false
            isFirst = true
        }else{
            showSearch(getString(R.string.label_hint_ujian))
            isSearchOpened = true
        }
    }

    /**
     * The picker opens on today's date. Calendar months are zero-based, as DatePicker expects, so
     * the picked month can be passed straight to calendar.set.
     */
    private fun showDateDialog() {
        val today = Calendar.getInstance()
        datePickerDialog = DatePickerDialog(this,
                object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
                        val calendar = Calendar.getInstance()
                        calendar.set(year, month, dayOfMonth)
                        val dateFormat = DateFormat.getDateInstance(DateFormat.LONG,
                                Locale("in", "ID", "ID"))
                        // The same long-form date string, in the "in"/"ID" locale, serves as both
                        // the toolbar title and the search query.
                        setToolbarTitle("$judul " + dateFormat.format(calendar.time))
                        mPresenter?.requestUjian(ujians!!, dateFormat.format(calendar.time))
                    }
                },
                today.get(Calendar.YEAR),
                today.get(Calendar.MONTH),
                today.get(Calendar.DATE))
        datePickerDialog?.show()
    }

    /**
     * Only the keyboard's search action triggers doSearch; false lets other actions keep their
     * default handling.
     */
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            doSearch(getSearch())
            return true
        }
        return false
    }

    /**
     * Tapping an exam asks for the schedule on that item's date, mTanggal.
     */
    override fun onItemClick(ujian: Ujian) {
        hideSearch()
        mPresenter?.requestUjian(ujians!!, ujian.mTanggal)
    }

    /**
     * Shows the count label with jumlah followed by the localized item label, for example "0 "
     * plus that label after an error.
     */
    private fun jumlahItem(jumlah: String){
        labelUjian.visibility = View.VISIBLE
        tvAmount.text = "$jumlah " +getString(R.string.label_item)
    }

}
