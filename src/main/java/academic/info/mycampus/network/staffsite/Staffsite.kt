/*
 * Builds a Retrofit instance over HTTPS with a plain client and a scalars converter, so StAPI
 * search results come back as raw strings.
 */
package academic.info.mycampus.network.staffsite

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

class Staffsite {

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
        const val URL = "https://staffsite.gunadarma.ac.id/"
        /**
         * Matches the relative path in the StAPI annotation, query string included.
         */
        const val URL_SEARCH = "index.php?go=search"
        /**
         * Each call constructs a new Staffsite, so no client is shared between the returned
         * services.
         */
        fun service(): StAPI {
            return Staffsite().retrofit!!.create(StAPI::class.java)
        }
    }
}
