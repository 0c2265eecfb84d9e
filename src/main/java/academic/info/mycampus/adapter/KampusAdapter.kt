/*
 * Lists Kampus entries in item_kampus rows. Each row gets the entry's name and address from string
 * resource IDs and loads the entry's drawable into the row image with Glide. Each bind also wires
 * a tap on the row's LinearLayout to pass that Kampus to the registered OnItemClickKampusListener.
 */
package academic.info.mycampus.adapter

import academic.info.mycampus.R
import academic.info.mycampus.model.Kampus
import android.content.Context
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import java.util.ArrayList

class KampusAdapter(private var mContext: Context, private val mListItems: ArrayList<Kampus>) : RecyclerView.Adapter<KampusAdapter.ViewHolder>() {
    private var mOnItemClickListener: OnItemClickKampusListener? = null
    var handler : Handler

    init {
        this.handler=Handler()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickKampusListener) {
        mOnItemClickListener = onItemClickListener
    }

    fun getItem(position: Int): Kampus {
        return mListItems[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KampusAdapter.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.item_kampus,
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: KampusAdapter.ViewHolder, position: Int) {
        holder.bind(mListItems[position])
    }

    override fun getItemCount(): Int {
        return mListItems.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cv = view.findViewById(R.id.llKampus) as LinearLayout
        val nama_kampus = view.findViewById(R.id.tvKampus) as TextView
        val alamat_kampus = view.findViewById(R.id.tvAlamat) as TextView
        val foto_kampus = view.findViewById(R.id.ivKampus) as ImageView

        fun bind(kampus: Kampus) {

            if (mOnItemClickListener != null) {
                // The handler is attached only if a listener was set before this row was bound;
                // rows bound earlier stay without one until they are bound again.
                cv.setOnClickListener { mOnItemClickListener?.onItemClick(kampus) }
            }

            // ngeset data di adapter
            nama_kampus.text =  mContext.getString(kampus.stringTitleId)
            alamat_kampus.text =  mContext.getString(kampus.stringExpId)
            // Glide loads asynchronously and replaces any earlier request on this ImageView, so a
            // recycled row does not keep the previous campus photo.
            Glide.with(mContext).load(kampus.drawableResId)
                .into(foto_kampus)


        }
    }
}
