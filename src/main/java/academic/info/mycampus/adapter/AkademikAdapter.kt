/*
 * Lists Akademik course records in a RecyclerView, one item_akademik row each, showing code, name,
 * credit value, grade and semester. Each bind also derives two display choices from the record:
 * whether the ivUU icon is shown and which color the grade text takes. Taps go to a listener set
 * through setOnItemClickListener, and that listener must be registered before rows are bound for
 * it to reach them.
 */
package academic.info.mycampus.adapter

import academic.info.mycampus.R
import academic.info.mycampus.model.Akademik

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

class AkademikAdapter(private val mContext: Context, private val mListItems: ArrayList<Akademik>) : RecyclerView.Adapter<AkademikAdapter.ViewHolder>() {
    private var mOnItemClickListener : OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    fun getItem(position: Int): Akademik = mListItems[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(mContext)
        val v = layoutInflater.inflate(R.layout.item_akademik, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(mListItems[position])

    override fun getItemCount(): Int = mListItems.size

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val kodeMk = view.findViewById<TextView>(R.id.tvKodeMK)
        private val namaMk = view.findViewById<TextView>(R.id.tvNamaMK)
        private val sks = view.findViewById<TextView>(R.id.tvSKSMK)
        private val nilai = view.findViewById<TextView>(R.id.tvNilai)
        private val semester = view.findViewById<TextView>(R.id.tvSemester)
        private val uu = view.findViewById<ImageView>(R.id.ivUU)

        fun bind(akademik: Akademik) {
            if (mOnItemClickListener != null) {
                itemView.setOnClickListener { mOnItemClickListener?.onItemClick(akademik) }
            }

            kodeMk.text = akademik.mKodeMK
            namaMk.text = akademik.mNamaMK
            sks.text = akademik.mSKS
            nilai.text = akademik.mNilai
            // Drops the first character of mSemester, so the value must be non-empty or substring
            // throws; a four-character value shows its last three characters.
            semester.text = akademik.mSemester.substring(1)

            // A "U" anywhere in mJenis shows the icon. GONE frees the icon's space, and both
            // branches must set visibility because a recycled row keeps the previous row's
            // setting.
            if (akademik.mJenis.contains("U")) {
                uu.visibility = View.VISIBLE
            } else {
                uu.visibility = View.GONE
            }

            // Checked in the order A, B, C against the grade text: "A" and "B+" turn green, "C"
            // turns orange, and anything else, such as "D" or an empty grade, turns red.
            if (akademik.mNilai.contains("A")) {
                nilai.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorGreen))
            } else if (akademik.mNilai.contains("B")) {
                nilai.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorGreen))
            } else if (akademik.mNilai.contains("C")) {
                nilai.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorOrange))
            } else {
                nilai.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorRed))
            }
        }

    }
}
