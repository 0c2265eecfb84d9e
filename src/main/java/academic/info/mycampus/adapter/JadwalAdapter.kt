/*
 * Displays Jadwal schedule entries in a RecyclerView, one item_jadwal row per entry, copying
 * class, day, course, time, room and lecturer strings straight into their TextViews. Rows are
 * created by onCreateViewHolder and filled by ViewHolder.bind through onBindViewHolder, both
 * reading the constructor's list by position. A tap on the llJadwal layout passes its Jadwal to
 * the listener registered through setOnItemClickListener.
 */
package academic.info.mycampus.adapter

import academic.info.mycampus.R
import academic.info.mycampus.model.Jadwal

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

class JadwalAdapter(private val mContext: Context, private val mListItems: ArrayList<Jadwal>) : RecyclerView.Adapter<JadwalAdapter.ViewHolder>() {

    private var mOnItemClickListener : OnItemClickJadwalListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickJadwalListener) {
        mOnItemClickListener = onItemClickListener
    }

    /**
     * Indexes the list directly, so a position outside 0 until getItemCount throws
     * IndexOutOfBoundsException.
     */
    fun getItem(position: Int): Jadwal = mListItems[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(mContext)
        val v = layoutInflater.inflate(R.layout.item_jadwal, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(mListItems[position])

    override fun getItemCount(): Int = mListItems.size

    inner class ViewHolder (view: View): RecyclerView.ViewHolder(view) {

        val cv : LinearLayout = view.findViewById(R.id.llJadwal)
        val kelas : TextView = view.findViewById(R.id.tvKelas)
        val hari : TextView = view.findViewById(R.id.tvHari)
        val mk : TextView = view.findViewById(R.id.tvMK)
        val waktu : TextView = view.findViewById(R.id.tvWaktu)
        val ruang : TextView = view.findViewById(R.id.tvRuang)
        val dosen : TextView = view.findViewById(R.id.tvDosen)

        fun bind(jadwal: Jadwal) {
            // Attached only when a listener exists at bind time; the lambda holds this entry, so a
            // recycled row reports the schedule item it currently shows.
            if (mOnItemClickListener != null) {
                cv.setOnClickListener { mOnItemClickListener?.onItemClick(jadwal) }
            }

            kelas.text = jadwal.mKelas
            hari.text = jadwal.mHari
            mk.text = jadwal.mMK
            waktu.text = jadwal.mWaktu
            ruang.text = jadwal.mRuang
            dosen.text = jadwal.mDosen
        }
    }
}
