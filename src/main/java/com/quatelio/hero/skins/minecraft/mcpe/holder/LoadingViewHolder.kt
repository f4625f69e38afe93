package com.quatelio.hero.skins.minecraft.mcpe.holder

import com.quatelio.hero.skins.minecraft.mcpe.R
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder

// The progress row at the end of the list while the next page loads.
class LoadingViewHolder : Item<ViewHolder>() {
    override fun getLayout() = R.layout.item_loading

    /**
     * Nothing to bind: the layout alone shows the progress.
     */
    override fun bind(viewHolder: ViewHolder, position: Int) {}
}
