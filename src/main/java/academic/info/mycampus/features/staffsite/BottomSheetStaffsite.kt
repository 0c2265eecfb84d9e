/*
 * Bottom sheet with two actions for one staff member, built from the fragment arguments nama,
 * email and url. The email row opens a chooser for a mailto intent, and the homesite row opens the
 * url in a viewer. Each row dismisses the sheet after starting its activity, and the url row is
 * hidden when there is no homesite.
 */
package academic.info.mycampus.features.staffsite

import academic.info.mycampus.R

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

class BottomSheetStaffsite : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_bottom_staffsite, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Requires the arguments nama, email and url that StaffsiteActivity puts.
        val nama = arguments!!.getString("nama")
        val email = arguments!!.getString("email")
        val url = arguments!!.getString("url")
        // Both labels use the name, so nama "X" gives "Email X" and "Homesite X".
        view.findViewById<TextView>(R.id.tvEmail).text = "Email $nama"
        view.findViewById<TextView>(R.id.tvUrl).text = "Homesite $nama"

        view.findViewById<LinearLayout>(R.id.llEmail).setOnClickListener {
            // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
            startActivity(Intent.createChooser(intent, getString(R.string.label_staffsite_kirim_email_melalui)))
            dismiss()
        }

        // "-" marks a staff member without a homesite.
        val llUrl = view.findViewById<LinearLayout>(R.id.llUrl)
        if (url == "-") {
            llUrl.visibility = View.GONE
        } else {
            llUrl.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                dismiss()
            }
        }
    }
}
