/*
 * Pairs a presenter that starts the load with a view that shows progress, the loaded HTML or an
 * error.
 */
package academic.info.mycampus.features.kebijakan

import academic.info.mycampus.base.BaseView

interface KebijakanContract {
    interface Presenter {
        fun requestKebijakan()
    }

    interface View : BaseView<Presenter> {
        fun insertKebijakan(input: String)
        fun showSnackbar(message: String)
        fun showProgress()
        fun showErrorbyCode(code: String)
        fun showErrorParsing()
    }
}
