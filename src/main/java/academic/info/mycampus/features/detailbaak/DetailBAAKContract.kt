/*
 * Pairs a presenter that fetches an article by its url with a view that receives the resulting
 * HTML, the progress state and the errors.
 */
package academic.info.mycampus.features.detailbaak

import academic.info.mycampus.base.BaseView

interface DetailBAAKContract {
    interface View : BaseView<Presenter> {
        fun insertBerita(input: String)
        fun showSnackbar(message: String)
        fun showProgress()
        fun showErrorbyCode(code: String)
        fun showErrorParsing()
    }

    interface Presenter {
        fun requestBerita(berita: String)
    }
}
