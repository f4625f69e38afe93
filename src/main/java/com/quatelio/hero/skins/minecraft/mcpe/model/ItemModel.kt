/*
 * Gson target for the settings that the api endpoint returns. Keys missing from the JSON keep
 * these initial values, and each property name must match its JSON key exactly.
 */
package com.quatelio.hero.skins.minecraft.mcpe.model

/** The app's settings as the API sends them. */
class ItemModel {
    var more_app: String? = null
    var intertitial_interval = 0
    var admob_banner: String? = null
    var admob_interstitial: String? = null
    var admob_native: String? = null
    var unity_game_id: String? = null
    var unity_test_mode = false
    /**
     * These place the ad rows; with 4 and 5 the tests see ads at indices 4 and 10.
     */
    var native_start = 0
    var native_interval = 0
    var redirect_url: String? = null
    var android_latest_version_code = 0
    var redirect_cancelable = false
    var redirect_image_url: String? = null
    var redirect_title: String? = null
    var redirect_content: String? = null
    var redirect_button: String? = null
}
