/*
 * Shows a student's academic record by parsing an HTML string that arrives as the "akademik"
 * intent extra. onCreate wires up the presenter and the toolbar, then calls insertAllData. That
 * method parses the page with Jsoup on a Needle background thread, keeping summary cells in task
 * fields and course rows in akademikList. The UI callback then copies those values into text views
 * and binds the list to rvAkademik.
 */
package academic.info.mycampus.features.akademik

import academic.info.mycampus.R
import academic.info.mycampus.adapter.AkademikAdapter
import academic.info.mycampus.base.BaseActivity
import academic.info.mycampus.base.BaseLinearLayoutManager
import academic.info.mycampus.constants.AppConstant
import academic.info.mycampus.model.Akademik
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.Snackbar
import android.support.v7.widget.Toolbar
import android.widget.TextView
import kotlinx.android.synthetic.main.activity_akademik.*
import needle.Needle
import needle.UiRelatedTask
import org.jsoup.Jsoup
import org.jsoup.nodes.Element

class AkademikActivity : BaseActivity(), AkademikContract.View {
    private lateinit var mPresenter: AkademikContract.Presenter
    override fun setPresenter(presenter: AkademikContract.Presenter) {
        mPresenter = presenter
    }

    /**
     * Set from the parsed NPM cell on the UI thread; stays null until parsing finishes, and also
     * if that cell was never found.
     */
    internal var mNPM: String? = null
    /**
     * Filled on the background thread and read by the adapter on the UI thread. It is never
     * cleared, so calling insertAllData again appends duplicate rows.
     */
    val akademikList = ArrayList<Akademik>()
    companion object {
        fun start(akademik: String, context: Context) {
            val intent = Intent(context, AkademikActivity::class.java)
            intent.putExtra("akademik", akademik)
            // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_akademik)
        val toolbar: Toolbar = toolbarAkademik.findViewById(R.id.toolbar)
        setToolbar(toolbar)
        setDisplayHome(true)
        // The presenter's init calls setPresenter(this), so mPresenter is assigned during this
        // call.
        AkademikPresenter(this)

        val akademik = intent.getStringExtra("akademik")
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // The title uses the NPM stored in preferences, or an empty string, not the NPM parsed
        // from the page.
        val npm = prefs.getString(AppConstant.KEY_NPM, "")
        val ipk = getString(R.string.label_ipk)
        setToolbarTitle("$ipk $npm")
        insertAllData(akademik)
    }

    private fun setToolbarTitle(name: String) {
        val tvTitle = toolbarAkademik.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = name
    }

    override fun insertAllData(input: String) {
        // The Int result is unused because doWork always returns null. Only the fields and
        // akademikList carry data to the UI step.
        Needle.onBackgroundThread().execute(object : UiRelatedTask<Int>() {

            var npm: Element? = null
            var nama: Element? = null
            var ipkLokal: Element? = null
            var ipkUtama: Element? = null
            var ipkTotal: Element? = null
            var sks: Element? = null

            override fun doWork(): Int? {
                try {
                    val doc = Jsoup.parse(input)
                    // Indices count every td in the whole document, so these are cells 1, 3, 5, 7,
                    // 9 and 11 in document order. If a lookup fails, the catch block leaves that
                    // field and all later fields null.
                    npm = doc.select("td").get(1)
                    nama = doc.select("td").get(3)
                    ipkLokal = doc.select("td").get(5)
                    ipkUtama = doc.select("td").get(7)
                    ipkTotal = doc.select("td").get(9)
                    sks = doc.select("td").get(11)

                    // Course rows come from the second table matching all four classes (index 1);
                    // fewer matches throws into the catch.
                    val table = doc.select("table.table.table-bordered.table-striped.responsive").get(1)
                    val rowCount = table.select("tr").size
                    // Row 0 is the header row
                    for (i in 1 until rowCount) {
                        // Each row needs at least seven td cells, or the exception stops the loop.
                        // Rows added before the failure stay in the list.
                        val row = table.select("tr").get(i)
                        val kodeCell = row.select("td").first()
                        val namaCell = row.select("td").get(1)
                        val jenisCell = row.select("td").get(2)
                        val sksCell = row.select("td").get(3)
                        val nilaiCell = row.select("td").get(4)
                        val mutuCell = row.select("td").get(5)
                        val semesterCell = row.select("td").get(6)

                        val kodemk = kodeCell.text()
                        val namamk = namaCell.text()
                        val jenis = jenisCell.text()
                        val skss = sksCell.text()
                        val nilai = nilaiCell.text()
                        val mutu = mutuCell.text()
                        val semester = semesterCell.text()

                        val akademik = Akademik(kodemk, namamk, jenis, skss, nilai, mutu, semester)

                        akademikList.add(akademik)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return null
            }

            override fun thenDoUiRelatedWork(result: Int?) {
                // The safe calls leave a view empty when its cell was not found.
                mNPM = npm?.text()
                tvNama.text = nama?.text()
                tvNPM.text = npm?.text()
                tvIPKLokal.text = ipkLokal?.text()
                tvIPKUtama.text = ipkUtama?.text()
                tvIPKTotal.text = ipkTotal?.text()
                tvSKS.text = sks?.text()

                // The lazy delegates are read on the next lines, so they act as plain vals. Each
                // call creates a new adapter over the shared list.
                val linLayoutManager: BaseLinearLayoutManager by lazy { BaseLinearLayoutManager(this@AkademikActivity) }
                val adapter: AkademikAdapter by lazy { AkademikAdapter(this@AkademikActivity, akademikList) }
                rvAkademik.layoutManager = linLayoutManager
                rvAkademik.adapter = adapter
                adapter.notifyDataSetChanged()
            }

        })
    }

    override fun showSnackbar(message: String) {
        // Requires a CoordinatorLayout with id clAkademik in activity_akademik.
        Snackbar.make(findViewById<CoordinatorLayout>(R.id.clAkademik), message, Snackbar.LENGTH_SHORT).show()
    }
}
