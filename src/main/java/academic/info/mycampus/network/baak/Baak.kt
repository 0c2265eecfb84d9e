/*
 * Builds a Retrofit instance whose client stores cookies in a BCookieManager set to accept all of
 * them, with a scalars converter so bodies arrive as strings; service() then turns it into a BAPI
 * proxy.
 */
package academic.info.mycampus.network.baak

import java.net.CookiePolicy
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

class Baak {

    var retrofit: Retrofit? = null
    val okhttpBuilder = OkHttpClient().newBuilder()
    val interceptor = HttpLoggingInterceptor()
    init {
        setup()
    }

    fun setup() {
        interceptor.level = HttpLoggingInterceptor.Level.NONE
        okhttpBuilder.addInterceptor(interceptor)
        val cookieManager = BCookieManager()
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL)
        // The cookie jar stores cookies from responses and sends them back on later requests made
        // through this client.
        val client = OkHttpClient.Builder()
                .cookieJar(JavaNetCookieJar(cookieManager))
                .build()

        retrofit = Retrofit.Builder()
                .baseUrl(URL)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
    }

    companion object {
        const val URL = "http://baak.gunadarma.ac.id/"
        const val URL_JADWAL = "jadwal/cariJadKul/"
        const val URL_UJIAN = "jadwal/"
        const val URL_BERITA = "berita/"
        /**
         * Each call constructs a new Baak, so every returned service has its own client and cookie
         * store.
         */
        fun service(): BAPI {
            return Baak().retrofit!!.create(BAPI::class.java)
        }
    }
}
