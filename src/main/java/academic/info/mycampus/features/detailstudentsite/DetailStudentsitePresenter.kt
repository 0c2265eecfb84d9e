/*
 * Fetches a student-site news page and extracts its article block for the view. requestBerita
 * shows progress and enqueues an asynchronous call. A 200 response goes to parseResult, which
 * parses the HTML on a background thread and hands the result to the view on the UI thread. Other
 * status codes and failures go to the view's error methods.
 */
package academic.info.mycampus.features.detailstudentsite

import academic.info.mycampus.base.BasePresenter
import academic.info.mycampus.network.Studentsite

import needle.Needle
import needle.UiRelatedTask

import org.jsoup.Jsoup

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DetailStudentsitePresenter(private val mView: DetailStudentsiteContract.View) : BasePresenter(mView), DetailStudentsiteContract.Presenter {

    override fun requestBerita(berita: String) {
        mView.showProgress()

        Studentsite.service().berita(berita).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>?, response: Response<String>) {
                // Only exactly 200 is parsed. For example, a 404 reaches the view as the text
                // "404".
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

    private var tabel: String? = null
    fun parseResult(response: Response<String>) {
        // The value doWork returns is not used. The extracted fragment reaches thenDoUiRelatedWork
        // through the tabel field.
        Needle.onBackgroundThread().execute(object : UiRelatedTask<Int>() {
            override fun doWork(): Int? {
                try {
                    // Keeps the outer HTML of the first div with class content-box.
                    val element = Jsoup.parse(response.body()).select("div.content-box").first()
                    tabel = element.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                return null
            }

            override fun thenDoUiRelatedWork(result: Int?) {
                // A page without the article leaves tabel null.
                if (tabel != null) mView.insertBerita(tabel!!) else mView.showErrorParsing()
            }
        })
    }

    init {
        mView.setPresenter(this)
    }


}
