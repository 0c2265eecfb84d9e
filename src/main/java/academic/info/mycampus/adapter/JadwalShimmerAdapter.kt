/*
 * Supplies exactly three placeholder rows, each inflated from item_shimmer_jadwal with its
 * shimmer_text ShimmerLayout animating. It holds no data and takes only a Context for inflating
 * rows.
 */
package academic.info.mycampus.adapter

import academic.info.mycampus.R

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import io.supercharge.shimmerlayout.ShimmerLayout

class JadwalShimmerAdapter(private val mContext: Context) : RecyclerView.Adapter<JadwalShimmerAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(mContext)
        val v = layoutInflater.inflate(R.layout.item_shimmer_jadwal, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.layouts
    }

    /**
     * Fixed count: the list shows three placeholder rows no matter what else is on screen.
     */
    override fun getItemCount(): Int = 3

    inner class ViewHolder (view: View): RecyclerView.ViewHolder(view) {

        // The shimmer animation starts once, when the holder is created
        val layouts = view.findViewById<ShimmerLayout>(R.id.shimmer_text).startShimmerAnimation()
    }
}
