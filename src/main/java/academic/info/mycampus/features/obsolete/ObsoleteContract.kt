/*
 * Declares the view and presenter roles for this screen. The presenter role has no methods.
 */
package academic.info.mycampus.features.obsolete

import academic.info.mycampus.base.BaseView

interface ObsoleteContract {
    interface View: BaseView<Presenter>
    interface Presenter
}
