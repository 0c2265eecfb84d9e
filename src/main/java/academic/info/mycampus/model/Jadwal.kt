/*
 * Mutable data holder of six strings; toString prints mKelas in parentheses, then the rest
 * space-separated.
 */
package academic.info.mycampus.model

class Jadwal(var mKelas: String, var mHari: String, var mMK: String, var mWaktu: String, var mRuang: String, var mDosen: String) {
    var mId: String? = null

    override fun toString(): String {
        return "Kelas ($mKelas) $mHari $mMK $mWaktu $mRuang $mDosen"
    }
}
