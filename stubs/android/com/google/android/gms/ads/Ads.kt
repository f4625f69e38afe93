// Stand-in for the Google Mobile Ads SDK, which is not served here (ads are not rebuilt): only the
// classes and members that the app calls. It shows no ads: each request is logged under the tag
// "Ads" and never loads.
package com.google.android.gms.ads

import android.content.Context
import android.util.Log
import android.view.View

object MobileAds {
    fun initialize(context: Context) {
        Log.d("Ads", "initialize")
    }
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize private constructor() {
    companion object {
        val BANNER = AdSize()
        val MEDIUM_RECTANGLE = AdSize()
    }
}

open class AdListener {
    open fun onAdLoaded() {}
}

class AdView(context: Context) : View(context) {
    var adUnitId: String? = null
    var adSize: AdSize? = null

    init {
        visibility = GONE
    }

    fun loadAd(request: AdRequest) {
        Log.d("Ads", "ad view $adUnitId")
    }
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null

    /**
     * Only logs. Unlike the SDK, it never calls onAdLoaded.
     */
    fun loadAd(request: AdRequest) {
        Log.d("Ads", "interstitial $adUnitId")
    }

    fun show() {}
}
