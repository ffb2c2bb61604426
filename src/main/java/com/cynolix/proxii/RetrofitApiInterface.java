/*
 * Declares a Retrofit POST to register.php that sends a LoginModelClass as the JSON body and
 * returns a UserDetailsResponse call.
 */
package com.cynolix.proxii;

import com.cynolix.proxii.ModelClasses.LoginModelClass;
import com.cynolix.proxii.Response.UserDetailsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RetrofitApiInterface {

    @POST("register.php")
    public Call<UserDetailsResponse> signup(@Body LoginModelClass head);
}
