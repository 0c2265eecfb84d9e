/*
 * One-method callback that hands a Kampus object to its implementer.
 */
package academic.info.mycampus.adapter

import academic.info.mycampus.model.Kampus

interface OnItemClickKampusListener {
    fun onItemClick(kampus: Kampus)
}
