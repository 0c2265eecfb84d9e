/*
 * Holds six text fields plus an id set later; toString prints mCari in parentheses before the
 * other five.
 */
package academic.info.mycampus.model

class Ujian(var mCari: String, var mHari: String, var mTanggal: String, var mMK: String, var mWaktu: String, var mRuang: String) {
    var mId: String? = null

    override fun toString(): String {
        return "Cari ($mCari) $mHari $mTanggal $mMK $mWaktu $mRuang"
    }
}
