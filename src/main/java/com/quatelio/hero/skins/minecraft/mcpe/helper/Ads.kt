/*
 * Wraps ad set-up. Banner and native rows go through loadAdView, which swaps a fresh AdView into a
 * container. Interstitials are rationed by a call counter. Ad unit ids are read from the shared
 * ITEM_MODEL at call time.
 */
package com.quatelio.hero.skins.minecraft.mcpe.helper

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

fun initMobileAds(context: Context) {
    MobileAds.initialize(context)
}

fun initAdmobBanner(activity: Activity, container: ViewGroup, show: Boolean) {
    if (show) loadAdView(activity, container, ITEM_MODEL.admob_banner, AdSize.BANNER)
}

// Puts an ad view of the given unit in place of the container's content and requests its ad.
fun loadAdView(activity: Activity, container: ViewGroup, adUnitId: String?, adSize: AdSize) {
    val adView = AdView(activity)
    adView.adUnitId = adUnitId.toString()
    adView.adSize = adSize
    // Clearing first keeps a single ad per container when a recycled row is bound again.
    container.removeAllViews()
    container.addView(adView)
    adView.loadAd(AdRequest.Builder().build())
}

/**
 * Shared by every caller, across activities, for the life of the process.
 */
private var interstitialCount = 0

// Counts the calls and shows an interstitial on every intertitial_interval-th one.
fun showInterstitial(activity: Activity) {
    interstitialCount++
    if (interstitialCount < ITEM_MODEL.intertitial_interval) return
    // With an interval of 3, calls 1 and 2 return early, and call 3 resets the count and requests
    // an ad; an interval of 0 or 1 requests on every call.
    interstitialCount = 0
    val interstitialAd = InterstitialAd(activity)
    interstitialAd.adUnitId = ITEM_MODEL.admob_interstitial.toString()
    interstitialAd.adListener = object : AdListener() {
        // The ad shows as soon as it loads, not at a moment the caller chooses.
        override fun onAdLoaded() = interstitialAd.show()
    }
    interstitialAd.loadAd(AdRequest.Builder().build())
}
