/*
 * Retrofit interface with a single call that posts a JSON RequestBody to Mail/SendEmail and
 * returns the raw response call.
 */
package hk.com.evlavex.ibpm.vip

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface EmailService {

    @POST("Mail/SendEmail")
    @Headers("Content-Type:application/json")
    fun SendEmail(@Body info: RequestBody): Call<ResponseBody>

}
