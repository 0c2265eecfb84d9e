/*
 * Fetches exam-related HTML pages through the Baak service and turns them into lists the view can
 * show. requestDaftarUU loads the selection page, and parseResult reads its option entries into
 * Spinner items. requestJurusanUU loads one department's page, and parseUjian reads its table rows
 * into UU items. Each request shows progress first and sends non-200 codes and network failures
 * straight to the view. A 200 body goes to a Needle task that parses on a background thread and
 * reports in thenDoUiRelatedWork on the UI thread, with uuList, isError, isEmpty and err_string
 * carrying parseResult's outcome between the two steps.
 */
package academic.info.mycampus.features.ujian

import academic.info.mycampus.base.BasePresenter
import academic.info.mycampus.model.Spinner
import academic.info.mycampus.model.UU
import academic.info.mycampus.network.baak.Baak
import java.io.IOException
import needle.Needle
import needle.UiRelatedTask
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UUPresenter(private val mView: UUContract.View) : BasePresenter(mView), UUContract.Presenter{
    /**
     * Reused across calls: parseResult clears and refills this same instance, and that instance is
     * what insertDaftarUU receives.
     */
    private var uuList = ArrayList<Spinner>()
    private var isError: Boolean = false
    /**
     * Set when the form group holds at most one option; it is only ever true on the non-error
     * path, so it never holds together with isError.
     */
    private var isEmpty: Boolean = false
    /**
     * Message for the error case: the text of the page's first <main>, or "kosong" when the page
     * has none.
     */
    private var err_string: String? = null

    /**
     * The view gets this presenter as soon as it is built, so it can call the request methods
     * right away.
     */
    init {
        mView.setPresenter(this)
    }

    override fun requestDaftarUU() {
        mView.showProgress()
        Baak.service().uu().enqueue(object : Callback<String> {
            // Any failure to get a response ends in showErrorParsing; the Throwable is not passed
            // to the view.
            override fun onFailure(call: Call<String>?, t: Throwable?) {
                mView.showErrorParsing()
            }

            override fun onResponse(call: Call<String>?, response: Response<String>) {
                // Only an exact 200 is parsed; any other code, other 2xx included, goes to the
                // view as its number in text.
                if (response.code() == 200) {
                    parseResult(response)
                } else {
                    mView.showErrorbyCode(response.code().toString())
                }
            }

        })
    }

    override fun requestJurusanUU(jurusan: String) {
        mView.showProgress()
        Baak.service().uu_jurusan(jurusan).enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>?, t: Throwable?) {
                mView.showErrorParsing()
            }

            override fun onResponse(call: Call<String>?, response: Response<String>) {
                if (response.code() == 200) {
                    parseUjian(response)
                } else {
                    mView.showErrorbyCode(response.code().toString())
                }
            }

        })
    }

    fun parseResult(response: Response<String>) {
        uuList.clear()
        Needle.onBackgroundThread().execute(object : UiRelatedTask<Int?>() {
            override fun doWork(): Int? {
                try {
                    isEmpty = false
                    val document = Jsoup.parse(response.body())
                    // Without the form group the page is an error page; its message sits in <main>
                    val formGroup: Element? = document.select("div.form-group").first()
                    if (formGroup == null){
                        isError = true
                        val errMsg: Element? = document.select("main").first()
                        if (errMsg == null){
                            err_string = "kosong"
                        } else {
                            err_string = errMsg.text()
                        }
                    } else {
                        isError = false
                        // A select with 0 or 1 option counts as empty; with 3 options, all three,
                        // the first one included, become Spinner items in page order.
                        val jumlah: Int = formGroup.select("option").size
                        if (jumlah > 1) {
                            for (i in 0 until jumlah) {
                                val option = formGroup.select("option").get(i)
                                // The option's value attribute becomes the code and its visible
                                // text the name.
                                val kode = option.attr("value")
                                val nama_prodi = option.text()
                                val item = Spinner(nama_prodi, kode)
                                uuList.add(item)
                            }
                        } else {
                            isEmpty = true
                        }
                    }
                } catch (e: IOException){
                    e.printStackTrace()
                }
                // The return value is unused; the outcome reaches the UI step only through the
                // fields.
                return null
            }

            override fun thenDoUiRelatedWork(result: Int?) {
                // isEmpty is checked first, then isError, and only a successful parse with at
                // least two options reaches insertDaftarUU.
                if (isEmpty) {
                    mView.showErrorbyReason("Daftar UU Kosong")
                } else if (isError){
                    mView.showErrorbyReason(err_string!!)
                    // The error case also disables the spinner, while the empty case leaves it
                    // usable.
                    mView.disableSpinner()
                } else {
                    mView.insertDaftarUU(uuList)
                }
            }
        })
    }

    //Ujian List
    fun parseUjian(response: Response<String>){
        // A new list for each parse, so rows from another department never mix into it.
        val ujianList = ArrayList<UU>()
        // A local flag shared by the two task steps of this call only.
        var isError = false
        Needle.onBackgroundThread().execute(object : UiRelatedTask<Int?>() {
            override fun doWork(): Int? {
                try {
                    val document = Jsoup.parse(response.body())
                    val table = document.select("table.table.table-custom.table-primary.table-fixed.bordered-table.stacktable.small-only").first()
                    // A missing table makes first() give null, and this line then throws; the
                    // catch turns that into isError.
                    val jumlah = table.select("tr").size
                    // Starts at 1, so the first tr is skipped and never becomes a UU item.
                    for (i in 1 until jumlah) {
                        val row = table.select("tr").get(i)
                        // The first cell is not read. Cells 1 to 5 are hari, tanggal, waktu, mk
                        // and ruang.
                        val col2 = row.select("td").get(1)
                        val col3 = row.select("td").get(2)
                        val col5 = row.select("td").get(4)
                        val col4 = row.select("td").get(3)
                        val col6 = row.select("td").get(5)

                        val hari = col2.text()
                        val tanggal = col3.text()
                        val mk = col5.text()
                        val waktu = col4.text()
                        val ruang = col6.text()

                        // UU takes waktu before mk, that is cell 3 before cell 4.
                        val item = UU(hari, tanggal, waktu, mk, ruang)
                        ujianList.add(item)
                    }
                } catch (e: Exception){
                    // Any exception, not only I/O, ends the parse as an error.
                    e.printStackTrace()
                    isError = true
                }
                return null
            }

            override fun thenDoUiRelatedWork(result: Int?) {
                // A page without the exam table is an error; a table without rows gives an empty list.
                if (isError) mView.showErrorParsing() else mView.insertAllData(ujianList)
            }
        })
    }
}
