/*
 * One-method callback that hands an About object to its implementer.
 */
package academic.info.mycampus.adapter

import academic.info.mycampus.model.About

interface OnItemClickAboutListener {
    fun onItemClick(about: About)
}
