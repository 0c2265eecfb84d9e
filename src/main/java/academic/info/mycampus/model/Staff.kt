/*
 * Holds a staff entry's name, email and nullable URL; the id is set after construction.
 */
package academic.info.mycampus.model

class Staff(var mNama: String, var mEmail: String, var mUrl: String?) {
    var mId: String? = null

    override fun toString(): String {
        return "Staff ($mNama) $mEmail $mUrl"
    }
}
