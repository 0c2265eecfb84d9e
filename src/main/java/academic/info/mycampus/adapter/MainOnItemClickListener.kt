/*
 * Callback that receives the Main item whose row was tapped in MainAdapter.
 */
package academic.info.mycampus.adapter

import academic.info.mycampus.model.Main

interface MainOnItemClickListener {
    fun onItemClick (item: Main)
}
