/*
 * Shows a staff-site list for a name taken from the intent extras or from a typed or spoken
 * search, and passes the query to a presenter. The presenter answers through the View callbacks.
 * showProgress fills the list with a shimmer adapter and sets isLoading, then insertAllData or an
 * error method replaces it and clears isLoading. The search bar's state lives in isSearchOpened,
 * and isFirst decides whether the search action starts speech recognition. Every path that closes
 * the bar resets both flags together.
 */
package academic.info.mycampus.features.staffsite

import academic.info.mycampus.R
import academic.info.mycampus.adapter.OnItemClickStaffsiteListener
import academic.info.mycampus.adapter.OnItemSearchListener
import academic.info.mycampus.adapter.StaffsiteAdapter
import academic.info.mycampus.adapter.StaffsiteShimmerAdapter
import academic.info.mycampus.base.BaseActivity
import academic.info.mycampus.model.Staff
import android.app.Activity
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
import android.widget.TextView
import android.widget.Toast
import kotlinx.android.synthetic.main.activity_staffsite.*
import java.util.ArrayList

class StaffsiteActivity : BaseActivity(),
    StaffsiteContract.View, OnItemClickStaffsiteListener, OnItemSearchListener{

    /**
     * Assigned only by setPresenter; until then every mPresenter?. call is skipped without error.
     */
    private var mPresenter: StaffsiteContract.Presenter? = null
    override fun setPresenter(presenter: StaffsiteContract.Presenter) {
        mPresenter = presenter
    }

    /**
     * Created on first use and shared by the shimmer and data adapters, so the list keeps one
     * layout manager.
     */
    private val linLayoutManager by lazy { LinearLayoutManager(this) }

    /**
     * Request code for the speech recognizer; onActivityResult matches results against it.
     */
    private val speech = 100

    /**
     * While true, the next promptSpeechInput call only clears this flag instead of launching
     * speech. So the first search tap just opens the bar, and a second tap on an empty bar starts
     * recognition.
     */
    private var isFirst = true

    /**
     * True between showProgress and the next data or error callback; the search action is refused
     * in that window.
     */
    private var isLoading = false

    private var isSearchOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_staffsite)

        val toolbar = toolbarStaffsite.findViewById<Toolbar>(R.id.toolbar)

        setToolbar(toolbar)
        setDisplayHome(true)

        val title = getString(R.string.label_staffsite)
        setToolbarTitle(title)

        // The new presenter is not stored here; mPresenter stays null until setPresenter is
        // called.
        StaffsitePresenter(this)

        setOnSearchListener(this)

        // Without these extras, as when opened through start, is_jadwal defaults to false. The
        // screen then shows the label_mulai_kuliah message and a count of 0 instead of making a
        // request.
        val jadwal = intent.getBooleanExtra("is_jadwal",false)
        val dosen = intent.getStringExtra("url_dosen")

        if (jadwal){
            setToolbarTitle(
                getString(R.string.label_staffsite) + " : " + dosen
            )

            mPresenter?.requestStaffsite(dosen)
        }else{
            val mulaiKuliah = getString(R.string.label_mulai_kuliah)

            showErrorbyReason(mulaiKuliah)
        }
    }

    override fun onStart() {
        super.onStart()

        loadAdMob(adView)
    }

    // Inisialisasi menu.
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate menu to add items to action bar if it is present.
        menuInflater.inflate(R.menu.menu_search, menu)
        return true
    }

    // Item saat menu action bar di klik.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection.
        return when (item.itemId) {
            android.R.id.home -> {
                // Home closes an open search bar first and only leaves the screen when no search
                // is open, the same as onBackPressed.
                if (isSearchOpened) {
                    hideSearch()
                    isSearchOpened = false
                    isFirst = true

                }else{
                    super.onBackPressed()
                }
                true
            }

            R.id.action_search -> {
                if (isLoading){
                    val errorUntilDone = getString(R.string.error_until_done)

                    showSnackbar(errorUntilDone)
                } else {
                    // If the field is empty, speech input is tried, though it is skipped on the
                    // first tap. If it has text, it is cleared so the reopened bar starts blank,
                    // and isFirst is set false so the next empty tap goes straight to speech.
                    if (etSearch.text.isEmpty() || etSearch.text.isBlank()){
                        promptSpeechInput()
                    }else{
                        etSearch.text.clear()
                        isFirst = false
                    }

                    val hint = getString(R.string.label_hint_staffsite)
                    showSearch(hint)
                    isSearchOpened = true
                }
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    companion object {
        fun start(context: Context) {
            val starter = Intent(context, StaffsiteActivity::class.java)

            // Needed when context is not an Activity; no extras are added, so onCreate takes the
            // error path.
            starter.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            context.startActivity(starter)
        }

        /**
         * Builds, but does not start, an intent with the extras onCreate reads; url_dosen serves
         * as both the title suffix and the query.
         */
        fun jadwal(context: Context, dosen: String, jadwal: Boolean): Intent {
            return Intent(context, StaffsiteActivity::class.java).apply {
                putExtra("url_dosen",dosen)
                putExtra("is_jadwal",jadwal)
            }
        }
    }

    override fun showProgress() {
        isLoading = true
        rvStaffsite.visibility = View.VISIBLE
        labelStaffsite.visibility = View.INVISIBLE

        // A fresh shimmer adapter is made on each call; the lazy delegate on a local only defers
        // creation to its first use below.
        val listStaffAdapter  by lazy { StaffsiteShimmerAdapter(this) }
        rvStaffsite.layoutManager = linLayoutManager
        rvStaffsite.adapter = listStaffAdapter
        listStaffAdapter.notifyDataSetChanged()

        tvError.visibility = View.GONE
        tvGuide.visibility = View.GONE
    }

    override fun showSnackbar(message: String) {
        Snackbar.make(rlStaffsite,message,Snackbar.LENGTH_SHORT).show()
    }

    /**
     * Ends loading and swaps the list for the reason text plus the guide; the count label still
     * shows 0.
     */
    override fun showErrorbyReason(reason: String) {
        isLoading = false
        rvStaffsite.visibility = View.GONE

        tvError.visibility = View.VISIBLE
        tvError.text = reason

        tvGuide.visibility = View.VISIBLE

        jumlahItem("0")
    }

    override fun showErrorbyCode(code: String) {
        isLoading = false
        rvStaffsite.visibility = View.GONE

        tvError.visibility = View.VISIBLE
        tvError.text = getString(R.string.error_parsing_staffsite_by_code) + " " + code

        tvGuide.visibility = View.VISIBLE

        jumlahItem("0")
    }

    override fun showErrorParsing() {
        isLoading = false
        rvStaffsite.visibility = View.GONE

        val error = getString(R.string.error_parsing_staffsite)
        showSnackbar(error)

        tvError.visibility = View.VISIBLE
        tvError.text = getString(R.string.error_parsing_staffsite)

        tvGuide.visibility = View.VISIBLE

        jumlahItem("0")
    }

    override fun insertAllData(input: ArrayList<Staff>) {
        isLoading = false
        rvStaffsite.visibility = View.VISIBLE

        // A new adapter is built for each result set, so the click listener has to be attached
        // again every time, as done below.
        val listStaffAdapter by lazy { StaffsiteAdapter(this,input) }
        rvStaffsite.layoutManager = linLayoutManager
        rvStaffsite.adapter = listStaffAdapter
        listStaffAdapter.notifyDataSetChanged()

        // For example, 12 entries show "12 " followed by the label_person string.
        jumlahItem(input.size.toString())

        listStaffAdapter.setOnItemClickListener(this)
    }

    private fun setToolbarTitle(name: String) {
        // Relies on setToolbar having installed the action bar, since the !! throws otherwise. The
        // default title is hidden so only the custom tvTitle shows.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        toolbarStaffsite.findViewById<TextView>(R.id.tvTitle).text = name
    }

    private fun jumlahItem(jumlah: String){
        labelStaffsite.visibility = View.VISIBLE
        tvAmount.text = jumlah + " " + getString(R.string.label_person)
    }

    override fun doSearch(input: String) {
        // Emptiness is checked on the field itself, while the query sent is the input argument.
        if (etSearch.text.isEmpty() || etSearch.text.isBlank()){
            Toast.makeText(this,getString(R.string.error_empty_ujian),Toast.LENGTH_SHORT).show()
            etSearch.requestFocus()
        } else {
            hideSearch()
            isSearchOpened = false
            isFirst = true

            setToolbarTitle(getString(R.string.label_staffsite) + " : " + input)
            mPresenter?.requestStaffsite(input)
        }
    }

    override fun onBackPressed() {
        if (isSearchOpened) {
            hideSearch()
            isSearchOpened = false
            isFirst = true
        }else {
            super.onBackPressed()
        }
    }

    // Memasukkan input dari pencarian suara.
    private fun promptSpeechInput() {
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
        intent.putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "id-ID")
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.label_staffsite))

        if (!isFirst){
            // ActivityNotFoundException means no app handles speech recognition; a toast is shown,
            // and isFirst is still cleared.
            try {
                startActivityForResult(intent, speech)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(
                    this,
                    getString(R.string.error_activity_not_found),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        isFirst = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            speech -> {
                // A cancelled result or missing data changes nothing. On success, handleMenuSearch
                // runs and then the bar is closed explicitly, so it always ends closed. The first
                // recognized phrase becomes both the title and the query.
                if (resultCode == Activity.RESULT_OK && null != data) {
                    handleMenuSearch()

                    val text = data
                        .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)

                    hideSearch()
                    isSearchOpened = false
                    isFirst = true

                    val title = getString(R.string.label_staffsite) + " : " + text[0]
                    setToolbarTitle(title)
                    mPresenter?.requestStaffsite(text[0])
                }
            }
        }
    }

    override fun onItemClick(staffsite: Staff) {
        val bottomSheet = BottomSheetStaffsite()
        val bundle = Bundle()
        bundle.putString("nama", staffsite.mNama)
        bundle.putString("email",staffsite.mEmail)
        bundle.putString("url",staffsite.mUrl)

        bottomSheet.arguments = bundle
        // The sheet receives the staff entry under the keys nama, email and url.
        bottomSheet.show(supportFragmentManager, bottomSheet.tag)
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Only the keyboard's search action is consumed; other actions return false so default
        // handling continues.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            doSearch(getSearch())

            return true
        }

        return false
    }

    /**
     * Toggles the bar: closing resets both flags, while opening only marks it open.
     */
    private fun handleMenuSearch() {
        if (isSearchOpened) {
            hideSearch()
            isSearchOpened = false
            isFirst = true
        } else {
            val hint = getString(R.string.label_hint_staffsite)
            showSearch(hint)
            isSearchOpened = true
        }
    }
}
