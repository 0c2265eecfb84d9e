/*
 * Declares the view/presenter pair for the schedule screen: the presenter requests and parses a
 * schedule by class, and the view shows progress, results or errors. The lecturer bottom sheet
 * calls cariFromJadwal through its host activity.
 */
package academic.info.mycampus.features.jadwal

import academic.info.mycampus.base.BaseView
import academic.info.mycampus.model.Jadwal

import java.util.ArrayList

interface JadwalContract {
    interface View : BaseView<Presenter> {
        fun showProgress()
        fun insertAllData(input: ArrayList<Jadwal>)
        fun showErrorbyReason(reason: String)
        fun showErrorbyCode(code: String)
        fun showErrorParsing()
        fun showSnackbar(message: String)
        fun disableMenu()
        fun getJadwal(kelas: String)
        fun cariFromJadwal(input: String)
    }

    interface Presenter {
        fun requestJadwal(kelas: String)
        fun testJadwal()
        fun parseJadwal(jadwal: String)
    }
}
