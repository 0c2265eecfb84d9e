/*
 * Downloads the academic calendar page as a string, parses its HTML with Jsoup on a background
 * thread, and passes the academic year and the calendar rows to the view. requestKalender clears
 * the list, shows progress and enqueues the request, and only a 200 response goes on to
 * checkingResult. There, doWork fills the shared fields kalenderList, ajaran, today and isError.
 * thenDoUiRelatedWork then reads those fields on the UI thread and shows either the data or a
 * parsing error.
 */
package academic.info.mycampus.features.kalender

import academic.info.mycampus.base.BasePresenter
import academic.info.mycampus.base.BaseView
import academic.info.mycampus.model.Kalender
import academic.info.mycampus.network.baak.Baak
import needle.Needle
import needle.UiRelatedTask
import org.jsoup.Jsoup
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class KalenderPresenter(private val mView: KalenderContract.View): BasePresenter(mView), KalenderContract.Presenter {

    /**
     * Filled by the background parse and cleared at the start of each request, so a finished
     * request's rows are not added to the next one's.
     */
    private var kalenderList: ArrayList<Kalender> = ArrayList()
    private var ajaran: String? = null
    private var today: String? = null
    /**
     * Written on every path of doWork before the UI step reads it, so a value from an earlier
     * request does not decide the outcome.
     */
    private var isError = false

    init {
        mView.setPresenter(this)
    }

    override fun requestKalender() {
        kalenderList.clear()
        mView.showProgress()
        Baak.service().kalender().enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>?, response: Response<String>) {
                // Only an exact 200 is parsed; any other status, such as 204 or 404, is shown to
                // the view as its numeric code string.
                if (response.code() == 200) {
                    checkingResult(response)
                } else {
                    mView.showErrorbyCode(response.code().toString())
                }
            }

            override fun onFailure(call: Call<String>?, t: Throwable?) {
                mView.showErrorParsing()
            }

        })
    }

    override fun checkingResult(response: Response<String>) {
        Needle.onBackgroundThread().execute(object : UiRelatedTask<Int>() {

            // The Int result is always null; the outcome travels through the class fields instead.
            override fun doWork(): Int? {
                try {
                    val document = Jsoup.parse(response.body())
                    // The page counts as valid only when at least two of these divs are present;
                    // otherwise the view gets a parsing error.
                    if (document.select("div.offset-top-5.offset-xs-top-5.offset-xl-top-5.inset-lg-right-100").size > 1) {
                        isError = false
                        // The second matching div holds the text kept as today.
                        today = document.select("div.offset-top-5.offset-xs-top-5.offset-xl-top-5.inset-lg-right-100")[1].text()
                        // the academic year follows an 18-character heading prefix
                        ajaran = document.select("h3").text().substring(18)
                        // Only the first tbody is read; if there is none, Jsoup's first() gives
                        // null and the exception lands in the catch below.
                        for (tr in document.select("tbody").first().select("tr")) {
                            val td = tr.select("td")
                            // A row with 3 cells adds two entries with mId 1 and 2, each pairing
                            // the first cell with cell mId.
                            for (i in 1 until td.size) {
                                val kalender = Kalender(td[0].text(), td[i].text())
                                kalender.mId = i
                                kalenderList.add(kalender)
                            }
                        }
                    } else {
                        isError = true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    isError = true
                }
                return null
            }

            override fun thenDoUiRelatedWork(result: Int?) {
                if (isError) {
                    mView.showErrorParsing()
                } else {
                    // ajaran is non-null here because isError is cleared only on the path that
                    // assigns it.
                    mView.kalender(ajaran!!)
                    mView.insertAllData(ajaran!!, kalenderList)
                }
            }
        })
    }

}
