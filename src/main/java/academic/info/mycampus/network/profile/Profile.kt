/*
 * Builds a Retrofit instance whose base URL comes from a student number, so PAPI calls resolve
 * against that student's host and return strings.
 */
package academic.info.mycampus.network.profile

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 *
 * @param npm student number, used as the subdomain of the base URL
 */
class Profile(npm: String) {

    var retrofit: Retrofit? = null
    val okhttpBuilder = OkHttpClient().newBuilder()
    val interceptor = HttpLoggingInterceptor()
    /**
     * Declared above the init block, so it is set before setup reads it; moving init higher would
     * leave it unset there. An npm of "12345" becomes the first host label.
     */
    var apiBaseUrl = "http://$npm.student.gunadarma.ac.id/"

    init {
        setup()
    }

    fun setup() {
        interceptor.level = HttpLoggingInterceptor.Level.NONE
        okhttpBuilder.addInterceptor(interceptor)

        val client = OkHttpClient.Builder()
                .build()

        retrofit = Retrofit.Builder()
                .baseUrl(apiBaseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build()
    }

    companion object {
        /**
         * Holds the npm from the latest service call and is shared by all callers.
         */
        var apiUrl: String? = null
        fun service(npm: String): PAPI {
            apiUrl = npm
            return Profile(npm).retrofit!!.create(PAPI::class.java)
        }
    }
}
