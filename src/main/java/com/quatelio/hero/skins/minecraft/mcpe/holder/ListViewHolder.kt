/*
 * A list row for one post, bound like the grid cell but inflating item_list; the tests tell the
 * two apart by the first two letters of the class name.
 */
package com.quatelio.hero.skins.minecraft.mcpe.holder

import com.quatelio.hero.skins.minecraft.mcpe.R
import com.quatelio.hero.skins.minecraft.mcpe.helper.initImageUrl
import com.quatelio.hero.skins.minecraft.mcpe.model.PostModel
import com.xwray.groupie.Item
import com.xwray.groupie.ViewHolder
import kotlinx.android.synthetic.main.item_list.view.*

class ListViewHolder(val postModel: PostModel) : Item<ViewHolder>() {
    override fun getLayout() = R.layout.item_list

    override fun bind(viewHolder: ViewHolder, position: Int) {
        initImageUrl(viewHolder.itemView.imgPost, postModel.image)
        viewHolder.itemView.tvTitle.text = postModel.title
    }
}
