/*
 * Retrofit declarations of the two GET endpoints. Both are keyed by the app's package name, and
 * page selects which slice of posts comes back.
 */
package com.quatelio.hero.skins.minecraft.mcpe.retrofit

import com.quatelio.hero.skins.minecraft.mcpe.model.ApiResponse
import com.quatelio.hero.skins.minecraft.mcpe.model.PostResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ApiService {
    @GET("api")
    fun getApi(@Query("package_name") packageName: String): Call<ApiResponse>

    @GET("posts")
    fun getPosts(@Query("page") page: Int, @Query("package_name") packageName: String): Call<PostResponse>
}
