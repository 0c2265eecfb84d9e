/*
 * Runs the home screen as the view half of a presenter pairing: it builds a presenter, which hands
 * itself back through setPresenter, then asks it for two news lists and renders whatever the
 * presenter reports back. Each list, Studentsite and BAAK, has its own RecyclerView, layout
 * manager, empty/error label and set of callbacks, moving from a shimmer placeholder to real items
 * or to a tap-to-retry error label. Shortcut intents and the feature tiles route to other screens,
 * and a change log is shown until a stored preference says it was read.
 */
package academic.info.mycampus.features.home

import academic.info.mycampus.R
import academic.info.mycampus.adapter.MainAdapter
import academic.info.mycampus.adapter.MainBAAKAdapter
import academic.info.mycampus.adapter.MainBAAKOnItemClickListener
import academic.info.mycampus.adapter.MainOnItemClickListener
import academic.info.mycampus.adapter.MainShimmerAdapter
import academic.info.mycampus.base.BaseActivity
import academic.info.mycampus.constants.AppConstant
import academic.info.mycampus.extension.showChangeLog
import academic.info.mycampus.features.about.AboutActivity
import academic.info.mycampus.features.detailbaak.DetailBAAKActivity
import academic.info.mycampus.features.detailstudentsite.DetailStudentsiteActivity
import academic.info.mycampus.features.jadwallist.JadwalListActivity
import academic.info.mycampus.features.kalenderlist.KalenderListActivity
import academic.info.mycampus.features.kampus.KampusActivity
import academic.info.mycampus.features.obsolete.ObsoleteActivity
import academic.info.mycampus.features.staffsite.StaffsiteActivity
import academic.info.mycampus.model.Main
import academic.info.mycampus.model.MainBAAK
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import kotlinx.android.synthetic.main.activity_home.*

class HomeActivity : BaseActivity(), HomeContract.View{

    // Assigned only through setPresenter; while it is null every mPresenter?. call, including
    // retries from error labels, silently does nothing.
    private var mPresenter: HomeContract.Presenter? = null

    // Action strings matched against the launching intent in setShortCut to jump straight to a
    // feature screen.
    companion object {
        val action_kampus : String = "academic.info.mycampus.kampus"
        val action_staffsite : String = "academic.info.mycampus.staffsite"
        val action_kalender : String = "academic.info.mycampus.kalender"
        val action_jadwal : String = "academic.info.mycampus.jadwal"

        /**
         * Only builds the intent without starting anything; NEW_TASK lets a non-activity context
         * launch it and CLEAR_TOP drops screens stacked above an existing home instance.
         */
        fun start(context: Context): Intent {
            val intent = Intent(context, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }
    }

    // One layout manager per list, created on first use and reused when the shimmer adapter is
    // swapped for real items, so each RecyclerView keeps the same manager instance.
    private val llmStudentsite by lazy { LinearLayoutManager(this) }
    private val llmBAAK by lazy { LinearLayoutManager(this) }

    // Defaults to false when the WHATS_NEW key has never been written, so a fresh install counts
    // as unread and gets the change log.
    fun isRead() : Boolean {
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(AppConstant.WHATS_NEW, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // The constructed object is not stored here; mPresenter is filled only if this constructor
        // calls back into setPresenter, which must happen before the requests below.
        HomePresenter(this)
        setToolbar(toolbarHome.findViewById<Toolbar>(R.id.toolbar))
        setDisplayHome(false)

        // Runs before the home UI is wired, so a shortcut launch opens its target screen on top of
        // this one, and Back returns to home.
        setShortCut()
        initFeatures()
        mPresenter?.requestBeritaStudentsite()
        mPresenter?.requestBeritaBAAK()

        // Shown on every creation until the preference becomes true, for example again after a
        // rotation.
        if (!isRead()) showChangeLog(this)
    }

    private fun setShortCut() {
        // Shortcut routing is skipped below API 25; a null or unmatched action falls through the
        // when with no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            when {
                action_kampus == this.intent.action -> KampusActivity.start(this)
                action_kalender == this.intent.action -> KalenderListActivity.start(this)
                action_jadwal == this.intent.action -> JadwalListActivity.start(this)
                action_staffsite == this.intent.action -> StaffsiteActivity.start(this)
            }
        }
    }

    override fun setPresenter(presenter: HomeContract.Presenter) {
        mPresenter = presenter
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle action bar item clicks here.
        return when (item.itemId) {
            // Opens the about screen and returns true to mark the click as handled; other ids go
            // to the default handling.
            R.id.action_rate -> {
                AboutActivity.start(this)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the ad loads again each time the screen comes back to the
        // foreground.
        loadAdMob(adView)
    }

    override fun insertAllBeritaBAAK(item: ArrayList<MainBAAK>) {
        // The lazy delegate builds the adapter on first read at the adapter assignment below, and
        // a new adapter replaces the shimmer one on each call.
        val adapter by lazy { MainBAAKAdapter(this, item) }

        llmBAAK.orientation = LinearLayoutManager.VERTICAL
        rvBeritaBaak.layoutManager = llmBAAK
        rvBeritaBaak.adapter = adapter
        adapter.notifyDataSetChanged()
        // The listener is attached after the adapter is already on the RecyclerView; a tapped item
        // opens its detail screen.
        adapter.setOnItemClickListener(object : MainBAAKOnItemClickListener {
            override fun onItemClick(item: MainBAAK) {
                DetailBAAKActivity.start(item, this@HomeActivity)
            }
        })

    }

    override fun insertAllBeritaStudentsite(item: ArrayList<Main>) {
        val adapter by lazy { MainAdapter(this, item) }

        llmStudentsite.orientation = LinearLayoutManager.VERTICAL
        rvBeritaStudentsite.layoutManager = llmStudentsite
        rvBeritaStudentsite.adapter = adapter
        adapter.notifyDataSetChanged()
        adapter.setOnItemClickListener(object : MainOnItemClickListener {
            override fun onItemClick(item: Main) {
                DetailStudentsiteActivity.start(item, this@HomeActivity)
            }
        })
    }

    override fun showSnackbar(message: String) {
        Snackbar.make(rLHome, message, Snackbar.LENGTH_SHORT)
                .show()
    }

    // Makes the list visible again after an earlier error and fills it with shimmer rows until
    // insertAllBeritaStudentsite swaps in the real adapter.
    override fun showProgressStudentsite() {
        rvBeritaStudentsite.visibility = View.VISIBLE
        tvStudentsiteEmpty.visibility = View.GONE
        llmStudentsite.orientation = LinearLayoutManager.VERTICAL
        rvBeritaStudentsite.layoutManager = llmStudentsite

        val adapter by lazy { MainShimmerAdapter(this) }
        rvBeritaStudentsite.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    // BAAK counterpart of showProgressStudentsite, using the BAAK list, label and layout manager.
    override fun showProgressBAAK() {
        rvBeritaBaak.visibility = View.VISIBLE
        tvBaakEmpty.visibility = View.GONE
        llmBAAK.orientation = LinearLayoutManager.VERTICAL
        rvBeritaBaak.layoutManager = llmBAAK

        val adapter by lazy { MainShimmerAdapter(this) }
        rvBeritaBaak.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    // Hides the list and turns the label into a retry button; with code 500, both the snackbar and
    // the label read the error resource text, a space, then 500.
    override fun showErrorStudentsitebyCode(code: String) {
        rvBeritaStudentsite.visibility = View.GONE
        tvStudentsiteEmpty.visibility = View.VISIBLE

        showSnackbar("${getString(R.string.error_parsing_berita_by_code)} $code")
        tvStudentsiteEmpty.text = "${getString(R.string.error_parsing_berita_by_code)} $code"
        // Tapping the label repeats the request; the presenter is then expected to call
        // showProgressStudentsite, which hides this label again.
        tvStudentsiteEmpty.setOnClickListener {
            mPresenter?.requestBeritaStudentsite()
        }
    }

    // BAAK counterpart of showErrorStudentsitebyCode, retrying through requestBeritaBAAK.
    override fun showErrorBAAKbyCode(code: String) {
        rvBeritaBaak.visibility = View.GONE
        tvBaakEmpty.visibility = View.VISIBLE

        showSnackbar("${getString(R.string.error_parsing_berita_by_code)} $code")
        tvBaakEmpty.text = "${getString(R.string.error_parsing_berita_by_code)} $code"
        tvBaakEmpty.setOnClickListener {
            mPresenter?.requestBeritaBAAK()
        }
    }

    // Same retry label as the code variant, but with the plain parsing-error text and no code
    // appended.
    override fun showErrorStudentsiteParsing() {
        rvBeritaStudentsite.visibility = View.GONE
        tvStudentsiteEmpty.visibility = View.VISIBLE

        getString(R.string.error_parsing_berita).let {
            showSnackbar(it)

            tvStudentsiteEmpty.text = getString(R.string.error_parsing_berita)
            tvStudentsiteEmpty.setOnClickListener {
                mPresenter?.requestBeritaStudentsite()
            }
        }
    }

    // BAAK counterpart of showErrorStudentsiteParsing.
    override fun showErrorBAAKParsing() {
        rvBeritaBaak.visibility = View.GONE
        tvBaakEmpty.visibility = View.VISIBLE

        getString(R.string.error_parsing_berita).let {
            showSnackbar(it)

            tvBaakEmpty.text = getString(R.string.error_parsing_berita)
            tvBaakEmpty.setOnClickListener {
                mPresenter?.requestBeritaBAAK()
            }
        }
    }

    // Wires the feature tiles once in onCreate; the kampus, staffsite and kalender tiles open the
    // same screens as the matching shortcuts.
    private fun initFeatures() {
        llKampus.setOnClickListener {
            KampusActivity.start(this)
        }

        llStaffsite.setOnClickListener {
            StaffsiteActivity.start(this)
        }

        llKRSDU.setOnClickListener {
            KalenderListActivity.start(this)
        }

        llJadwal.setOnClickListener {
            // The schedule screen opens only on KitKat or newer; older devices get the
            // obsolete-version screen instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                JadwalListActivity.start(this)
            } else {
                ObsoleteActivity.start(this)
            }
        }
    }
}
