/*
 * Lists Main items in item_home rows, putting each item's title and date into the two text views
 * and forwarding a tap on the row's content layout, with that item, to the
 * MainOnItemClickListener.
 */
package academic.info.mycampus.adapter

import academic.info.mycampus.R
import academic.info.mycampus.model.Main
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class MainAdapter(private val mContext: Context, private val mListItems: List<Main>) : RecyclerView.Adapter<MainAdapter.ViewHolder>() {
    private var mOnItemClickListener: MainOnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: MainOnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    fun getItem(position: Int): Main {
        return mListItems[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainAdapter.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.item_home,
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: MainAdapter.ViewHolder, position: Int) {
        holder.bind(mListItems[position])
    }

    /**
     * Reports the current size of the list given at construction, so changes to that list only
     * show after a notify call on this adapter.
     */
    override fun getItemCount(): Int {
        return mListItems.size
    }

    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view) {

        val konten = view.findViewById(R.id.llKonten) as LinearLayout
        val judul = view.findViewById(R.id.tvTitles) as TextView
        val isi = view.findViewById(R.id.tvContain) as TextView
        val new_item = view.findViewById(R.id.ivNewItem) as ImageView

        fun bind (main: Main) {

            if (mOnItemClickListener!=null) {
                // The lambda reads the listener at tap time, but only rows bound after a listener
                // was set get a handler at all.
                konten.setOnClickListener { mOnItemClickListener?.onItemClick(main) }
            }

            // The tvContain view shows the date, not body text.
            isi.text = main.mDate
            judul.text = main.mTitle

        }

    }
}
