/*
 * A drawer submenu entry: its title and the link it opens.
 */
package com.quatelio.hero.skins.minecraft.mcpe.model

class MoreModel(val title: String?, val url: String?)
