/*
 * Shows the exam schedule: a spinner of departments filled by the presenter, and a list of exam
 * entries for the chosen department. onCreate binds a UUPresenter, shows a start prompt in the
 * error text and asks for the department list. Each spinner choice then asks for that department's
 * schedule. The presenter answers through the View methods, which switch between a shimmer
 * placeholder list, the real list and an error text, and which update the item counter.
 */
package academic.info.mycampus.features.ujian

import academic.info.mycampus.R
import academic.info.mycampus.adapter.JadwalShimmerAdapter
import academic.info.mycampus.adapter.SimpleSpinnerItemSelected
import academic.info.mycampus.adapter.UUAdapter
import academic.info.mycampus.base.BaseActivity
import academic.info.mycampus.model.Spinner
import academic.info.mycampus.model.UU
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import kotlinx.android.synthetic.main.activity_ujian_utama.*

class UUActivity : BaseActivity(), UUContract.View {

    // The presenter calls this to bind itself. Until then, the ?. calls on mPresenter do nothing.
    override fun setPresenter(presenter: UUContract.Presenter) {
        mPresenter = presenter
    }

    private var mPresenter: UUContract.Presenter? = null
    private var isLoading: Boolean = false
    private val linLayoutManager by lazy { LinearLayoutManager(this) }

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as
         * an application context.
         */
        fun start(context: Context) {
            val starter = Intent(context, UUActivity::class.java)
            starter.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ujian_utama)
        val toolbar = toolbarUjian.findViewById<Toolbar>(R.id.toolbar)
        setToolbar(toolbar)
        setDisplayHome(true)
        UUPresenter(this)

        setToolbarTitle("" + getString(R.string.label_jadwal_uu))

        // The error text doubles as a prompt shown before any schedule arrives, with the counter
        // at 0.
        showErrorbyReason(getString(R.string.label_mulai_ujian))
        mPresenter?.requestDaftarUU()
    }

    override fun onStart() {
        super.onStart()
        loadAdMob(adView)
    }

    override fun insertDaftarUU(data: List<Spinner>) {

        // Names and values are kept in parallel lists, so one spinner position indexes both. For
        // example, position 2 shows jurusan[2] and requests jurusanValue[2].
        val jurusan: MutableList<String> = ArrayList()
        val jurusanValue: MutableList<String> = ArrayList()
        for (i in data.indices) {
            jurusan.add(data[i].nama)
            jurusanValue.add(data[i].value)
        }
        val jurusanAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, jurusan)
        jurusanAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spJurusan.adapter = jurusanAdapter

        // Android spinners also report their initial selection once laid out, so the first
        // department is usually requested without a tap.
        spJurusan.onItemSelectedListener = object : SimpleSpinnerItemSelected() {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                setToolbarTitle(jurusan[position])
                mPresenter?.requestJurusanUU(jurusanValue[position])

            }
        }
    }

    // A shimmer adapter fills the list as a loading placeholder until insertAllData or an error
    // method replaces it. labelUjian is set to INVISIBLE rather than GONE, so it keeps its space.
    override fun showProgress() {
        isLoading = true
        tvError.visibility = View.GONE
        rvUjian.visibility = View.VISIBLE
        labelUjian.visibility = View.INVISIBLE
        val listUjianAdapter by lazy { JadwalShimmerAdapter(this) }
        rvUjian.layoutManager = linLayoutManager
        rvUjian.adapter = listUjianAdapter
        listUjianAdapter.notifyDataSetChanged()
    }

    override fun showSnackbar(message: String) {
        Snackbar.make(rlUjian, message, Snackbar.LENGTH_SHORT).show()
    }

    // Turning off both clickable and enabled stops taps and any further selection.
    override fun disableSpinner() {
        spJurusan.isClickable = false
        spJurusan.isEnabled = false
    }

    override fun showErrorbyReason(reason: String) {
        isLoading = false
        rvUjian.visibility = View.GONE
        tvError.visibility = View.VISIBLE
        tvError.text = reason
        jumlahItem("0")
    }

    override fun showErrorbyCode(code: String) {
        isLoading = false
        rvUjian.visibility = View.GONE
        tvError.visibility = View.VISIBLE
        tvError.text = "${getString(R.string.error_parsing_jadwal_by_code)} $code"
        jumlahItem("0")
    }

    // Unlike the other error methods, this one also shows a snackbar with the same message.
    override fun showErrorParsing() {
        isLoading = false
        rvUjian.visibility = View.GONE
        showSnackbar(getString(R.string.error_parsing_ujian))
        tvError.visibility = View.VISIBLE
        tvError.text = getString(R.string.error_parsing_ujian)
        jumlahItem("0")
    }

    // Each result set gets a new UUAdapter. The counter shows its size, so 12 entries give "12 "
    // followed by the item label.
    override fun insertAllData(input: ArrayList<UU>) {
        isLoading = false
        rvUjian.visibility = View.VISIBLE
        val listUjianAdapter by lazy { UUAdapter(this, input) }
        rvUjian.layoutManager = linLayoutManager
        rvUjian.adapter = listUjianAdapter
        listUjianAdapter.notifyDataSetChanged()
        jumlahItem("${input.size}")
    }

    // Takes the count as text so the error paths can pass "0". It also makes the counter visible
    // again after showProgress hid it.
    private fun jumlahItem(jumlah: String) {
        labelUjian.visibility = View.VISIBLE
        tvAmount.text = "$jumlah ${getString(R.string.label_item)}"
    }
}
