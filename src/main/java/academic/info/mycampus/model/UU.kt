/*
 * Holds five text fields plus an id set later; toString joins them with spaces, double spaces
 * around mMK.
 */
package academic.info.mycampus.model

class UU(var mHari: String, var mTanggal: String, var mWaktu: String, var mMK: String, var mRuang: String) {
    var mId: String? = null

    override fun toString(): String {
        return "$mHari $mTanggal $mWaktu  $mMK  $mRuang"
    }
}
