/*
 * Shows a list of About entries in a RecyclerView, one inflated item_about row per entry, with its
 * title and content text. The adapter reads the list passed to its constructor by index, so
 * getItemCount and getItem follow that same list. A listener registered through
 * setOnItemClickListener receives the About object of a tapped row.
 */
package academic.info.mycampus.adapter

import academic.info.mycampus.R
import academic.info.mycampus.model.About

import android.content.Context
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

class AboutAdapter(private val mContext: Context, private val mListItems: ArrayList<About>) : RecyclerView.Adapter<AboutAdapter.ViewHolder>() {
    private var mOnItemClickListener : OnItemClickAboutListener? = null

    var handler = Handler()

    /**
     * Register before rows are bound, because bind attaches the click handler only when a listener
     * is already present; rows bound earlier stay unclickable until they are bound again.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickAboutListener) {
        mOnItemClickListener = onItemClickListener
    }

    fun getItem(position: Int): About = mListItems[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(mContext)
        val v = layoutInflater.inflate(R.layout.item_about, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(mListItems[position])

    override fun getItemCount(): Int = mListItems.size

    inner class ViewHolder(view : View): RecyclerView.ViewHolder(view) {
        val item: LinearLayout = view.findViewById(R.id.llAbout)
        val judul: TextView = view.findViewById(R.id.tvTitle)
        val konten: TextView = view.findViewById(R.id.tvContain)

        fun bind(isiTentang: About) {
            if (mOnItemClickListener != null) {
                // The lambda captures the entry from this bind, so a recycled row reports the
                // entry it currently shows, not an earlier one.
                item.setOnClickListener { mOnItemClickListener?.onItemClick(isiTentang) }
            }

            judul.text = isiTentang.stringJudul
            konten.text = isiTentang.stringKonten
        }
    }
}
