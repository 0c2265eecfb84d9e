/*
 * Shows Ujian records in a RecyclerView and reports taps on them. Each row inflates item_ujian,
 * and bind fills five text fields from the record and makes the row's llUjian layout clickable.
 * The listener is held in one adapter field, so setOnItemClickListener replaces any earlier
 * listener, and with none set a tap does nothing.
 */
package academic.info.mycampus.adapter

import academic.info.mycampus.R
import academic.info.mycampus.model.Ujian

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Lists UTS / UAS exam rows; a tap hands the row to the listener.
 */
class UjianAdapter(private val mContext: Context, private val mListItems: ArrayList<Ujian>) : RecyclerView.Adapter<UjianAdapter.ViewHolder>() {

    /**
     * Null until setOnItemClickListener is called, and shared by every row of this adapter.
     */
    private var mOnItemClickListener : OnItemClickUjianListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickUjianListener) {
        mOnItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(mContext)
        val v = layoutInflater.inflate(R.layout.item_ujian, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(mListItems[position])

    override fun getItemCount(): Int = mListItems.size

    inner class ViewHolder (view: View): RecyclerView.ViewHolder(view) {

        val cv : LinearLayout = view.findViewById(R.id.llUjian)
        val hari : TextView = view.findViewById(R.id.tvHari)
        val tanggal : TextView = view.findViewById(R.id.tvTanggal)
        val mk : TextView = view.findViewById(R.id.tvMK)
        val waktu : TextView = view.findViewById(R.id.tvWaktu)
        val ruang : TextView = view.findViewById(R.id.tvRuang)

        /**
         * Rebinding a recycled row replaces its click listener, so a tap always passes the record
         * that row currently shows.
         */
        fun bind(ujian: Ujian) {
            // The listener is read at click time, so one set after binding still gets the tap.
            cv.setOnClickListener { mOnItemClickListener?.onItemClick(ujian) }

            hari.text = ujian.mHari
            tanggal.text = ujian.mTanggal
            mk.text = ujian.mMK
            waktu.text = ujian.mWaktu
            ruang.text = ujian.mRuang
        }
    }
}
