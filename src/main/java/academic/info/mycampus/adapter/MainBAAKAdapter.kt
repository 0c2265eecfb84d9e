/*
 * Binds rows the same way as MainAdapter, but for MainBAAK items. Each item_home row shows the
 * item's title and date, and a tap on the content layout hands that MainBAAK to the
 * MainBAAKOnItemClickListener.
 */
package academic.info.mycampus.adapter

import academic.info.mycampus.R
import academic.info.mycampus.model.MainBAAK
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

class MainBAAKAdapter(private val mContext: Context, private val mListItems: List<MainBAAK>) : RecyclerView.Adapter<MainBAAKAdapter.ViewHolder>() {
    private var mOnItemClickListener: MainBAAKOnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: MainBAAKOnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    /**
     * A position outside the list throws IndexOutOfBoundsException.
     */
    fun getItem(position: Int): MainBAAK {
        return mListItems[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainBAAKAdapter.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.item_home,
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: MainBAAKAdapter.ViewHolder, position: Int) {
        holder.bind(mListItems[position])
    }

    /**
     * Reflects the current list size; edits to that list appear only after a notify call on this
     * adapter.
     */
    override fun getItemCount(): Int {
        return mListItems.size
    }

    inner class ViewHolder(view: View): RecyclerView.ViewHolder(view) {

        val konten = view.findViewById(R.id.llKonten) as LinearLayout
        val judul = view.findViewById(R.id.tvTitles) as TextView
        val isi = view.findViewById(R.id.tvContain) as TextView
        val new_item = view.findViewById(R.id.ivNewItem) as ImageView

        fun bind (main: MainBAAK) {

            if (mOnItemClickListener!=null) {
                // Set only when a listener existed at bind time; setting one later affects only
                // rows bound afterwards.
                konten.setOnClickListener { mOnItemClickListener?.onItemClick(main) }
            }

            // The date goes into tvContain and the title into tvTitles.
            isi.text = main.mDate
            judul.text = main.mTitle

        }

    }
}
