/*
 * Shows a list of UU records in a RecyclerView. onCreateViewHolder inflates item_uu for each new
 * row, and onBindViewHolder copies the record at that position into the row's five text fields.
 * The adapter reads the list it was given on every bind and count, so items added to that list
 * appear only after the owner notifies the adapter.
 */
package academic.info.mycampus.adapter

import academic.info.mycampus.R
import academic.info.mycampus.model.UU

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * Lists the main-exam (UU) rows of one department.
 */
class UUAdapter(private val mContext: Context, private val mListItems: ArrayList<UU>) : RecyclerView.Adapter<UUAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(mContext)
        val v = layoutInflater.inflate(R.layout.item_uu, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(mListItems[position])

    override fun getItemCount(): Int = mListItems.size

    inner class ViewHolder (view: View): RecyclerView.ViewHolder(view) {

        val hari : TextView = view.findViewById(R.id.tvHari)
        val tanggal : TextView = view.findViewById(R.id.tvTanggal)
        val waktu : TextView = view.findViewById(R.id.tvWaktu)
        val mk : TextView = view.findViewById(R.id.tvMK)
        val ruang : TextView = view.findViewById(R.id.tvRuang)

        /**
         * Every field is overwritten on each bind, so a recycled row never keeps text from an
         * earlier record.
         */
        fun bind(uu: UU) {
            hari.text = uu.mHari
            tanggal.text = uu.mTanggal
            waktu.text = uu.mWaktu
            mk.text = uu.mMK
            ruang.text = uu.mRuang
        }
    }
}
