/*
 * Menu screen for calendar-related pages. Four rows open KRSActivity, each with its own title and
 * request path, and one row opens KalenderActivity. Every row finishes this activity after
 * launching, so going back does not return here. Creating the presenter registers it through
 * setPresenter, and an ad is loaded each time the screen starts.
 */
package academic.info.mycampus.features.kalenderlist

import academic.info.mycampus.R
import academic.info.mycampus.base.BaseActivity
import academic.info.mycampus.features.kalender.KalenderActivity
import academic.info.mycampus.features.krs.KRSActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.LinearLayout
import com.google.android.gms.ads.AdView

class KalenderListActivity : BaseActivity(), KalenderListContract.View {

    /**
     * Assigned by KalenderListPresenter's init block while the presenter is constructed.
     */
    private var mPresenter: KalenderListContract.Presenter? = null

    override fun setPresenter(presenter: KalenderListContract.Presenter) {
        mPresenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kalender_list)

        setToolbar(findViewById<View>(R.id.toolbarKalenderList).findViewById<Toolbar>(R.id.toolbar))
        setDisplayHome(true)
        setToolbarTitle(getString(R.string.label_kalender))

        // The instance is not stored here; its constructor calls setPresenter on this activity.
        KalenderListPresenter(this)


        // The path argument pairs cariKrs or cariDaftarUlang with suffix 1 or 2, following the
        // label of each row.
        findViewById<LinearLayout>(R.id.llKrsDepok).setOnClickListener {
            KRSActivity.start(getString(R.string.label_krs_depok), "cariKrs/1", this@KalenderListActivity)
            finish()
        }
        findViewById<LinearLayout>(R.id.llKrsKalimalang).setOnClickListener {
            KRSActivity.start(getString(R.string.label_krs_kalimalang), "cariKrs/2", this@KalenderListActivity)
            finish()
        }
        findViewById<LinearLayout>(R.id.llDUDepok).setOnClickListener {
            KRSActivity.start(getString(R.string.label_du_depok), "cariDaftarUlang/1", this@KalenderListActivity)
            finish()
        }
        findViewById<LinearLayout>(R.id.llDUKalimalang).setOnClickListener {
            KRSActivity.start(getString(R.string.label_du_kalimalang), "cariDaftarUlang/2", this@KalenderListActivity)
            finish()
        }

        findViewById<LinearLayout>(R.id.llKalender).setOnClickListener {
            KalenderActivity.start(this@KalenderListActivity)
            finish()
        }
    }

    companion object {
        fun start(context: Context) {
            // FLAG_ACTIVITY_NEW_TASK lets callers that are not activities start this screen.
            context.startActivity(Intent(context, KalenderListActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart, so the ad reloads every time the screen becomes visible again.
        loadAdMob(findViewById<AdView>(R.id.adView))
    }
}
