/*
 * Holds string constants: notification and registration event names, a shared preference file
 * name, and the keys under which values are saved in shared preferences.
 */
package academic.info.mycampus.constants

@Suppress("ConstantConditionIf")
object AppConstant {

    val PUSH_NOTIFICATION = "pushNotification"
    //firebase
    val REGISTRATION_COMPLETE = "registrationComplete"
    val SHARED_PREF =   "notification_firebase"
    /**
     * showChangeLog sets this key to true in the default shared preferences when its OK button is
     * pressed.
     */
    val WHATS_NEW = "WHATS_NEW"

    /**
     * shared preference
     */

    val KEY_USERNAME = "username"
    val KEY_PASSWORD = "password"
    val KEY_NPM = "npm"
    val KEY_NAMA = "nama"
    val KEY_FOTO = "foto"
    val KEY_AKADEMIK = "akademik"
    val KEY_KELAS = "kelas"
    val KEY_KRS = "krs"
    val KEY_GETKALENDER = "get_kalender"
    val KEY_ISLOGIN = "is_login"
    val KEY_UJIAN = "ujian"
    val KEY_BERITA_JUDUL = "berita_judul"
    val KEY_BERITA_URL = "berita_url"
    val KEY_BERITA_DATE = "berita_date"
    val KEY_JUDUL_KRS = "judul_krs"
    val KEY_JUDUL_UJIAN = "judul_ujian"
    val KEY_ISREMOVED = "is_removed"
    val KEY_ISAGREE = "is_agree"
}
