/*
 * Fills a RecyclerView with Staff entries, showing mNama, mEmail and mUrl as text and a circular
 * photo taken from mUrl. For each row, ViewHolder.bind sets the text, wires the adapter's click
 * listener and starts a chain of Glide loads: photo.jpg, then photo.gif, then photo.png under
 * mUrl, then err_staffsite. Each retry is posted through the shared handler, and the holder's
 * bound field lets a pending retry give up once the row shows another entry. Call
 * setOnItemClickListener before rows are bound.
 */
package academic.info.mycampus.adapter

import academic.info.mycampus.R
import academic.info.mycampus.model.Staff
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import de.hdodenhof.circleimageview.CircleImageView

class StaffsiteAdapter (private var mContext: Context, private val mListItems: ArrayList<Staff>) :
    RecyclerView.Adapter<StaffsiteAdapter.ViewHolder>() {
    /**
     * Checked when a row is bound, so rows bound while this is null get no click handler until
     * they are bound again.
     */
    private var mOnItemClickListener: OnItemClickStaffsiteListener? = null
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * the adapter. Each fallback load goes through it and starts only after the failed request's
     * callback has returned.
     */
    var handler: Handler = Handler()

    fun setOnItemClickListener(onItemClickListener: OnItemClickStaffsiteListener){
        this.mOnItemClickListener = onItemClickListener
    }

    /**
     * Indexes mListItems directly, so a position outside 0 until itemCount throws
     * IndexOutOfBoundsException.
     */
    fun getItem(position: Int) = mListItems[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder{
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_staffsite, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: StaffsiteAdapter.ViewHolder, position: Int){
        val staffsite = mListItems[position]
        holder.bind(staffsite)
    }

    /**
     * One row per list element; an empty list shows no rows.
     */
    override fun getItemCount(): Int = mListItems.size

    /**
     * Inner so bind can reach mContext, the click listener and the adapter's handler.
     */
    inner class ViewHolder(view : View) : RecyclerView.ViewHolder(view) {
        val cv: LinearLayout = view.findViewById(R.id.llFeed)
        val nama_dosen: TextView = view.findViewById(R.id.tvNamaDosen)
        val email_dosen: TextView = view.findViewById(R.id.tvEmailDosen)
        val url_dosen: TextView = view.findViewById(R.id.tvStudentsiteDosen)
        val foto_dosen: CircleImageView = view.findViewById(R.id.ivStaffsite)
        // The entry this row shows now; a posted fallback load of an earlier entry is dropped.
        var bound: Staff? = null

        fun bind(staffsite: Staff){
            // Set before any load starts, so callbacks still pending from this holder's previous
            // entry see a different object and stop. The guards compare by reference, so an equal
            // but separate Staff instance still counts as different.
            bound = staffsite

            if (mOnItemClickListener != null){
                cv.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(view: View) {
                        // Reports the entry captured at bind time, not the holder's current
                        // adapter position.
                        mOnItemClickListener?.onItemClick(staffsite)
                    }
                })
            }

            nama_dosen.text = staffsite.mNama
            email_dosen.text = staffsite.mEmail
            url_dosen.text = staffsite.mUrl

            // An mUrl of exactly "-" skips the network and shows err_staffsite directly.
            if (staffsite.mUrl == "-"){
                Glide.with(mContext)
                    .load(R.drawable.err_staffsite)
                    .into(foto_dosen)
            } else{
                // Each candidate appends a fixed file name to mUrl; for mUrl "abc" they are
                // "abc/photo.jpg", "abc/photo.gif" and "abc/photo.png".
                val foto_jpg = staffsite.mUrl + "/photo.jpg"
                val foto_gif = staffsite.mUrl + "/photo.gif"
                val foto_png = staffsite.mUrl + "/photo.png"
                // Try photo.jpg, then photo.gif, then photo.png, and fall back to the placeholder image
                Glide.with(mContext)
                    .load(foto_jpg)
                    .listener(object : RequestListener<Drawable>{
                        // Returning true marks the failure as handled, so Glide does not pass it
                        // on to the target. The gif attempt is posted rather than started inside
                        // this callback.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            handler.post(object : Runnable{
                                override fun run() {
                                    // Drops the retry if the holder was rebound while the post was
                                    // waiting, so an earlier entry's photo cannot land in a reused
                                    // row.
                                    if (bound !== staffsite) return
                                    Glide.with(mContext)
                                        .load(foto_gif)
                                        .listener(object: RequestListener<Drawable>{
                                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                                handler.post(object : Runnable{
                                                    override fun run() {
                                                        if (bound !== staffsite) return
                                                        // Last network attempt, with err_staffsite shown
                                                        // while it loads. Because its listener returns true
                                                        // on failure, the final image comes from the posted
                                                        // load below rather than from the error option.
                                                        Glide.with(mContext)
                                                            .load(foto_png)
                                                            .apply(
                                                                RequestOptions()
                                                                    .error(R.drawable.err_staffsite)
                                                                    .placeholder(R.drawable.err_staffsite)
                                                            )
                                                            .listener(object:RequestListener<Drawable>{
                                                                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                                                                    handler.post(object : Runnable{
                                                                        override fun run() {
                                                                            // End of the chain: the bundled err_staffsite image,
                                                                            // with no further listener.
                                                                            if (bound !== staffsite) return
                                                                            Glide.with(mContext)
                                                                                .load(R.drawable.err_staffsite)
                                                                                .into(foto_dosen)
                                                                        }
                                                                    })
                                                                    return true
                                                                }

                                                                override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                                                    return false
                                                                }
                                                            })
                                                            .into(foto_dosen)
                                                    }
                                                })
                                                return true
                                            }

                                            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                                                return false
                                            }
                                        })
                                        .into(foto_dosen)
                                }
                            })
                            return true
                        }

                        // Returning false lets Glide put the loaded image into foto_dosen as
                        // usual; the gif and png listeners do the same.
                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            return false
                        }
                    })
                    .into(foto_dosen)
            }
        }
    }
}
