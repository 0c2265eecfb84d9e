/*
 * Pairs a list view with a presenter that declares no methods.
 */
package academic.info.mycampus.features.jadwallist

import academic.info.mycampus.base.BaseView

interface JadwalListContract {
    interface View : BaseView<Presenter>

    interface Presenter
}
