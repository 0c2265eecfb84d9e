/*
 * Fetches a page as a String and hands the view one HTML block from it. Only an HTTP 200 reply is
 * parsed, off the UI thread through Needle. Other codes go to showErrorbyCode, and transport
 * failures go to showErrorParsing. The extracted block goes from doWork to thenDoUiRelatedWork
 * through the tabel field, not through the task's Int result, which is always null.
 */
package academic.info.mycampus.features.kebijakan

import academic.info.mycampus.base.BasePresenter
import academic.info.mycampus.network.kebijakan.Kebijakan
import java.io.IOException
import needle.Needle
import needle.UiRelatedTask
import org.jsoup.Jsoup
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class KebijakanPresenter(private val mView: KebijakanContract.View) : BasePresenter(mView), KebijakanContract.Presenter {

    override fun requestKebijakan() {
        mView.showProgress()
        Kebijakan.service().kebijakan().enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>?, response: Response<String>) {
                // Only exactly 200 is parsed. Another success code such as 204 is shown as an
                // error with "204".
                if (response.code() == 200) {
                    parseResult(response)

                } else {
                    mView.showErrorbyCode(response.code().toString())
                }
            }

            override fun onFailure(call: Call<String>?, t: Throwable?) {
                mView.showErrorParsing()
            }
        })
    }

    fun parseResult(response: Response<String>) {
        Needle.onBackgroundThread().execute(object : UiRelatedTask<Int>() {
            override fun doWork(): Int? {
                try {
                    val parse = Jsoup.parse(response.body())
                    // Matches a div that has both post-body and entry-content classes, and keeps
                    // only the first match.
                    val postBody = parse.select("div.post-body.entry-content").first()
                    // Turns &quot; entities into literal quotes before the view renders the HTML.
                    tabel = postBody.toString().replace("&quot;", "\"")
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                return null
            }

            override fun thenDoUiRelatedWork(result: Int?) {
                mView.insertKebijakan(tabel!!)
            }
        })
    }

    private var tabel: String? = null

    /**
     * Registering with the view here is why KebijakanActivity must construct this before it calls
     * requestKebijakan.
     */
    init {
        mView.setPresenter(this)
    }
}
