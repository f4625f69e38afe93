package com.quatelio.hero.skins.minecraft.mcpe

// Posts show in a grid of SHOW_GRID_COL columns when SHOW_GRID_VIEW is true, else in a list.
var SHOW_GRID_VIEW = true
/**
 * An ad row spans all these columns, while a post takes one.
 */
var SHOW_GRID_COL = 2
