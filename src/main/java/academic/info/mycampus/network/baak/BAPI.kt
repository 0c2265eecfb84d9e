/*
 * Declares GET endpoints resolved against the base URL set in Baak, each returning the raw
 * response body as a string.
 */
package academic.info.mycampus.network.baak

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface BAPI {
    @GET("jadwal/cariJadKul/")
    fun jadwal(): Call<String>

    @GET("berita/{berita}")
    fun berita(@Path("berita") berita: String): Call<String>

    @GET("jadwal/{ujian}")
    fun ujian(@Path("ujian") ujian: String): Call<String>

    @GET("jadwal/cariUtama")
    fun uu(): Call<String>

    @GET("jadwal/cariUtama")
    fun uu_jurusan(@Query("jurusan") jurusan: String): Call<String>

    /**
     * With encoded set, the argument goes in unescaped, so "a/b" gives jadwal/a/b with the slash
     * kept as a path separator.
     */
    @GET("jadwal/{kampus}")
    fun krs(@Path(value = "kampus", encoded = true) kampus: String): Call<String>

    /**
     * An absolute URL here replaces the base URL for this call.
     */
    @GET("http://baak.gunadarma.ac.id/")
    fun kalender(): Call<String>
}
