/*
 * Builds a Retrofit instance with a plain client and a scalars converter against a fixed base URL,
 * so calls made through KAPI return page bodies as strings.
 */
package academic.info.mycampus.network.kebijakan

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

class Kebijakan {
    var retrofit: Retrofit? = null
    val okhttpBuilder = OkHttpClient().newBuilder()
    val interceptor = HttpLoggingInterceptor()

    init {
        setup()
    }

    fun setup() {
        interceptor.level = HttpLoggingInterceptor.Level.NONE
        okhttpBuilder.addInterceptor(interceptor)

        val client = OkHttpClient.Builder()
                .build()

        retrofit = Retrofit.Builder()
                .baseUrl(URL)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
    }

    companion object {
        const val URL = "http://devblog.example/"
        /**
         * These two paths match the relative paths in the KAPI annotations.
         */
        const val URL_REMOVED = "2015/02/aplikasi-android-gunadarma.html"
        const val URL_TERMA_SYARAT = "2018/05/privacy-policy-and-disclaimer-of.html"

        /**
         * Each call builds a new Kebijakan with its own client, then creates the KAPI proxy from
         * it.
         */
        fun service(): KAPI {
            return Kebijakan().retrofit!!.create(KAPI::class.java)
        }
    }
}
