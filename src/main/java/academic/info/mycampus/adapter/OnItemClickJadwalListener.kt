/*
 * One-method callback that hands a Jadwal object to its implementer.
 */
package academic.info.mycampus.adapter

import academic.info.mycampus.model.Jadwal

interface OnItemClickJadwalListener {
    fun onItemClick(jadwal: Jadwal)
}
