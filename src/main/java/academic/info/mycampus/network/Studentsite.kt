/*
 * Builds the Retrofit instance behind SAPI from an OkHttp client with a cookie jar, the site's
 * base URL and a scalars converter.
 */
package academic.info.mycampus.network

import java.net.CookiePolicy

import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

class Studentsite {

    var retrofit: Retrofit? = null
    val okhttpBuilder = OkHttpClient().newBuilder()
    val interceptor = HttpLoggingInterceptor()

    init {
        setup()
    }

    fun setup() {
        interceptor.level = HttpLoggingInterceptor.Level.NONE
        okhttpBuilder.addInterceptor(interceptor)
        val manager = SCookieManager()
        // ACCEPT_ALL stores cookies from any host, so a session cookie set at login is sent again
        // on later calls.
        manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL)

        val client = OkHttpClient.Builder()
            .cookieJar(JavaNetCookieJar(manager))
            .build()

        retrofit = Retrofit.Builder()
            .baseUrl(URL)
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()

    }

    companion object {
        /**
         * Retrofit requires a base URL that ends with a slash; the relative paths below resolve
         * against it.
         */
        const val URL = "https://studentsite.gunadarma.ac.id/"
        const val URL_BERITA = "index.php/site/berita"
        const val URL_LOGIN = "index.php/site/login"
        const val URL_LOGOUT = "index.php/site/logout"
        const val URL_AKADEMIK = "index.php/akademik/index"
        const val URL_SURKET = "fpsk/index.php"

        /**
         * Each call builds a new Studentsite, so each returned SAPI has its own cookie manager and
         * does not share a session with earlier ones.
         */
        fun service(): SAPI {
            return Studentsite().retrofit!!.create(SAPI::class.java)
        }
    }
}
