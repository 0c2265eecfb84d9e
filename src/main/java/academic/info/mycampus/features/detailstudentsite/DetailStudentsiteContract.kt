/*
 * Defines both sides of the student-site detail screen. The presenter takes a request by path, and
 * the view exposes the loading, content and error states the presenter drives.
 */
package academic.info.mycampus.features.detailstudentsite

import academic.info.mycampus.base.BaseView

interface DetailStudentsiteContract {
    interface Presenter {
        fun requestBerita(berita: String)
    }

    interface View : BaseView<Presenter> {
        fun showSnackbar(message: String)
        fun insertBerita(input: String)
        fun showProgress()
        fun showErrorbyCode(code: String)
        fun showErrorParsing()
    }
}
