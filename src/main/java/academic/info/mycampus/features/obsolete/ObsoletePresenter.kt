/*
 * A presenter with no behavior of its own, whose construction only registers it with its view
 * through setPresenter.
 */
package academic.info.mycampus.features.obsolete

import academic.info.mycampus.base.BasePresenter

class ObsoletePresenter(private val mView: ObsoleteContract.View): BasePresenter(mView), ObsoleteContract.Presenter {
    init {
        mView.setPresenter(this)
    }
}
