/*
 * Fetches the HTML pages of two news feeds through Retrofit, scrapes them with Jsoup on a Needle
 * background thread and gives the lists to the view on the UI thread. Each request method clears
 * its list and shows progress. A 200 response goes to the matching parse method, which fills the
 * list and sets an error flag. The UI step reads that flag afterwards. Lists and flags are fields
 * shared by the background and UI steps of each feed.
 */
package academic.info.mycampus.features.home

import academic.info.mycampus.base.BasePresenter
import academic.info.mycampus.model.Main
import academic.info.mycampus.model.MainBAAK
import academic.info.mycampus.network.Studentsite
import academic.info.mycampus.network.baak.Baak

import java.io.IOException
import java.util.ArrayList

import needle.Needle
import needle.UiRelatedTask

import org.jsoup.Jsoup

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomePresenter(private val mView: HomeContract.View) : BasePresenter(mView), HomeContract.Presenter {

    /**
     * The background step writes this flag and the UI step of the same task reads it. It is reset
     * at the start of every parse.
     */
    private var isError: Boolean = false
    private var isErrorBAAK: Boolean = false
    /**
     * The same list instance is refilled on every request and passed to the view each time.
     */
    private var mainList = arrayListOf<Main>()
    private var mainBAAKList = arrayListOf<MainBAAK>()

    init {
        // Registers itself with the view so the view can call the request methods.
        mView.setPresenter(this)
    }

    // Requesting Studentsite Info
    override fun requestBeritaStudentsite() {
        mainList.clear()
        mView.showProgressStudentsite()

        Studentsite.service().main_berita().enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>?, response: Response<String>?) {
                // Only status 200 is parsed. Any other status, or a null response, is reported by
                // code; a null response becomes the text "null".
                if ((response != null) && (response.code() == 200)) {
                    checkingBeritaResult(response)
                } else {
                    mView.showErrorStudentsitebyCode((response?.code()).toString())
                }
            }

            // Network failures are reported through the same callback as scraping failures.
            override fun onFailure(call: Call<String>?, t: Throwable?) {
                mView.showErrorStudentsiteParsing()
            }
        })
    }



    // Menghapus data lama dan jumlah asal array dimulai dengan 0
    override fun requestBeritaBAAK() {
        mainBAAKList.clear()
        mView.showProgressBAAK()

        Baak.service().kalender().enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>?, response: Response<String>?) {
                if ((response != null) && (response.code() == 200)) {
                    checkingBeritaBAAKResult(response)
                } else {
                    mView.showErrorBAAKbyCode((response?.code()).toString())
                }
            }

            override fun onFailure(call: Call<String>?, t: Throwable?) {
                mView.showErrorBAAKParsing()
            }
        })
    }



    // Parse Studentsite Info via Needle
    fun checkingBeritaResult(response: Response<String>) {
        // The Int result is unused: doWork returns null, and the UI step decides only from
        // isError.
        Needle.onBackgroundThread().execute(object : UiRelatedTask<Int>() {
            override fun doWork(): Int? {
                try {
                    isError = false
                    val document = Jsoup.parse(response.body())
                    // Each news item starts with one of these headers. A count of zero means the
                    // page did not match and is treated as an error.
                    val countBerita = document.select("h3.content-box-header.bg-default").size
                    if (countBerita != 0) {
                        for (i in 0..(countBerita - 1)) {

                            // Header i is paired with the i-th content wrapper, so both selectors
                            // must match in the same order and number.
                            val judul = document.select("h3.content-box-header.bg-default").get(i)
                            val konten = document.select("div.content-box-wrapper").get(i)
                            val tanggal = konten.select("div.font-gray").first()
                            // first() returns null when nothing matches, and the exception this
                            // causes is caught below and marks the parse as failed. Items already
                            // added stay in mainList.
                            val tautan = konten.select("div[align=left]").select("a").first()

                            // Only items flagged with the latest marker are kept, with the marker
                            // and its trailing space removed. Example: "[TERBARU] Jadwal UTS"
                            // becomes "Jadwal UTS", and mUrl keeps only what follows the berita
                            // path.
                            if (judul.text().contains("[TERBARU]")) {
                                val main = Main(
                                        mTitle = judul.text().replace("[TERBARU] ", ""),
                                        mDescription = konten.toString(),
                                        mDate = tanggal.text(),
                                        mUrl = tautan.attr("href").replace("/index.php/site/berita/", "")
                                )
                                // The id is the header's position on the page, not in the list, so
                                // ids skip numbers where unmarked items were dropped.
                                main.mId = i
                                mainList.add(main)
                            }
                        }
                    } else {
                        isError = true
                    }
                } catch (e: Exception) {
                    isError = true
                }
                return null
            }

            override fun thenDoUiRelatedWork(result: Int?) {
                if (isError) {
                    mView.showErrorStudentsiteParsing()
                } else {
                    mView.insertAllBeritaStudentsite(mainList)
                }
            }
        })
    }

    // Parse BAAK Info via Needle
    fun checkingBeritaBAAKResult(response: Response<String>) {
        Needle.onBackgroundThread().execute(object : UiRelatedTask<Int>() {
            override fun doWork(): Int? {
                try {
                    isErrorBAAK = false
                    val document = Jsoup.parse(response.body())
                    // Counts every post article on the page; zero counts as a parse error.
                    val countBerita = document.select("article.widget-post").size
                    if (countBerita != 0) {
                        // Starts at index 2, skipping the first two articles. With 5 articles it
                        // reads indices 2, 3 and 4 and yields 3 items with mId 2 to 4. With 1 or 2
                        // articles the range is empty, and an empty list is delivered without an
                        // error.
                        for (i in 2..(countBerita - 1)) {
                            val konten = document.select("article.widget-post").get(i)
                            val tanggalBAAK = konten.select("small.text-dark")
                            val judulIsiBAAK = konten.select("a")
                            // The anchor text includes the date, so the date text is removed to
                            // leave the title. mUrl keeps only what follows the site's news URL
                            // prefix.
                            val baak = MainBAAK(
                                    mTitle = judulIsiBAAK.text().replace(tanggalBAAK.text(), ""),
                                    mDate = tanggalBAAK.text(),
                                    mUrl = judulIsiBAAK.attr("href").replace("http://baak.gunadarma.ac.id/berita/", "")
                            )
                            baak.mId = i
                            mainBAAKList.add(baak)

                        }

                    } else {
                        isErrorBAAK = true
                    }
                } catch (e: IOException) {
                    isErrorBAAK = true
                }
                return null
            }

            // Runs on the UI thread after doWork and either shows the parse error or delivers the
            // filled list.
            override fun thenDoUiRelatedWork(result: Int?) {
                if (isErrorBAAK) {
                    mView.showErrorBAAKParsing()
                } else {
                    mView.insertAllBeritaBAAK(mainBAAKList)
                }
            }

        })
    }
}
