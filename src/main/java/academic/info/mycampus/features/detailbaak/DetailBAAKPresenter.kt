/*
 * Fetches an article page asynchronously through the Baak Retrofit service, checks the status code
 * and parses the HTML off the main thread with Jsoup. Needle's UiRelatedTask then reports to the
 * view on the UI thread. The tabel field carries the extracted HTML from the background step to
 * the UI step.
 */
package academic.info.mycampus.features.detailbaak

import academic.info.mycampus.base.BasePresenter
import academic.info.mycampus.network.baak.Baak

import needle.Needle
import needle.UiRelatedTask

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DetailBAAKPresenter(private val mView: DetailBAAKContract.View) : BasePresenter(mView), DetailBAAKContract.Presenter {
    /**
     * Registering in init means constructing the presenter is the only setup the view needs.
     */
    init {
        mView.setPresenter(this)
    }

    override fun requestBerita(berita: String) {
        // Progress is shown before enqueueing, so the view stays in its loading state until one of
        // the callbacks below runs.
        mView.showProgress()
        Baak.service().berita(berita).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>?, response: Response<String>) {
                // Only exactly 200 is parsed; every other status, including other 2xx codes, goes
                // to showErrorbyCode.
                if (response.code() == 200) {
                    parseResult(response)
                } else {
                    mView.showErrorbyCode(response.code().toString())
                }
            }

            // Transport failures are reported through the same view method as a page with no
            // article.
            override fun onFailure(call: Call<String>?, t: Throwable?) {
                mView.showErrorParsing()
            }
        })
    }

    private var tabel: String? = null
    fun parseResult(response: Response<String>) {
        // doWork runs on a background thread and thenDoUiRelatedWork on the UI thread. The Int
        // result is unused (null), so the data travels through tabel.
        Needle.onBackgroundThread().execute(object : UiRelatedTask<Int>() {
            override fun doWork(): Int? {
                try {
                    val doc: Document = Jsoup.parse(response.body())
                    // Keeps the outer HTML of the first div matching all three classes. On an
                    // exception the trace is printed and tabel keeps its previous value.
                    tabel = doc
                            .select("div.cell-sm-8.cell-md-8.text-md-left")
                            .first().toString()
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
}
