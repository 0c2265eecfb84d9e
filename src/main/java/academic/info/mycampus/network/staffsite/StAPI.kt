/*
 * Sends namanya as a form-encoded body field, while go=search travels in the query string.
 */
package academic.info.mycampus.network.staffsite

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface StAPI {
    @FormUrlEncoded
    @POST("index.php?go=search")
    fun search(@Field("namanya") namanya: String): Call<String>
}
