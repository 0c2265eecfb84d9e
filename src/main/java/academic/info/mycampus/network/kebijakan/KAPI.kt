/*
 * Two GET endpoints that fetch pages as strings, relative to the base URL set in Kebijakan.
 */
package academic.info.mycampus.network.kebijakan

import retrofit2.Call
import retrofit2.http.GET

interface KAPI {
    @GET("2015/02/aplikasi-android-gunadarma.html")
    fun cek_removed(): Call<String>

    @GET("2018/05/privacy-policy-and-disclaimer-of.html")
    fun kebijakan(): Call<String>
}
