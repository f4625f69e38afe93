package com.quatelio.hero.skins.minecraft.mcpe.retrofit

import android.os.Handler
import android.os.Looper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    // The API's address: the start and the tests point it at the replacement server in stubs/.
    var BASE_URL = "http://localhost:8080/"

    /**
     * A new Retrofit is built on each call, so a changed BASE_URL takes effect from the next
     * request.
     */
    fun getClient(): Retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        // The callbacks touch views, so they run on the main thread.
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .build()
}
