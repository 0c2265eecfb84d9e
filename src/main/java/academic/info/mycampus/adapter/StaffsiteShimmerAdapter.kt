/*
 * Shows a fixed list of three rows inflated from item_shimmer_staffsite, whose shimmer animation
 * starts as each holder is created.
 */
package academic.info.mycampus.adapter

import academic.info.mycampus.R
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.supercharge.shimmerlayout.ShimmerLayout

class StaffsiteShimmerAdapter (private var mContext: Context): RecyclerView.Adapter<StaffsiteShimmerAdapter.ViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_shimmer_staffsite, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.layouts
    }

    override fun getItemCount(): Int {
        return 3
    }

    inner class ViewHolder (view: View) : RecyclerView.ViewHolder(view){
        /**
         * Runs startShimmerAnimation in the holder's initializer; the bind step only reads the
         * stored result and does not restart it.
         */
        val layouts = (view.findViewById(R.id.shimmer_text) as ShimmerLayout).startShimmerAnimation()
    }

}
