/*
 * Presenter for the About view; constructing it registers it with the view via setPresenter.
 */
package academic.info.mycampus.features.about

import academic.info.mycampus.base.BasePresenter

class AboutPresenter(private val mView: AboutContract.View) : BasePresenter(mView), AboutContract.Presenter {

    init {
        mView.setPresenter(this)
    }
}
