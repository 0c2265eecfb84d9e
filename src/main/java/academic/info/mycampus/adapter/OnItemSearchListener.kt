/*
 * Adds doSearch(input) to the editor-action callback, so implementers must provide both.
 */
package academic.info.mycampus.adapter

import android.widget.TextView

interface OnItemSearchListener: TextView.OnEditorActionListener{
    fun doSearch(input: String)
}
