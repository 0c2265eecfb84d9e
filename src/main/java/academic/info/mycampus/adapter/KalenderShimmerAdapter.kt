/*
 * Fills a RecyclerView with loading placeholder rows: a fixed number of item_shimmer_kalender rows
 * whose shimmer animation starts when each holder is created.
 */
package academic.info.mycampus.adapter

import academic.info.mycampus.R
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.supercharge.shimmerlayout.ShimmerLayout

class KalenderShimmerAdapter(private val mContext: Context) : RecyclerView.Adapter<KalenderShimmerAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KalenderShimmerAdapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shimmer_kalender
            , parent, false))
    }

    override fun onBindViewHolder(holder: KalenderShimmerAdapter.ViewHolder, position: Int) {
        holder.layouts
    }

    override fun getItemCount(): Int {
        // Always three placeholder rows, whatever data exists.
        return 3
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Runs once for each created holder, not on each bind, so a recycled holder keeps the
         * animation started here.
         */
        val layouts = (view.findViewById(R.id.shimmer_text) as ShimmerLayout).startShimmerAnimation()
    }

}
