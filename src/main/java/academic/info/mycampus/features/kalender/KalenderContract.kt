/*
 * Pairs the calendar screen's display callbacks with a presenter that requests the calendar and
 * checks the raw Retrofit string response, so the view can switch between loading, data and error
 * states.
 */
package academic.info.mycampus.features.kalender

import academic.info.mycampus.base.BaseView
import academic.info.mycampus.model.Kalender
import retrofit2.Response

interface KalenderContract {

    interface View : BaseView<Presenter>{
        fun showSnackbar(message : String)
        fun showProgress()
        fun insertAllData(ajaran: String, input: ArrayList<Kalender>)
        fun kalender(kalender:String)
        fun showErrorParsing()
        fun showErrorbyCode(code:String)
    }

    interface Presenter {
        fun requestKalender()
        fun checkingResult(response: Response<String>)

    }

}
