/*
 * A row whose bind fills its inflated item_admob root with a medium-rectangle ad of the native
 * unit.
 */
package com.quatelio.hero.skins.minecraft.mcpe.holder

import android.app.Activity
import android.view.ViewGroup
import com.google.android.gms.ads.AdSize
import com.quatelio.hero.skins.minecraft.mcpe.R
import com.quatelio.hero.skins.minecraft.mcpe.helper.ITEM_MODEL
import com.quatelio.hero.skins.minecraft.mcpe.helper.loadAdView
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

// The ad row between posts, with the native ad unit of the settings.
class AdmobHolder(private val activity: Activity) : Item<ViewHolder>() {
    override fun getLayout() = R.layout.item_admob

    override fun bind(viewHolder: ViewHolder, position: Int) {
        // The root of item_admob must be a ViewGroup; each bind replaces the previous ad view.
        loadAdView(activity, viewHolder.itemView as ViewGroup, ITEM_MODEL.admob_native, AdSize.MEDIUM_RECTANGLE)
    }
}
