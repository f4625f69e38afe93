/*
 * Fetches the app's remote settings keyed by package name, fills the shared ITEM_MODEL and
 * MORE_MODEL_ARRAY_LIST, then opens MainActivity and finishes. A usable response is also written
 * to Prefs. A failed call or an unusable body instead restores the ad fields from Prefs, so
 * MainActivity starts either way, using the settings that were last saved.
 */
package com.quatelio.hero.skins.minecraft.mcpe.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.exceed.newsapplication.helper.Prefs
import com.quatelio.hero.skins.minecraft.mcpe.R
import com.quatelio.hero.skins.minecraft.mcpe.helper.ITEM_MODEL
import com.quatelio.hero.skins.minecraft.mcpe.helper.MORE_MODEL_ARRAY_LIST
import com.quatelio.hero.skins.minecraft.mcpe.model.ApiResponse
import com.quatelio.hero.skins.minecraft.mcpe.retrofit.ApiClient
import com.quatelio.hero.skins.minecraft.mcpe.retrofit.ApiService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SplashActivity : AppCompatActivity() {

    private val waktu_loading = 4000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Menyembunyikan Title Bar pada Activity ini
        window.requestFeature(Window.FEATURE_NO_TITLE)

        // Membuat Activity menjadi Full Screen
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // Set Layout untuk Activity ini
        setContentView(R.layout.activity_splash)

        val apiService: ApiService = ApiClient.getClient().create(ApiService::class.java)
        // Both outcomes end by starting MainActivity and calling finish, so pressing back in the
        // feed does not return to this screen.
        apiService.getApi(applicationContext.packageName).enqueue(object : Callback<ApiResponse> {
            override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
                val body = response.body()
                // An error response (null body) or a body without item or more falls back to the
                // stored preferences, as onFailure does.
                // more is required as well; an empty list is accepted and simply leaves out the
                // drawer submenu.
                if (body?.item == null || body.more == null) return onFailure(call, Throwable("HTTP " + response.code()))
                ITEM_MODEL = body.item
                MORE_MODEL_ARRAY_LIST = body.more
                Log.d("LOG", "MORE_MODEL_ARRAY_LIST " + MORE_MODEL_ARRAY_LIST.size)
                // Save data to preferences
                val prefs = Prefs(applicationContext)
                // Only these seven fields are persisted; native_start, native_interval and the
                // more list are not, so an offline launch keeps whatever values ITEM_MODEL and
                // MORE_MODEL_ARRAY_LIST already hold.
                prefs.more_app = ITEM_MODEL.more_app
                prefs.intertitial_interval = ITEM_MODEL.intertitial_interval
                prefs.admob_banner = ITEM_MODEL.admob_banner
                prefs.admob_interstitial = ITEM_MODEL.admob_interstitial
                prefs.admob_native = ITEM_MODEL.admob_native
                prefs.unity_game_id = ITEM_MODEL.unity_game_id
                prefs.unity_test_mode = ITEM_MODEL.unity_test_mode
                startActivity(Intent(applicationContext, MainActivity::class.java))
                finish()
            }

            override fun onFailure(call: Call<ApiResponse>, t: Throwable) {
                // This is also reached from onResponse, where the message of t carries the HTTP
                // status code.
                Log.d("LOG", "Error " + t.message)
                // Get data from preferences
                val prefs = Prefs(applicationContext)
                // If a stored text value is null, toString() yields the text "null";
                // intertitial_interval and unity_test_mode are copied as they are.
                ITEM_MODEL.more_app = prefs.more_app.toString()
                ITEM_MODEL.intertitial_interval = prefs.intertitial_interval
                ITEM_MODEL.admob_banner = prefs.admob_banner.toString()
                ITEM_MODEL.admob_interstitial = prefs.admob_interstitial.toString()
                ITEM_MODEL.admob_native = prefs.admob_native.toString()
                ITEM_MODEL.unity_game_id = prefs.unity_game_id.toString()
                ITEM_MODEL.unity_test_mode = prefs.unity_test_mode
                startActivity(Intent(applicationContext, MainActivity::class.java))
                finish()
            }
        })

    }

}
