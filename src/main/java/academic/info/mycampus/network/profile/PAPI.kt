/*
 * One GET endpoint whose full or relative address is given at call time.
 */
package academic.info.mycampus.network.profile

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface PAPI {
    @GET
    fun profil(@Url url: String): Call<String>

}
