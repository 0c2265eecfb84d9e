package academic.info.mycampus.features.profil

import academic.info.mycampus.base.BaseView

/**
 * The profile shows what login stored; the presenter fetches the academic record in a session of
 * its own and logs out.
 */
interface ProfilContract {
    interface View : BaseView<Presenter> {
        fun showProgress()
        fun showErrorbyCode(code: String)
        fun showErrorParsing()
        fun insertAkademik(input: String)
        fun logout()
    }

    interface Presenter {
        fun requestAkademik(username: String, password: String)
        fun requestLogout()
    }
}
