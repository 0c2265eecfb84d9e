/*
 * Lets a LinearLayoutManager's vertical scrolling be switched off: with isScrollenabled false,
 * canScrollVertically returns false; otherwise the parent decides.
 */
package academic.info.mycampus.base

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

class BaseLinearLayoutManager : LinearLayoutManager {
    constructor(context: Context) : super(context)
    var isScrollenabled = true

    override fun canScrollVertically(): Boolean {
        return isScrollenabled && super.canScrollVertically()
    }
}
