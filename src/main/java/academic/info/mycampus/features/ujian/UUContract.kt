/*
 * Defines the exam schedule screen contract. The presenter loads the department list and one
 * department's schedule, and the view shows the spinner, the progress placeholder, errors by
 * reason, code or parse failure, and the results.
 */
package academic.info.mycampus.features.ujian

import academic.info.mycampus.base.BaseView
import academic.info.mycampus.model.Spinner
import academic.info.mycampus.model.UU

interface UUContract{
    interface Presenter{
        fun requestJurusanUU(jurusan: String)
        fun requestDaftarUU()
    }

    interface View: BaseView<Presenter>{
        fun insertDaftarUU(data: List<Spinner>)
        fun showProgress()
        fun showSnackbar(message: String)
        fun disableSpinner()
        fun showErrorbyReason(reason: String)
        fun showErrorbyCode(code: String)
        fun showErrorParsing()
        fun insertAllData(input: ArrayList<UU>)
    }
}
