/*
 * One-method callback that hands a UU object to its implementer.
 */
package academic.info.mycampus.adapter

import academic.info.mycampus.model.UU

interface OnItemClickUUListener {
    fun onItemClick(ujian: UU)
}
