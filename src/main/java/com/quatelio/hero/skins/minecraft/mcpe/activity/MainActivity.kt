/*
 * Shows a paged feed of posts fetched through ApiService, laid out as a grid or a list depending
 * on SHOW_GRID_VIEW, with native ad rows placed between them and a drawer of share, rate,
 * next-app, privacy and extra link items. onCreate sets up the drawer and the RecyclerView, then
 * requests page 1. Scrolling near the end calls initLoadMore, which appends a loading row,
 * advances halaman and calls getPosts again. These paths share isLoading, halaman, adsCount and
 * postsCall: getPosts sets isLoading, finishLoad clears it and drops the loading row, and
 * pull-to-refresh cancels the pending call and resets the page and ad counter before reloading.
 */
package com.quatelio.hero.skins.minecraft.mcpe.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.widget.Toast

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.exceed.newsapplication.helper.Prefs
import com.google.android.material.navigation.NavigationView
import com.quatelio.hero.skins.minecraft.mcpe.R
import com.quatelio.hero.skins.minecraft.mcpe.SHOW_GRID_COL
import com.quatelio.hero.skins.minecraft.mcpe.SHOW_GRID_VIEW
import com.quatelio.hero.skins.minecraft.mcpe.helper.ITEM_MODEL
import com.quatelio.hero.skins.minecraft.mcpe.helper.MORE_MODEL_ARRAY_LIST
import com.quatelio.hero.skins.minecraft.mcpe.helper.checkPermissionWRITE_EXTERNAL_STORAGE
import com.quatelio.hero.skins.minecraft.mcpe.helper.dialogPrivacyPolicy
import com.quatelio.hero.skins.minecraft.mcpe.helper.dialogRedirect
import com.quatelio.hero.skins.minecraft.mcpe.helper.goNextApp
import com.quatelio.hero.skins.minecraft.mcpe.helper.goRateApp
import com.quatelio.hero.skins.minecraft.mcpe.helper.goShareApp
import com.quatelio.hero.skins.minecraft.mcpe.helper.initAdmobBanner
import com.quatelio.hero.skins.minecraft.mcpe.helper.initMobileAds
import com.quatelio.hero.skins.minecraft.mcpe.helper.shareIntentForUrl
import com.quatelio.hero.skins.minecraft.mcpe.helper.showInterstitial
import com.quatelio.hero.skins.minecraft.mcpe.holder.AdmobHolder
import com.quatelio.hero.skins.minecraft.mcpe.holder.EndlessRecyclerViewScrollListener
import com.quatelio.hero.skins.minecraft.mcpe.holder.GridViewHolder
import com.quatelio.hero.skins.minecraft.mcpe.holder.ListViewHolder
import com.quatelio.hero.skins.minecraft.mcpe.holder.LoadingViewHolder
import com.quatelio.hero.skins.minecraft.mcpe.model.PostModel
import com.quatelio.hero.skins.minecraft.mcpe.model.PostResponse
import com.quatelio.hero.skins.minecraft.mcpe.retrofit.ApiClient
import com.quatelio.hero.skins.minecraft.mcpe.retrofit.ApiService
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.ViewHolder

import kotlinx.android.synthetic.main.activity_main.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Set by getPosts and cleared by finishLoad; initLoadMore checks it so that scrolling starts
     * only one page request at a time.
     */
    var isLoading = false
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press never exits.
     */
    private var mBackPressed: Long = 0
    /**
     * Page number sent with each request; page 1 shows the refresh spinner, while later pages rely
     * on the loading row instead.
     */
    var halaman = 1
    /**
     * Holds the latest request so that pull-to-refresh can cancel it before starting over.
     */
    private var postsCall: Call<PostResponse>? = null
    /**
     * Counts the posts left before the next AdmobHolder is inserted; it carries over between
     * pages, so ad spacing continues across page boundaries.
     */
    var adsCount = 0
    /**
     * Window in milliseconds within which a second back press exits.
     */
    private val timeInterval = 4000
    val groupAdapter = GroupAdapter<ViewHolder>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(toolbar)

        initNavigationDrawer()
        initComponent()

        if (!Prefs(this).privacy_policy) dialogPrivacyPolicy(this)
        initMobileAds(this)
        dialogRedirect(this)
        initAdmobBanner(this, lyBannerAds, true)

        halaman = 1
        // The gap before the first ad comes from ITEM_MODEL, which SplashActivity fills before it
        // starts this activity.
        adsCount = ITEM_MODEL.native_start
        checkPermissionWRITE_EXTERNAL_STORAGE(this)
        getPosts()
    }

    private fun initComponent() {
        // Setup Recyclerview
        if (SHOW_GRID_VIEW) {
            val mLayoutManager = GridLayoutManager(this, SHOW_GRID_COL, RecyclerView.VERTICAL, false)
            // Ad rows and loading rows span all SHOW_GRID_COL columns so they sit on a row of
            // their own, while each post takes one column; with 2 columns, two posts share a row
            // and an ad after them fills the next row.
            mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (groupAdapter.getItem(position) is AdmobHolder) {
                        SHOW_GRID_COL
                    } else {
                        if (groupAdapter.getItem(position) is LoadingViewHolder) {
                            SHOW_GRID_COL
                        } else {
                            1
                        }
                    }
                }
            }
            recyclerView?.layoutManager = mLayoutManager
            // onLoadMore fires as the user scrolls toward the end; its page argument is ignored,
            // because halaman is advanced in initLoadMore instead.
            recyclerView?.addOnScrollListener(object : EndlessRecyclerViewScrollListener(mLayoutManager) {
                override fun onLoadMore(page: Int, totalItemsCount: Int) {
                    initLoadMore()
                }
            })
        } else {
            val mLayoutManager = LinearLayoutManager(this)
            mLayoutManager.orientation = LinearLayoutManager.VERTICAL
            mLayoutManager.generateDefaultLayoutParams()
            val dividerItemDecoration = DividerItemDecoration(recyclerView.context, mLayoutManager.orientation)
            recyclerView.addItemDecoration(dividerItemDecoration)
            recyclerView?.layoutManager = mLayoutManager
            recyclerView?.addOnScrollListener(object : EndlessRecyclerViewScrollListener(mLayoutManager) {
                override fun onLoadMore(page: Int, totalItemsCount: Int) {
                    initLoadMore()
                }
            })
        }
        // Create adapter for RecyclerView
        recyclerView?.adapter = groupAdapter

        // Passing data when click
        groupAdapter.setOnItemClickListener { item, _ ->
            if (item is ListViewHolder) {
                // Only post rows open the detail screen; clicks on ad or loading rows do nothing.
                goToDetail(item.postModel)
            } else if (item is GridViewHolder) {
                goToDetail(item.postModel)
            }
        }

        // Listen refresh event
        swipeRefresh?.setOnRefreshListener {
            // Cancelling first stops the old page's pending response from being appended to the
            // cleared adapter; the cancelled call's onFailure returns early, so it neither
            // decrements halaman nor shows a toast.
            postsCall?.cancel()
            groupAdapter.clear()
            halaman = 1
            adsCount = ITEM_MODEL.native_start
            getPosts()
        }
    }

    private fun initLoadMore() {
        if (!isLoading) {
            // The loading row is added before the request, so finishLoad, which removes only a
            // trailing LoadingViewHolder, can take it away once the page returns or fails.
            groupAdapter.add(LoadingViewHolder())
            halaman++
            getPosts()
        }
    }

    private fun goToDetail(postModel: PostModel?) {
        val detailIntent = Intent(this, DetailActivity::class.java)
        val args = Bundle()
        // The post is passed as a Serializable extra under the key "postModel", so the receiving
        // activity must read it with the same key.
        args.putSerializable("postModel", postModel)
        detailIntent.putExtras(args)
        startActivity(detailIntent)
        // The interstitial is requested after the detail screen has been launched.
        showInterstitial(this)
    }

    private fun initNavigationDrawer() {
        val toggle = ActionBarDrawerToggle(
                this, drawer_layout, toolbar, 0, 0
        )
        drawer_layout.addDrawerListener(toggle)
        toggle.syncState()

        nav_view.setNavigationItemSelectedListener(this)
        // When the list is empty, no More submenu is added at all.
        if (MORE_MODEL_ARRAY_LIST.size > 0) {
            val subMenuTitle = getString(R.string.menu_more)
            val subMenu = nav_view.menu.addSubMenu(subMenuTitle)
            var i = 0
            for (model in MORE_MODEL_ARRAY_LIST) {
                val url = model.url
                // Item ids and order run 0, 1, 2 in list order; each item has its own listener,
                // which opens the model's url through shareIntentForUrl and returns true to mark
                // the click as handled.
                val menuItem = subMenu.add(0, i, i, model.title)
                menuItem.setIcon(R.drawable.ic_menu_send)
                menuItem.setOnMenuItemClickListener {
                    shareIntentForUrl(this, url)
                    true
                }
                i++
            }
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val id: Int = item.itemId
        if (id == R.id.nav_share) {
            goShareApp(this)
        } else if (id == R.id.nav_rate) {
            goRateApp(this)
        } else if (id == R.id.nav_next) {
            goNextApp(this)
        } else if (id == R.id.nav_privacy_policy) {
            dialogPrivacyPolicy(this)
        }
        // The drawer closes and true is returned for every item, whether or not its id matched.
        drawer_layout.closeDrawer(GravityCompat.START)
        return true
    }

    override fun onBackPressed() {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else {
            // Exiting takes two presses within timeInterval: a press at 10000 ms stores 10000, and
            // a second press at 12500 ms exits because 10000 + 4000 > 12500, while a second press
            // at 15000 ms only shows the toast again.
            if (mBackPressed + timeInterval > System.currentTimeMillis()) {
                super.onBackPressed()
                return
            } else {
                Toast.makeText(applicationContext, getString(R.string.exit_confirm), Toast.LENGTH_SHORT).show()
            }
            mBackPressed = System.currentTimeMillis()
        }
    }

    fun getPosts() {
        // Show loading progress bar
        isLoading = true
        if (halaman == 1) {
            swipeRefresh?.isRefreshing = true
        }

        val apiService: ApiService = ApiClient.getClient().create(ApiService::class.java)
        // The call is stored in postsCall before it is enqueued, so a refresh can cancel it.
        apiService.getPosts(halaman, applicationContext.packageName).also { postsCall = it }.enqueue(object : Callback<PostResponse> {
            override fun onResponse(call: Call<PostResponse>, response: Response<PostResponse>) {
                // finishLoad runs before any posts are appended, so the loading row is still the
                // last item and gets removed; appending first would bury it among the new posts.
                val postResponse: PostResponse? = response.body()
                // Hide loading progress bar
                finishLoad()
                // Check the data
                if (postResponse != null) {
                    val posts: List<PostModel>? = postResponse.data
                    // check the list exists
                    if (posts != null) {
                        for (m in posts) {
                            // Add data to list
                            if (SHOW_GRID_VIEW) {
                                groupAdapter.add(GridViewHolder(m))
                            } else {
                                groupAdapter.add(ListViewHolder(m))
                            }
                            // Show Admob Native
                            adsCount--
                            if (adsCount <= 0) {
                                // With native_start 3 and native_interval 5, adsCount goes 2, 1, 0
                                // over the first three posts, so an ad follows the third post and
                                // then one follows every fifth post; an interval of 0 or less puts
                                // an ad after every post.
                                groupAdapter.add(AdmobHolder(this@MainActivity))
                                adsCount = ITEM_MODEL.native_interval
                            }
                        }
                    }
                }
            }

            override fun onFailure(call: Call<PostResponse>, t: Throwable) {
                // A cancelled call comes from pull-to-refresh, which has already reset the state
                // and started a new request, so nothing is undone here.
                if (call.isCanceled) return
                // Stepping back one page lets the next scroll retry the same page; a failure on
                // page 1 leaves it at 1.
                if (halaman > 1) halaman--
                finishLoad()
                Log.d("LOG", "Error " + t.message)
                Toast.makeText(
                        applicationContext,
                        "Failed to load, cek your internet connection",
                        Toast.LENGTH_SHORT
                ).show()
            }
        })
    }

    /**
     * Clears the spinner and isLoading, then removes the last item only if it is a
     * LoadingViewHolder, so it changes nothing when no loading row was added, as on page 1.
     */
    private fun finishLoad() {
        swipeRefresh?.isRefreshing = false
        isLoading = false
        val lastPosition: Int = groupAdapter.itemCount - 1;
        // A loading row sitting alone at position 0 is removed as well.
        if (lastPosition >= 0) {
            // Remove loading view
            val lastItem = groupAdapter.getItem(lastPosition)
            if (lastItem is LoadingViewHolder) {
                groupAdapter.removeGroup(lastPosition)
            }
        }
    }

}
