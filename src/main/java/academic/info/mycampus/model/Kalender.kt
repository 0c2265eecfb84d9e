/*
 * Holds a title and a date string; toString shows the title in parentheses.
 */
package academic.info.mycampus.model

class Kalender(var mTitle: String, var mDate: String) {
    var mId: Int? = null

    override fun toString(): String {
        return "Tanggal ($mTitle) $mDate"
    }
}
