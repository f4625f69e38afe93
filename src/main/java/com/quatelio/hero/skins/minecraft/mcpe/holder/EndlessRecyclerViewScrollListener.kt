package com.quatelio.hero.skins.minecraft.mcpe.holder

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

// Calls onLoadMore when the user scrolls down to the last rows, once for each length of the list.
abstract class EndlessRecyclerViewScrollListener(private val layoutManager: LinearLayoutManager) :
    RecyclerView.OnScrollListener() {
    /**
     * Page 1 is loaded at start, so the first call asks for page 2.
     */
    private var currentPage = 1
    private var loadedItemCount = 0

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        val totalItemCount = layoutManager.itemCount
        // A list cleared for a refresh starts again from the first page.
        if (totalItemCount == 0) currentPage = 1
        // Example: with 7 rows, a last visible position of 2 triggers a load (2 + 5 >= 7).
        // Scrolling up never triggers one.
        if (dy > 0 && totalItemCount != loadedItemCount && layoutManager.findLastVisibleItemPosition() + 5 >= totalItemCount) {
            loadedItemCount = totalItemCount
            onLoadMore(++currentPage, totalItemCount)
        }
    }

    abstract fun onLoadMore(page: Int, totalItemsCount: Int)
}
