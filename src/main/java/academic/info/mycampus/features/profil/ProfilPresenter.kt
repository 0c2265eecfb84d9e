/*
 * Fetches the academic page in two steps over one service. A login request comes first, and its
 * response is checked for a logged-in page; only then is the akademik request sent, relying on the
 * session that the login set up. Each result goes back to the view. Logout calls the site and then
 * tells the view to log out. The init block registers the presenter with its view, so constructing
 * it is enough.
 */
package academic.info.mycampus.features.profil

import academic.info.mycampus.base.BasePresenter
import academic.info.mycampus.network.Studentsite
import org.jsoup.Jsoup
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfilPresenter(private val mView: ProfilContract.View) : BasePresenter(mView), ProfilContract.Presenter {

    /**
     * One service for the whole screen: its cookies carry the login session to akademik and logout.
     */
    private val service = Studentsite.service()

    init {
        mView.setPresenter(this)
    }

    override fun requestAkademik(username: String, password: String) {
        mView.showProgress()
        service.login(username, password).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>?, response: Response<String>) {
                // As in LoginPresenter, only a page with div.user-img is a logged-in session.
                if (response.code() != 200) {
                    mView.showErrorbyCode(response.code().toString())
                } else if (Jsoup.parse(response.body()).select("div.user-img").first() == null) {
                    mView.showErrorParsing()
                } else {
                    requestAkademikPage()
                }
            }

            // Network failures and parsing failures both go to showErrorParsing, so the view
            // cannot tell them apart.
            override fun onFailure(call: Call<String>?, t: Throwable?) {
                mView.showErrorParsing()
            }
        })
    }

    private fun requestAkademikPage() {
        service.akademik().enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>?, response: Response<String>) {
                if (response.code() == 200) {
                    // Any 200 body is handed to the view unparsed, and the view starts the
                    // akademik screen with it.
                    mView.insertAkademik(response.body()!!)
                } else {
                    // A non-200 status reaches the view as its string, e.g. 302 becomes "302".
                    mView.showErrorbyCode(response.code().toString())
                }
            }

            override fun onFailure(call: Call<String>?, t: Throwable?) {
                mView.showErrorParsing()
            }
        })
    }

    // The stored login is cleared whether or not the site could be reached.
    override fun requestLogout() {
        service.logout().enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>?, response: Response<String>) {
                mView.logout()
            }

            override fun onFailure(call: Call<String>?, t: Throwable?) {
                mView.logout()
            }
        })
    }
}
