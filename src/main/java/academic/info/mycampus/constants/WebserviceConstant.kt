/*
 * Holds the web page addresses the app opens, plus two store links for this package: a market
 * scheme URI for the store app and an https form.
 */
package academic.info.mycampus.constants

@Suppress("ConstantConditionIf")
object WebserviceConstant {

    /*** URL WEBSERVICE  */


    val URL_BERITA_STUDENTSITE = "http://studentsite.gunadarma.ac.id/index.php/site/berita/"

    val URL_BERITA_BAAK = "http://baak.gunadarma.ac.id/berita/"


    val URL_LOGOUT = "http://studentsite.gunadarma.ac.id/index.php/site/logout"

    val URL_SURAT_KETERANGAN = "http://studentsite.gunadarma.ac.id/index.php/surket/index"

    val URL_AKADEMIK = "http://studentsite.gunadarma.ac.id/index.php/akademik/index"

    val URL_JADWAL_KULIAH = "http://baak.gunadarma.ac.id/jadwal/cariJadKul"

    val URL_UJIAN = "http://baak.gunadarma.ac.id/jadwal/"

    /**
     * AboutActivity opens this; without an app for the market scheme, startActivity throws
     * ActivityNotFoundException.
     */
    val URL_PLAYSTORE = "market://details?id=academic.info.mycampus"
    val URL_PLAYSTORE_SHARE = "https://play.google.com/store/apps/details?id=academic.info.mycampus"
}
