/*
 * Defines the two sides of the staff-site screen: a view the presenter drives through progress,
 * error and data callbacks, and a presenter that fetches and checks results.
 */
package academic.info.mycampus.features.staffsite

import academic.info.mycampus.base.BaseView
import academic.info.mycampus.model.Staff
import java.util.ArrayList

interface StaffsiteContract {
    interface View: BaseView<Presenter> {

        fun showProgress()
        fun showSnackbar(message: String)
        fun showErrorbyReason(reason: String)
        fun showErrorbyCode(code: String)
        fun showErrorParsing()
        fun insertAllData(input: ArrayList<Staff>)
    }

    interface Presenter {
        fun requestStaffsite(namanya: String)
        fun checkingResult(hasil: String)
    }
}
