/*
 * Declares the calls between the exam screen and its presenter: the view shows progress, exam
 * rows, errors and messages and can disable its menu, while the presenter requests, checks and
 * parses exam pages.
 */
package academic.info.mycampus.features.ujian

import academic.info.mycampus.base.BaseView
import academic.info.mycampus.model.Ujian

interface UjianContract {
    interface View : BaseView<Presenter> {
        fun getUjian(kelas: String)
        fun insertAllData(input: ArrayList<Ujian>)
        fun showErrorbyCode(code: String)
        fun showErrorbyReason(reason: String)
        fun showErrorParsing()
        fun disableMenu()
        fun showProgress()
        fun showSnackbar(message:String)
    }

    interface Presenter {
        fun parseUjian(cari: String, ujian: String)
        fun requestUjian(ujian: String, cari: String)
        fun testUjian(ujian: String)
    }
}
