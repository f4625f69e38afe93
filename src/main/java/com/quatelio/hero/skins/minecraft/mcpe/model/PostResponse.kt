/*
 * Body of a posts page; data is null when the key is absent.
 */
package com.quatelio.hero.skins.minecraft.mcpe.model

class PostResponse(val data: List<PostModel>?)
