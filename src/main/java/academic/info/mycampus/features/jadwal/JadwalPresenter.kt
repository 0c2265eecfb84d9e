/*
 * Fetches the schedule page through the Baak service and turns its HTML into Jadwal rows or error
 * messages for the view. testJadwal passes the page body to parseTestJadwal, while requestJadwal
 * only asks the view to call getJadwal for the class. Both parse methods run Jsoup on a Needle
 * background thread, set local error flags there and read them in thenDoUiRelatedWork to update
 * the view.
 */
package academic.info.mycampus.features.jadwal

import academic.info.mycampus.base.BasePresenter
import academic.info.mycampus.model.Jadwal
import academic.info.mycampus.network.baak.Baak
import needle.Needle
import needle.UiRelatedTask
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException

class JadwalPresenter(private val mView: JadwalContract.View) : BasePresenter(mView), JadwalContract.Presenter {

    private var jadwalList = ArrayList<Jadwal>()

    init {
        // Hands itself to the view on construction, so callers only need to build it.
        mView.setPresenter(this)
    }

    override fun testJadwal() {
        Baak.service().jadwal().enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>?, response: Response<String>) {
                // Only an exact 200 counts as success; any other status goes to the view as its
                // number in text.
                if (response.code() == 200) {
                    parseTestJadwal(response.body().toString())
                } else {
                    mView.showErrorbyCode(response.code().toString())
                }
            }

            override fun onFailure(call: Call<String>?, t: Throwable?) {
                mView.showErrorParsing()
            }
        })
    }

    override fun requestJadwal(kelas: String) {
        mView.showProgress()
        Baak.service().jadwal().enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>?, response: Response<String>) {
                if (response.code() == 200) {
                    // On success the body is not used; the view is asked to load the schedule for
                    // kelas.
                    mView.getJadwal(kelas)
                } else {
                    mView.showErrorbyCode(response.code().toString())
                }
            }

            override fun onFailure(call: Call<String>?, t: Throwable?) {
                mView.showErrorParsing()
            }
        })
    }

    /**
     * Treats a page with no input element as an error: the first main element's text, or "kosong"
     * when there is no main element, is shown as the reason and the menu is disabled; a page that
     * has an input element leads to no call on the view.
     */
    fun parseTestJadwal(hasil: String) {
        jadwalList.clear()
        var isError = false
        var errString: String? = null
        Needle.onBackgroundThread().execute(object : UiRelatedTask<Int>() {
            override fun doWork(): Int? {
                try {
                    isError = false
                    val docTest = Jsoup.parse(hasil)
                    if (docTest.select("input").first() == null) {
                        isError = true
                        val errEl = docTest.select("main").first()
                        if (errEl == null) {
                            errString = "kosong"
                        } else {
                            errString = errEl.text()
                        }
                    } else {
                        isError = false
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                return null
            }

            override fun thenDoUiRelatedWork(result: Int?) {
                if (isError) {
                    mView.showErrorbyReason(errString!!)
                    mView.disableMenu()
                }
            }
        })
    }

    /**
     * Builds one Jadwal per table row; a missing table gives a reason from the first h5, or
     * "kosong", while an exception leaves errString null and gives the generic parsing error.
     */
    override fun parseJadwal(jadwal: String) {
        // A new list for each parse, so a later search does not clear or add to the one the view shows.
        val jadwalList = ArrayList<Jadwal>()
        var isError = false
        var errString: String? = null
        Needle.onBackgroundThread().execute(object : UiRelatedTask<Int>() {
            override fun doWork(): Int? {
                try {
                    val docJadwal = Jsoup.parse(jadwal)

                    val tableEl = docJadwal.select("table.table.table-custom.table-primary.table-fixed" +
                            ".bordered-table.stacktable.small-only").first()
                    if (tableEl != null) {
                        isError = false
                        // Starts at 1 to skip the header row, so a table with only a header yields
                        // an empty list and no error.
                        for (i in 1 until tableEl.select("tr").size) {
                            val trEl = tableEl.select("tr")[i]
                            val kelasEl: Element? = trEl.select("td").first()
                            // A row with fewer than six td cells throws here and fails the whole
                            // page, not just that row.
                            val hariEl: Element? = trEl.select("td")[1]
                            val mkEl: Element? = trEl.select("td")[2]
                            val waktuEl: Element? = trEl.select("td")[3]
                            val ruangEl: Element? = trEl.select("td")[4]
                            val dosenEl: Element? = trEl.select("td")[5]

                            val kelas = kelasEl!!.text()
                            val hari = hariEl!!.text()
                            val mk = mkEl!!.text()
                            val waktu = waktuEl!!.text()
                            val ruang = ruangEl!!.text()
                            // Removes at most one space at the very start of the lecturer text.
                            val dosen = dosenEl!!.text().replaceFirst(Regex("^ "), "")
                            val data = Jadwal(kelas, hari, mk, waktu, ruang, dosen)
                            jadwalList.add(data)
                        }
                    } else {
                        isError = true
                        val errEl = docJadwal.select("h5").first()
                        if (errEl == null) {
                            errString = "kosong"
                        } else {
                            errString = errEl.text()
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    isError = true
                }
                return null
            }

            override fun thenDoUiRelatedWork(result: Int?) {
                if (isError) {
                    // A null errString means the failure came from an exception, so the generic
                    // parsing message is shown.
                    if (errString == null) mView.showErrorParsing() else mView.showErrorbyReason(errString!!)
                } else {
                    mView.insertAllData(jadwalList)
                }
            }
        })
    }
}
