/*
 * Loads exam schedule pages through the Baak service for a value chosen in the view and turns them
 * into Ujian rows. requestUjian only checks that the page answers with 200 and then asks the view
 * to getUjian for the search value, while parseUjian takes page text from its caller and reads the
 * table. testUjian fetches the page without a progress indicator, and parseTestUjian only looks
 * for an error page, disabling the menu if it finds one. Parsing runs in Needle tasks: doWork on a
 * background thread, then thenDoUiRelatedWork on the UI thread.
 */
package academic.info.mycampus.features.ujian

import academic.info.mycampus.base.BasePresenter
import academic.info.mycampus.model.Ujian
import academic.info.mycampus.network.baak.Baak
import java.io.IOException
import needle.Needle
import needle.UiRelatedTask
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UjianPresenter(private val mView: UjianContract.View) : BasePresenter(mView), UjianContract.Presenter {
    /**
     * Cleared by parseTestUjian; parseUjian builds its own list and does not use this one.
     */
    private var ujianList = ArrayList<Ujian>()

    init {
        mView.setPresenter(this)
    }

    override fun requestUjian(ujian: String, cari: String) {
        mView.showProgress()
        Baak.service().ujian(ujian).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>?, t: Throwable?) {
                mView.showErrorParsing()
            }

            override fun onResponse(call: Call<String>?, response: Response<String>) {
                if (response.code() == 200){
                    // The response body is dropped here; on success only cari is passed back to
                    // the view.
                    mView.getUjian(cari)
                } else{
                    mView.showErrorbyCode(response.code().toString())
                }
            }
        })
    }

    override fun testUjian(ujian: String) {
        // Unlike requestUjian, this does not call showProgress first.
        Baak.service().ujian(ujian).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>?, t: Throwable?) {
                mView.showErrorParsing()
            }

            override fun onResponse(call: Call<String>?, response: Response<String>) {
                if (response.code() == 200){
                    // The template turns a null body into the text "null", which has no input
                    // element and so is handled as an error page with err_string "kosong".
                    parseTestUjian("${response.body()}")
                } else {
                    mView.showErrorbyCode(response.code().toString())
                }
            }

        })
    }

    fun parseTestUjian(hasil: String){
        ujianList.clear()
        // Local to each call and captured by its task, so separate calls do not share the outcome.
        var isError = false
        var err_string: String? = null
        Needle.onBackgroundThread().execute(object : UiRelatedTask<Int?>() {
            override fun doWork(): Int? {
                try {
                    isError = false
                    val document = Jsoup.parse(hasil)
                    // A page without any input field is an error page; its message sits in <main>
                    val input: Element? = document.select("input").first()
                    if (input == null){
                        isError = true
                        val errMsg: Element? = document.select("main").first()
                        if (errMsg == null){
                            err_string = "kosong"
                        } else{
                            err_string = errMsg.text()
                        }
                    } else {
                        isError = false
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                return null
            }

            // On success nothing reaches the view; only the error case shows the message and
            // disables the menu.
            override fun thenDoUiRelatedWork(result: Int?) {
                if(isError){
                    mView.showErrorbyReason(err_string!!)
                    mView.disableMenu()
                }
            }
        })
    }

    override fun parseUjian(cari: String, ujian: String){
        // A new list for each parse, so a later search does not clear or add to the one the view shows.
        val ujianList = ArrayList<Ujian>()
        var isError = false
        var err_string: String? = null
        Needle.onBackgroundThread().execute(object : UiRelatedTask<Int?>() {
            override fun doWork(): Int? {
                try {
                    isError = false
                    val document = Jsoup.parse(ujian)
                    val table = document.select("table.table.table-custom.table-primary.table-fixed.bordered-table.stacktable.small-only").first()
                    if(table != null) {
                        val jumlah = table.select("tr").size
                        // Row 0 is skipped as the header; each later row needs at least five td
                        // cells.
                        for (i in 1 until jumlah) {
                            val row = table.select("tr").get(i)
                            // The cells are hari, tanggal, mk, waktu and ruang.
                            val hari = row.select("td").first().text()
                            val tanggal = row.select("td").get(1).text()
                            val mk = row.select("td").get(2).text()
                            val waktu = row.select("td").get(3).text()
                            val ruang = row.select("td").get(4).text()

                            // cari is stored in every row, and Ujian takes mk before waktu, unlike
                            // UU.
                            val item = Ujian(cari, hari, tanggal, mk, waktu, ruang)
                            ujianList.add(item)
                        }
                    } else{
                        isError = true
                        // When the table is missing, the first h5 on the page supplies the error
                        // message.
                        val errMsg: Element? = document.select("h5").first()
                        if (errMsg == null){
                            err_string = "kosonhg"
                        } else {
                            err_string = errMsg.text()
                        }
                    }
                } catch (e: Exception) {
                    // An exception, such as a row with fewer than five cells, sets isError without
                    // err_string, so the UI step falls back to showErrorParsing and drops rows
                    // already read.
                    e.printStackTrace()
                    isError = true
                }
                return null
            }

            override fun thenDoUiRelatedWork(result: Int?) {
                if (isError){
                    // err_string is null only after an exception; a missing table always sets it,
                    // either to the h5 text or to a fixed fallback.
                    if (err_string == null) mView.showErrorParsing() else mView.showErrorbyReason(err_string!!)
                } else {
                    mView.insertAllData(ujianList)
                }
            }
        })
    }
}
