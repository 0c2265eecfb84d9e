/*
 * Shows the installed version name, the device manufacturer and model, and the Android release
 * above a list of four entries whose taps open the change log, KebijakanActivity, the store page
 * or an email draft. onCreate sets up the toolbar, creates the presenter and fills the views;
 * onStart hands the AdView to loadAdMob each time the screen is shown. Taps are routed by entry
 * id, which ties the ids in daftarAbout to the branches in insertAllAbout.
 */
package academic.info.mycampus.features.about

import academic.info.mycampus.R
import academic.info.mycampus.adapter.AboutAdapter
import academic.info.mycampus.adapter.OnItemClickAboutListener
import academic.info.mycampus.base.BaseActivity
import academic.info.mycampus.constants.WebserviceConstant
import academic.info.mycampus.extension.showChangeLog
import academic.info.mycampus.features.kebijakan.KebijakanActivity
import academic.info.mycampus.model.About
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.google.android.gms.ads.AdView

class AboutActivity : BaseActivity(),AboutContract.View {
    private lateinit var mPresenter: AboutContract.Presenter
    private var versi: String = ""
    /**
     * Manufacturer and model joined by a space; shown in tvDevice and repeated in the email
     * subject of entry 4.
     */
    private val typeAndroid = "${Build.MANUFACTURER} ${Build.MODEL}"
    private val versionAndroid = "Android ${Build.VERSION.RELEASE}"
    override fun setPresenter(presenter: AboutContract.Presenter) {
        mPresenter = presenter
    }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a Context that is not an
         * Activity.
         */
        fun start(context: Context) {
            val starter = Intent(context, AboutActivity::class.java)
                .apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            context.startActivity(starter)
        }
    }

    override fun onStart() {
        super.onStart()
        val adView = findViewById<AdView>(R.id.adView)
        loadAdMob(adView)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        // The Toolbar sits inside the toolbarAbout layout, so it is looked up within that view.
        setMainMenuToolbar(findViewById<View>(R.id.toolbarAbout).findViewById<Toolbar>(R.id.toolbar))
        setDisplayHome(true)
        // The instance is not stored here; its init block calls setPresenter, which is what
        // assigns mPresenter.
        AboutPresenter(this)
        setToolbarTitle("Tentang Kami")
        initData()
    }

    private fun initData() {
        try {
            // If this throws NameNotFoundException, none of the labels or the list are filled,
            // since they all sit inside this try.
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            versi = pInfo.versionName
            findViewById<TextView>(R.id.tvTitlenya).text = getString(R.string.app_name) + " " + versi
            findViewById<TextView>(R.id.tvAuthor).text = getString(R.string.label_about_by)
            findViewById<TextView>(R.id.tvAndroid).text = versionAndroid
            findViewById<TextView>(R.id.tvDevice).text = typeAndroid
            val about = daftarAbout()
            insertAllAbout(about)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Entries get ids 1 to 4 in display order; insertAllAbout branches on these ids, so
     * renumbering or inserting an entry must be matched there.
     */
    private fun daftarAbout():ArrayList<About> {
        val about = ArrayList<About>()
        // ABOUT
        var id = 1
        var title = getString(R.string.label_about_menu1)
        var konten = getString(R.string.label_about_fill_menu1)
        var menuAbout = About(id, title, konten)
        about.add(menuAbout)
        //===== 2
        id = 2
        title = getString(R.string.label_about_menu2)
        konten = getString(R.string.label_about_fill_menu2)
        menuAbout = About(id, title, konten)
        about.add(menuAbout)
        //===== 3
        id = 3
        title = getString(R.string.label_about_menu3)
        konten = getString(R.string.label_about_fill_menu3)
        menuAbout = About(id, title, konten)
        about.add(menuAbout)
        // ====== 4
        id = 4
        title = getString(R.string.label_about_menu4)
        // Entry 4 shows the same email string that becomes the mailto recipient when it is tapped.
        konten = getString(R.string.email_mycampus)
        menuAbout = About(id, title, konten)
        about.add(menuAbout)
        return about
    }


    private fun insertAllAbout(data: ArrayList<About>) {

        // Both lazy delegates are read on the next lines, so they are created at once and nothing
        // is deferred.
        val llm by lazy { LinearLayoutManager(this) }
        val adapter by lazy { AboutAdapter(this, data) }
        llm.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.rvAbout).layoutManager = llm
        findViewById<RecyclerView>(R.id.rvAbout).adapter = adapter
        adapter.notifyDataSetChanged()
        // An id outside 1 to 4 falls through the when and does nothing.
        adapter.setOnItemClickListener(object :OnItemClickAboutListener{
            override fun onItemClick(about: About) {
                when(about.id){
                    1 -> {
                        showChangeLog(this@AboutActivity)
                    }
                    2 -> {
                        KebijakanActivity.start(this@AboutActivity)
                    }
                    3 -> {
                        // Without an installed app that handles market: links, a toast shows why.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(WebserviceConstant.URL_PLAYSTORE))
                        try {
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            Toast.makeText(this@AboutActivity, e.toString(), Toast.LENGTH_SHORT).show()
                        }
                    }
                    4 -> {
                        // A SENDTO intent with a mailto URI targets email apps; the subject reads
                        // as the app name, then typeAndroid, then versionAndroid, and the chooser
                        // lets the user pick the app.
                        val intent = Intent(Intent.ACTION_SENDTO)
                        intent.type = "text/plain"
                        intent.putExtra(Intent.EXTRA_SUBJECT, "${getString(R.string.app_name)} $typeAndroid $versionAndroid")
                        intent.data = Uri.parse("mailto:${getString(R.string.email_mycampus)}")
                        startActivity(Intent.createChooser(intent, getString(R.string.label_staffsite_kirim_email_melalui)))
                    }
                }
            }

        })
    }
}
