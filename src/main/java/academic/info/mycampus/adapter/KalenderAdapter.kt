/*
 * Shows a list of Kalender entries as a vertical timeline in a RecyclerView, with one
 * item_kalender row for each entry giving the event title and date. onCreateViewHolder inflates
 * the row and onBindViewHolder passes the entry at that position to ViewHolder.bind. bind compares
 * the holder's layout position with the adapter's item count to choose which connecting lines to
 * show, so the rows join into one line with open ends.
 */
package academic.info.mycampus.adapter

import academic.info.mycampus.R
import academic.info.mycampus.model.Kalender
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.ArrayList

class KalenderAdapter(private val mContext: Context, private val mListItems: ArrayList<Kalender>) : RecyclerView.Adapter<KalenderAdapter.ViewHolder>() {
    private var mOnItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    /**
     * Indexes the backing list directly, so a position outside 0 until size throws
     * IndexOutOfBoundsException.
     */
    fun getItem(position: Int): Kalender {
        return mListItems[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KalenderAdapter.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.item_kalender,
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: KalenderAdapter.ViewHolder, position: Int) {
        holder.bind(mListItems[position])
    }

    override fun getItemCount(): Int {
        return mListItems.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val acara = view.findViewById(R.id.tvAcara) as TextView
        val tanggal = view.findViewById(R.id.tvTanggal) as TextView
        val lineAwal = view.findViewById(R.id.lineStart) as View
        val lineAkhir = view.findViewById(R.id.lineEnd) as View

        fun bind(kalender: Kalender) {

            if (mOnItemClickListener != null) {
                itemView.setOnClickListener { }
            }


            // With a single item, end is 0, so the first branch also hides the line below.
            val end = itemCount - 1
            // With three items, end is 2: the row at 0 hides only the upper line, the row at 1
            // shows both lines, and the row at 2 hides only the lower line.
            val start = layoutPosition


            // hide the connecting line above the first item and below the last one
            if (start == 0) {
                lineAwal.visibility = View.INVISIBLE
                lineAkhir.visibility = if (start == end) View.INVISIBLE else View.VISIBLE
            } else if (start == end) {
                lineAwal.visibility = View.VISIBLE
                lineAkhir.visibility = View.INVISIBLE
            } else {
                lineAwal.visibility = View.VISIBLE
                lineAkhir.visibility = View.VISIBLE
            }

            acara.text = kalender.mTitle
            tanggal.text = kalender.mDate

        }
    }

}
