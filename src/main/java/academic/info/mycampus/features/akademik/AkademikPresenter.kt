/*
 * A presenter with no logic of its own that registers itself with its view when constructed.
 */
package academic.info.mycampus.features.akademik

import academic.info.mycampus.base.BasePresenter

class AkademikPresenter(private val mView: AkademikContract.View) : BasePresenter(mView), AkademikContract.Presenter {
    init {
        mView.setPresenter(this)
    }
}
