/*
 * Presenter with no logic that only registers itself with its view when constructed.
 */
package academic.info.mycampus.features.jadwallist

import academic.info.mycampus.base.BasePresenter

class JadwalListPresenter(private val mView: JadwalListContract.View) : BasePresenter(mView), JadwalListContract.Presenter {

    init {
        mView.setPresenter(this)
    }
}
