/*
 * Retrofit interface for the BPM endpoints. Each method only builds an unexecuted
 * Call<ResponseBody>, which the caller must run and then read as a raw body. CreateBpm and
 * UpdateShare post a RequestBody, and the other three pass their arguments as query parameters.
 */
package hk.com.evlavex.ibpm.vip

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface BpmService {

    @POST("Bpm/CreateBpm")
    @Headers("Content-Type:application/json")
    fun CreateBpm(@Body info: RequestBody): Call<ResponseBody>

    @GET("Bpm/GetDataByUid")
    fun GetDataByUid(@Query("uid") uid: String): Call<ResponseBody>

    @GET("Bpm/GetLastData")
    fun GetLastData(@Query("idno") idno: String): Call<ResponseBody>

    /**
     * The uid, date and bpm values go in the query string of a GET request, so Retrofit
     * URL-encodes them and no request body is sent.
     */
    @GET("Bpm/PostDataByUid")
    fun PostDataByUid(
        @Query("uid") uid: String,
        @Query("date") date: String,
        @Query("bpm") bpm: String
    ): Call<ResponseBody>

    /**
     * Unlike CreateBpm, this method sets no Content-Type header, so the media type comes from the
     * RequestBody the caller builds.
     */
    @POST("Bpm/UpdateShare")
    fun UpdateShare(@Body info: RequestBody): Call<ResponseBody>
}
