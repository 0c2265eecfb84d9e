/*
 * Fetches a page for a key through Baak.service(), keeps one main element of its HTML and passes
 * the cleaned markup to the view. A 200 response goes to parseResult, any other code to
 * showErrorbyCode, and a transport failure to showErrorParsing. Parsing runs on a Needle
 * background thread, and the tabel and isError fields carry the outcome to the UI-thread step.
 */
package academic.info.mycampus.features.krs

import academic.info.mycampus.base.BasePresenter
import academic.info.mycampus.network.baak.Baak

import java.io.IOException

import needle.Needle
import needle.UiRelatedTask

import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.safety.Whitelist

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class KRSPresenter(private val mView: KRSContract.View) : BasePresenter(mView),
    KRSContract.Presenter {

    private var tabel: String? = null
    private var isError: Boolean = false

    init {
        // This callback is what gives the activity its mPresenter reference.
        mView.setPresenter(this)
    }

    override fun requestKrs(krs: String) {
        mView.showProgress()
        Baak.service().krs(krs).enqueue(object : Callback<String?> {
            override fun onResponse(
                call: Call<String?>?,
                response: Response<String?>
            ) {
                if (response.code() == 200) {
                    parseResult(response)
                } else {
                    mView.showErrorbyCode(response.code().toString())
                }
            }

            override fun onFailure(
                call: Call<String?>?,
                t: Throwable?
            ) {
                mView.showErrorParsing()
            }
        })
    }

    fun parseResult(response: Response<String?>) {
        // doWork runs off the main thread and thenDoUiRelatedWork afterwards on the UI thread, so
        // the view is touched only there; the Int result is unused.
        Needle.onBackgroundThread().execute(object: UiRelatedTask<Int>() {
            override fun doWork(): Int? {
                try {
                    val tabelJadwal: Element? = Jsoup.parse(response.body())
                        .select("main.page-content.section-5.section-md-114").first()
                    if (tabelJadwal != null) {
                        isError = false
                        // The relaxed whitelist with class and style allowed on every element
                        // keeps the markup styleable by the view's stylesheet.
                        tabel = Jsoup.clean(
                            tabelJadwal.toString(),
                            Whitelist.relaxed().addAttributes(":all", "class", "style")
                        )
                    } else {
                        // A page without the matching element is reported as a parsing error, not
                        // shown empty.
                        isError = true
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                return null
            }

            override fun thenDoUiRelatedWork(result: Int?) {
                if (isError) {
                    mView.showErrorParsing()
                } else {
                    mView.insertKrs(tabel!!)
                }
            }
        })
    }
}
