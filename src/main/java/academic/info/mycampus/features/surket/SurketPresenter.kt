/*
 * Binds itself to its view on creation and has no other behaviour.
 */
package academic.info.mycampus.features.surket

import academic.info.mycampus.base.BasePresenter

class SurketPresenter(private val mView: SurketContract.View): BasePresenter(mView), SurketContract.Presenter{
    init {
        mView.setPresenter(this)
    }


}
