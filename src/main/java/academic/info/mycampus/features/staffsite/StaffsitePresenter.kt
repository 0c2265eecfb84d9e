/*
 * Searches staff by name over the network and turns the returned HTML page into Staff entries for
 * the view. requestStaffsite shows progress and enqueues the search, and a 200 reply hands its
 * body to checkingResult. That method parses on a background thread through Needle, then reports
 * on the UI thread. The background step and the UI step share staffsiteList, isError and
 * errMessage, so the UI step reads whatever doWork last wrote.
 */
package academic.info.mycampus.features.staffsite

import academic.info.mycampus.base.BasePresenter
import academic.info.mycampus.model.Staff
import academic.info.mycampus.network.staffsite.Staffsite
import needle.Needle
import needle.UiRelatedTask
import org.jsoup.Jsoup
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class StaffsitePresenter(private val mView: StaffsiteContract.View): BasePresenter(mView), StaffsiteContract.Presenter {

    /**
     * Reused across searches: it is cleared at the start of each checkingResult and handed whole
     * to the view on success.
     */
    private var staffsiteList: ArrayList<Staff> = ArrayList()
    /**
     * Together with errMessage this picks the UI outcome. An error with no message means the page
     * could not be read, and an error with a message means the site gave a reason.
     */
    private var isError: Boolean = false
    private var errMessage: String? = null

    init {
        mView.setPresenter(this)
    }

    override fun requestStaffsite(namanya: String){
        mView.showProgress()
        Staffsite.service().search(namanya).enqueue(object: Callback<String> {
            override fun onResponse(call: Call<String>?, response: Response<String>) {
                // Only status 200 is parsed. Any other status, such as 404, reaches the view as
                // the text "404".
                if (response.code() == 200) {
                    checkingResult(response.body()!!)
                } else {
                    mView.showErrorbyCode(response.code().toString())
                }
            }

            // Transport failures, such as having no connection, are shown the same way as an
            // unreadable page.
            override fun onFailure(call: Call<String>?, t: Throwable?) {
                mView.showErrorParsing()
            }
        })
    }

    override fun checkingResult(hasil: String) {
        staffsiteList.clear()
        var emailText: String? = null
        var siteText: String? = null
        Needle.onBackgroundThread().execute(object: UiRelatedTask<Int>() {

            override fun doWork(): Int? {
                try {
                    val doc = Jsoup.parse(hasil)
                    val centered = doc.select("div[align=center]")
                    // The staff table sits in the third centered div. A page with fewer such divs
                    // throws here and ends in the catch below.
                    val tabel = centered[2]
                    val tabelTabel = tabel.select("table")
                    val element = tabelTabel.first()
                    // If that div has no table, the site answered with a message instead of
                    // results, and that text, minus the link prompt, becomes errMessage.
                    if (element != null) {
                        isError = false
                        val size = element.select("tr").size

                        for (i in 0 until size) {
                            val tableRow = element.select("tr")[i]
                            // A row without a cell or a link (a header or notice row) holds no staff.
                            val td = tableRow.select("td").first() ?: continue

                            val emailAddress = td.select("a[href]").first() ?: continue
                            // The first link is the mail link, so "mailto:a@b" becomes "a@b".
                            emailText = emailAddress.attr("href").replace("mailto:", "")

                            val name = td.text().replace("[email]", "").replace("[homesite]", "")

                            // A second link is taken as the personal site. Without one, the URL is
                            // "-".
                            if (td.select("a[href]").size > 1) {
                                val site = td.select("a[href]")[1]
                                siteText = site.attr("href")
                            } else {
                                siteText = "-"
                            }

                            val staff = Staff(
                                mNama = name,
                                mEmail = emailText!!,
                                mUrl = siteText)

                            staffsiteList.add(staff)
                        }
                    } else {
                        isError = true
                        errMessage = tabel.text().replace("To view list of staff click here", "")
                    }
                } catch (e: Exception) {
                    // A page of another shape than the search page: no reason to show from it.
                    e.printStackTrace()
                    isError = true
                    errMessage = null
                }
                // The return value is not read, because the outcome travels through the shared
                // fields.
                return null
            }

            override fun thenDoUiRelatedWork(result: Int?) {

                if (isError && errMessage == null) {
                    mView.showErrorParsing()
                } else if (isError) {
                    mView.showErrorbyReason(errMessage!!)
                } else {
                    mView.insertAllData(staffsiteList)
                }
            }
        })
    }
}
