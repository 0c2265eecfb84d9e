/*
 * Plain mutable data holder for seven string fields plus an optional mId.
 */
package academic.info.mycampus.model

class Akademik(var mKodeMK: String, var mNamaMK: String, var mJenis: String, var mSKS: String, var mNilai: String, var mMutu: String, var mSemester: String) {
    var mId: String? = null
}
