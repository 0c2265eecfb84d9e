/*
 * One-method callback that hands an Akademik object to its implementer.
 */
package academic.info.mycampus.adapter

import academic.info.mycampus.model.Akademik

interface OnItemClickListener {
    fun onItemClick(akademik: Akademik)
}
