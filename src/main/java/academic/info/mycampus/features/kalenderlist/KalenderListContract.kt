/*
 * Contract where the view only receives a presenter and the presenter declares no methods.
 */
package academic.info.mycampus.features.kalenderlist

import academic.info.mycampus.base.BaseView

interface KalenderListContract {
    interface View: BaseView<Presenter>
    interface Presenter
}
