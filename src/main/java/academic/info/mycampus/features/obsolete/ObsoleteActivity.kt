/*
 * Shows a screen with a titled toolbar and one loading button that closes it. The screen can be
 * started from any context through the companion start method.
 */
package academic.info.mycampus.features.obsolete

import academic.info.mycampus.R
import academic.info.mycampus.base.BaseActivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.View

import com.dx.dxloadingbutton.lib.LoadingButton

class ObsoleteActivity: BaseActivity(), ObsoleteContract.View {
    private var mPresenter: ObsoleteContract.Presenter? = null

    override fun setPresenter(presenter: ObsoleteContract.Presenter) {
        mPresenter = presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_obsolete)
        // The toolbar sits inside the included toolbarObsolete layout, so it is looked up in two
        // steps.
        val toolbar = findViewById<View>(R.id.toolbarObsolete)
                .findViewById<Toolbar>(R.id.toolbar)
        setMainMenuToolbar(toolbar)
        setDisplayHome(true)

        // The presenter's init calls setPresenter on this activity, so the instance does not need
        // to be kept here.
        ObsoletePresenter(this)
        val title: String = getString(R.string.label_usang)
        setToolbarTitle(title)
        findViewById<LoadingButton>(R.id.btnObsolete).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Closes only this screen.
                finish()
            }
        })
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ObsoleteActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK lets start be called from a context that is not an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
