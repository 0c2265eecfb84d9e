/*
 * Holds string and drawable resource IDs for one entry; toString prints the raw integer IDs, not
 * the resolved text.
 */
package academic.info.mycampus.model

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes

class Kampus(@param:StringRes var stringTitleId: Int, @param:StringRes var stringExpId: Int, @param:DrawableRes
var drawableResId: Int) {
    var mId: Int? = null

    override fun toString(): String {
        return "Kampus ($stringTitleId) $stringExpId"
    }
}
