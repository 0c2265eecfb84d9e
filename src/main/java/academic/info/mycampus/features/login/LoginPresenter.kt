/*
 * Drives the login screen by calling remote services, reading the returned HTML with Jsoup and
 * telling the view what to show. A login runs as a chain: requestLogin sends the credentials, and
 * checkingResult reads the student number and photo path on a Needle background thread.
 * requestProfile then fetches that student's page, and checkingProfile pulls out the name and
 * class before handing everything to launchMain. cekLogin only picks the online or offline logo
 * from the site's status code, while cekRemoved and checkingRemoved may hide the academic features
 * based on a notice page. The isValid and isNull fields carry parse outcomes from each background
 * step to the UI-thread step that follows it.
 */
package academic.info.mycampus.features.login

import academic.info.mycampus.base.BasePresenter
import academic.info.mycampus.network.Studentsite
import academic.info.mycampus.network.kebijakan.Kebijakan
import academic.info.mycampus.network.profile.Profile

import java.io.IOException

import needle.Needle
import needle.UiRelatedTask

import org.jsoup.Jsoup

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginPresenter(private val mView: LoginContract.View) : BasePresenter(mView), LoginContract.Presenter {
    /**
     * Set in the background doWork of checkingResult and read in its UI-thread continuation to
     * choose between launching, failing quietly and an authorization error.
     */
    var isValid: Boolean = false
    /**
     * True when the notice page has no post body. It is set in the background and read on the UI
     * thread to choose the offline logo instead of the marker check.
     */
    var isNull: Boolean = false

    init {
        // Registers with the view during construction, so creating the presenter is enough to wire
        // it up.
        mView.setPresenter(this)
    }

    override fun cekRemoved() {
        Kebijakan.service().cek_removed().enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>?, response: Response<String>) {
                // Only a 200 body is inspected, so any other code leaves the view unchanged.
                if (response.code() == 200) {
                    checkingRemoved(response)
                }
            }

            override fun onFailure(call: Call<String>?, t: Throwable?) {

            }
        })
    }

    override fun cekLogin() {
        Studentsite.service().cek_login().enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>?, response: Response<String>) {
                // Any non-200 status, like a network failure, counts as offline.
                if (response.code() == 200) {
                    mView.loadOnlineLogo()
                } else {
                    mView.loadOfflineLogo()
                }
            }

            override fun onFailure(call: Call<String>?, t: Throwable?) {
                mView.loadOfflineLogo()
            }
        })
    }

    override fun requestLogin(username: String, password: String) {
        // The progress shown here ends through hideFailedProgress on failure or showErrorbyCode on
        // a non-200 status.
        mView.showProgress()
        Studentsite.service().login(username, password).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>?, response: Response<String>) {
                if (response.code() == 200) {
                    // The credentials travel down the whole chain because launchMain needs them at
                    // the end.
                    checkingResult(username, password, response)
                } else {
                    mView.showErrorbyCode(response.code().toString())
                }
            }

            override fun onFailure(call: Call<String>?, t: Throwable?) {
                mView.hideFailedProgress()
            }
        })
    }

    fun checkingRemoved(response: Response<String>) {
        var hasil: String? = null
        // Needle runs doWork off the main thread and then thenDoUiRelatedWork on it. The Int
        // result is unused because doWork returns null, and the outcome is passed through hasil
        // and isNull instead.
        Needle.onBackgroundThread().execute(object : UiRelatedTask<Int>() {
            override fun doWork(): Int? {
                try {
                    val document = Jsoup.parse(response.body())
                    // first() gives null when nothing matches, and that null drives the isNull
                    // branch.
                    val postBody = document.select("div.post-body.entry-content").first()
                    if (postBody != null) {
                        isNull = false
                        hasil = postBody.toString()
                        // Turns &quot; entities back into plain quotes before the marker check.
                        hasil = hasil!!.replace("&quot;", "\"")
                    } else {
                        isNull = true
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                return null
            }

            override fun thenDoUiRelatedWork(result: Int?) {
                if (!isNull) {
                    // The remote notice page hides the academic features when it carries this marker text
                    if (hasil!!.contains("Lucinta Luna")) {
                        mView.hideAcademicForever()
                    }
                } else {
                    // A page without the post body is treated the same as an unreachable service.
                    mView.loadOfflineLogo()
                }
            }
        })
    }

    override fun checkingResult(username: String, password: String, response: Response<String>) {
        var npm: String? = null
        var konten_foto: String? = null
        Needle.onBackgroundThread().execute(object : UiRelatedTask<Int>() {
            override fun doWork(): Int? {
                try {
                    val parse = Jsoup.parse(response.body())
                    val cek = parse.select("div.user-img").first()
                    if (cek != null) {
                        isValid = true
                        // Keeps the second span's HTML up to its first <br>, then strips the "NPM
                        // : " prefix, the "<span>" tag and every space. For example, "<span>NPM :
                        // 12 34<br>..." becomes "1234".
                        npm = parse.select("span")[1].toString().split("<br>").first().replace("NPM : ", "").replace("<span>", "").replace(" ", "")
                        val img = cek.select("img").first().attr("src")
                        // substring(1) drops the first character of src, so "/img/a.jpg" becomes
                        // "img/a.jpg" after the site base, which already ends in a slash.
                        konten_foto = "http://studentsite.gunadarma.ac.id/" + img.substring(1)
                    } else {
                        isValid = false
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return null
            }

            override fun thenDoUiRelatedWork(result: Int?) {
                // konten_foto stays null when the NPM or photo could not be read from the page.
                if (isValid && konten_foto != null) {
                    // npm is assigned before konten_foto, so a non-null konten_foto means npm was
                    // set as well.
                    requestProfile(npm!!, username, password, konten_foto!!)
                } else if (isValid) {
                    mView.hideFailedProgress()
                } else {
                    // A page without the user image block is taken to mean the credentials were
                    // rejected.
                    mView.showErrorAuthorization()
                }
            }
        })
    }

    fun requestProfile(npm: String, username: String, password: String, konten_foto: String) {
        // The profile page address is built from npm as a subdomain, and Profile.service receives
        // the same npm.
        Profile.service(npm).profil("http://" + npm + ".student.gunadarma.ac.id/").enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>?, response: Response<String>) {
                if (response.code() == 200) {
                    checkingProfile(response, npm, username, password, konten_foto)
                } else {
                    mView.showErrorProfilebyCode(response.code().toString())
                }
            }

            override fun onFailure(call: Call<String>?, t: Throwable?) {
                mView.hideFailedProfileProgress()
            }
        })
    }

    fun checkingProfile(response: Response<String>, npm: String, username: String, password: String, konten_foto: String) {
        var nama_mahasiswa: String? = null
        var kelas_mahasiswa: String? = null
        Needle.onBackgroundThread().execute(object : UiRelatedTask<Int>() {
            override fun doWork(): Int? {
                try {
                    val parse = Jsoup.parse(response.body())
                    val table = parse.select("table.adminlist").first()
                    // Cells 4 and 6 are read below, so at least seven cells are required.
                    if (table != null && table.select("td").size > 6) {
                        // Cell text such as ": Jane" becomes "Jane", and the same happens to the
                        // class cell.
                        nama_mahasiswa = table.select("td")[4].text().replace(": ", "")
                        kelas_mahasiswa = table.select("td")[6].text().replace(": ", "")
                    } else {
                        nama_mahasiswa = username
                        kelas_mahasiswa = "-"
                        // doWork runs off the UI thread, so the error is posted to the main
                        // thread. Login still continues with the fallback values.
                        Needle.onMainThread().execute { mView.showErrorProfilebyReason() }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                return null
            }

            override fun thenDoUiRelatedWork(result: Int?) {
                // Runs whether or not the profile table was found, using the username and "-" when
                // it was not.
                mView.launchMain(username, password, konten_foto, nama_mahasiswa!!, npm, kelas_mahasiswa!!)
            }
        })
    }
}
