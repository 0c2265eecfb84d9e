/*
 * Callback that receives the MainBAAK item whose row was tapped in MainBAAKAdapter.
 */
package academic.info.mycampus.adapter

import academic.info.mycampus.model.MainBAAK

interface MainBAAKOnItemClickListener {
    fun onItemClick (item: MainBAAK)
}
