/*
 * Declares Retrofit calls on the paths defined in Studentsite, each returning the raw response
 * body as a String through the scalars converter configured there. The login path is fetched with
 * GET by cek_login and posted to by login.
 */
package academic.info.mycampus.network

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface SAPI {
    /**
     * The argument fills {index} after URL_BERITA, so index "2" requests index.php/site/berita/2
     * relative to the base URL.
     */
    @GET(Studentsite.URL_BERITA + "/{index}")
    fun berita(@Path("index") index: String): Call<String>

    @GET(Studentsite.URL_LOGIN)
    fun cek_login(): Call<String>

    /**
     * FormUrlEncoded sends username and password as form fields in the POST body.
     */
    @FormUrlEncoded
    @POST(Studentsite.URL_LOGIN)
    fun login(@Field("username") username: String, @Field("password") password: String): Call<String>

    @GET(Studentsite.URL_LOGOUT)
    fun logout(): Call<String>

    @GET(Studentsite.URL_AKADEMIK)
    fun akademik(): Call<String>

    @GET(Studentsite.URL_SURKET)
    fun surket(): Call<String>

    @GET(Studentsite.URL)
    fun main_berita(): Call<String>
}
