/*
 * Mutable holder of title, date and URL strings; mId starts null.
 */
package academic.info.mycampus.model

class MainBAAK(var mTitle: String, var mDate: String, var mUrl: String) {
    var mId: Int? = null

    override fun toString(): String {
        return "Berita BAAK ($mTitle) $mDate $mUrl"
    }
}
