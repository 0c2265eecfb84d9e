/*
 * Defines the two-way contract between the login screen and its presenter. The View exposes logo,
 * validation, progress, error and navigation callbacks. The Presenter takes login requests and
 * state checks, and checkingResult receives the credentials along with a Retrofit
 * Response<String>.
 */
package academic.info.mycampus.features.login

import academic.info.mycampus.base.BaseView
import android.widget.EditText
import retrofit2.Response

interface LoginContract {
    interface View : BaseView<Presenter> {
        fun loadOfflineLogo()
        fun loadOnlineLogo()
        /**
         * It takes the EditText views rather than their text, so the implementation can focus the
         * field that failed and read its contents.
         */
        fun validatelogin(username: EditText, password: EditText)
        fun showSnackbar(message: String)
        fun showErrorAuthorization()
        fun showErrorbyCode(code: String)
        fun showErrorProfilebyCode(code: String)
        fun showErrorProfilebyReason()
        fun showProgress()
        fun hideFailedProfileProgress()
        fun hideFailedProgress()
        fun launchMain(username: String, password: String, foto: String, nama: String, npm: String, kelas: String)
        fun hideAcademicForever()
        fun showAcademicForever()
    }

    interface Presenter {
        fun checkingResult(username: String, password: String, response: Response<String>)
        fun requestLogin(username: String, password: String)
        fun cekLogin()
        fun cekRemoved()
    }
}
