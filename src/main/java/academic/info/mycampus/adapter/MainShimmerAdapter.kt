/*
 * Shows exactly three rows inflated from item_shimmer_home, with no data bound to them, each
 * running its shimmer animation from the moment its holder is created.
 */
package academic.info.mycampus.adapter

import academic.info.mycampus.R
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import io.supercharge.shimmerlayout.ShimmerLayout

class MainShimmerAdapter (private var mContext: Context): RecyclerView.Adapter<MainShimmerAdapter.ViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_shimmer_home, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.layouts
    }

    override fun getItemCount(): Int {
        // Fixed count: the rows carry no data, so nothing ties this number to a list.
        return 3
    }

    inner class ViewHolder(view : View) : RecyclerView.ViewHolder(view){
        /**
         * The animation starts once, in the holder's initializer; reading layouts in
         * onBindViewHolder runs nothing again, so rebinding a recycled holder does not restart it.
         */
        val layouts = (view.findViewById(R.id.shimmer_text) as ShimmerLayout).startShimmerAnimation()
    }
}
