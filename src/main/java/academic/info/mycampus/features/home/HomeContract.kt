/*
 * Declares the view/presenter pair for the home screen, which loads two separate news feeds,
 * Studentsite and BAAK. Each feed has its own progress, insert, error-by-code and parse-error
 * callbacks.
 */
package academic.info.mycampus.features.home

import academic.info.mycampus.base.BaseView
import academic.info.mycampus.model.Main
import academic.info.mycampus.model.MainBAAK

import java.util.ArrayList

interface HomeContract {
    interface View : BaseView<Presenter> {
        fun showProgressStudentsite()
        fun showProgressBAAK()
        fun insertAllBeritaStudentsite(item: ArrayList<Main>)
        fun insertAllBeritaBAAK(item: ArrayList<MainBAAK>)
        /**
         * Receives the HTTP status as text; the presenter passes "null" when there is no response
         * object.
         */
        fun showErrorStudentsitebyCode(code: String)
        fun showErrorStudentsiteParsing()
        fun showErrorBAAKbyCode(code: String)
        fun showErrorBAAKParsing()
        fun showSnackbar(message: String)
    }

    interface Presenter {
        fun requestBeritaStudentsite()
        fun requestBeritaBAAK()
    }
}
