/*
 * Plain data holder whose toString joins id, stringJudul and stringKonten into one line.
 */
package academic.info.mycampus.model

class About(var id: Int, var stringJudul: String, var stringKonten: String) {
    override fun toString(): String {
        return "Tentang ($id $stringJudul) $stringKonten"
    }

    var mId: Int? = null
}
