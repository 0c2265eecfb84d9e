/*
 * Pairs the screen with its presenter: the presenter takes a request key, and the view receives
 * progress, HTML content or error callbacks.
 */
package academic.info.mycampus.features.krs

import academic.info.mycampus.base.BaseView

interface KRSContract {

    interface View : BaseView<Presenter> {

        fun showSnackbar(message: String)

        fun insertKrs(input: String)

        fun showProgress()

        fun hideProgress()

        fun showErrorbyCode(code: String)

        fun showErrorParsing()
    }

    interface Presenter {

        fun requestKrs(krs: String)
    }
}
