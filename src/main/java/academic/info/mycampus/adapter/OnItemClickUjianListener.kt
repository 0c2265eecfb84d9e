/*
 * One-method callback that hands an Ujian object to its implementer.
 */
package academic.info.mycampus.adapter

import academic.info.mycampus.model.Ujian

interface OnItemClickUjianListener {
    fun onItemClick(ujian: Ujian)
}
