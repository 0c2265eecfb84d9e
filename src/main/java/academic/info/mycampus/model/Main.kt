/*
 * Mutable holder of title, description, date and URL strings, with mId starting null.
 */
package academic.info.mycampus.model

class Main(var mTitle: String, var mDescription: String, var mDate: String, var mUrl: String) {
    var mId: Int? = null

    override fun toString(): String {
        return "Berita ($mTitle) $mDate $mDescription $mUrl"
    }
}
