/*
 * Presenter whose only behaviour is registering itself with the view when it is constructed.
 */
package academic.info.mycampus.features.kalenderlist

import academic.info.mycampus.base.BasePresenter

class KalenderListPresenter(view: KalenderListContract.View): BasePresenter(view), KalenderListContract.Presenter {

    private val mView: KalenderListContract.View = view

    init {
        mView.setPresenter(this)
    }

}
