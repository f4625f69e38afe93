/*
 * One post; Serializable so it can travel in DetailActivity's intent extra.
 */
package com.quatelio.hero.skins.minecraft.mcpe.model

import java.io.Serializable

class PostModel(val title: String?, val image: String?, val content: String?) : Serializable
