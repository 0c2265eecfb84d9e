/*
 * One-method callback that receives the Staff entry of a clicked row.
 */
package academic.info.mycampus.adapter

import academic.info.mycampus.model.Staff

interface OnItemClickStaffsiteListener {
    fun onItemClick(staffsite: Staff)
}
