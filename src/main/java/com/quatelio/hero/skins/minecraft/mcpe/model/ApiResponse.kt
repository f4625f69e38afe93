/*
 * Body of the api call: settings and more-apps list, each nullable.
 */
package com.quatelio.hero.skins.minecraft.mcpe.model

class ApiResponse(val item: ItemModel?, val more: ArrayList<MoreModel>?)
