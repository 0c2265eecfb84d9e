/*
 * Bottom sheet shown for a lecturer name with two actions: open the staff page or search the
 * schedule by that name. The name comes from the fragment arguments and labels both actions. Each
 * click acts and then dismisses the sheet.
 */
package academic.info.mycampus.features.jadwal

import academic.info.mycampus.R
import academic.info.mycampus.features.staffsite.StaffsiteActivity

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

class BottomSheetJadwal : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_bottom_jadwal, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Requires arguments that hold a String under "nama_dosen"; if the arguments are missing
        // or hold another type, this line throws.
        val nama_dosen: String = arguments!!.getSerializable("nama_dosen") as String
        this.view!!.findViewById<TextView>(R.id.tvProfil).text = "Lihat $nama_dosen"
        this.view!!.findViewById<TextView>(R.id.tvUrl).text = "Jadwal $nama_dosen"

        this.view!!.findViewById<LinearLayout>(R.id.llProfil).setOnClickListener {
            // The name is cut at the first comma, otherwise at the first period, otherwise used
            // whole; the comma wins when both occur. Example: "Dosen A, S.Kom." gives "Dosen A",
            // and "Dosen B.Sc" gives "Dosen B".
            when {
                nama_dosen.contains(",") -> {
                    val nama = nama_dosen.substring(0, nama_dosen.indexOf(","))
                    startActivity(StaffsiteActivity.jadwal(context!!, nama, true))
                    dismiss()
                }
                nama_dosen.contains(".") -> {
                    val nama = nama_dosen.substring(0, nama_dosen.indexOf("."))
                    startActivity(StaffsiteActivity.jadwal(context!!, nama, true))
                    dismiss()
                }
                else -> {
                    startActivity(StaffsiteActivity.jadwal(context!!, nama_dosen, true))
                    dismiss()
                }
            }
        }

        this.view!!.findViewById<LinearLayout>(R.id.llJadwal).setOnClickListener {
            (activity as JadwalActivity).cariFromJadwal(nama_dosen)
            dismiss()
        }
    }
}
