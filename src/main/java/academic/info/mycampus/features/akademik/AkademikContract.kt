/*
 * Declares what the akademik screen must offer; Presenter declares no members of its own.
 */
package academic.info.mycampus.features.akademik

import academic.info.mycampus.base.BaseView

interface AkademikContract {
    interface View : BaseView<Presenter> {
        fun insertAllData(input: String)
        fun showSnackbar(message: String)
    }
    interface Presenter
}
