/*
 * Exercises MainActivity and the dialog and ad helpers under Robolectric, against the local server
 * that AppTest starts for each test. Rows are checked as a compact string of class-name prefixes,
 * and asynchronous loads are awaited through waitFor on isLoading. Intents fired by clicks are
 * read back from the shadow activity's queue of started activities. The settings function runs
 * after AppTest's reset, so every test sees native_start 4 and native_interval 5 on a fresh
 * ItemModel.
 */
package com.quatelio.hero.skins.minecraft.mcpe

import android.app.Activity
import android.app.DownloadManager
import android.content.Intent
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.exceed.newsapplication.helper.Prefs
import com.quatelio.hero.skins.minecraft.mcpe.activity.DetailActivity
import com.quatelio.hero.skins.minecraft.mcpe.activity.MainActivity
import com.quatelio.hero.skins.minecraft.mcpe.helper.*
import com.quatelio.hero.skins.minecraft.mcpe.model.MoreModel
import com.quatelio.hero.skins.minecraft.mcpe.model.PostModel
import kotlinx.android.synthetic.main.activity_detail.*
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

class MainActivityTest : AppTest() {
    /**
     * The Play Store page for this package; share, rate, and a next-app setting that is not a link
     * all lead here.
     */
    private val store = "https://play.google.com/store/apps/details?id=com.quatelio.hero.skins.minecraft.mcpe"

    @Before
    fun settings() {
        // JUnit runs the superclass's @Before methods first, so these values land on the ItemModel
        // that setUp has just replaced.
        ITEM_MODEL.native_start = 4
        ITEM_MODEL.native_interval = 5
    }

    // Two letters a row: Gr a grid post, Li a list post, Ad an ad row, Lo the loading row.
    private fun rows(activity: MainActivity) = (0 until activity.groupAdapter.itemCount)
        .joinToString("") { activity.groupAdapter.getItem(it).javaClass.simpleName.take(2) }

    /**
     * Finds any view by id in the latest dialog; the redirect test also reads the dialog's title
     * through it.
     */
    private fun dialogButton(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)

    @Test
    fun firstPageShowsPostsInAGridWithAdRows() {
        val activity = startMain()
        // Six posts of page one, with an ad row after the fourth.
        assertEquals("GrGrGrGrAdGrGr", rows(activity))
        val spans = (activity.recyclerView.layoutManager as GridLayoutManager).spanSizeLookup
        // The ad row spans the full SHOW_GRID_COL width, while a post takes one column.
        assertEquals(listOf(1, SHOW_GRID_COL), listOf(spans.getSpanSize(0), spans.getSpanSize(4)))
    }

    @Test
    fun scrollingToTheEndAppendsTheNextPageAndRefreshStartsAgain() {
        // Set before startMain; AppTest resets it to true for every test.
        SHOW_GRID_VIEW = false
        val activity = startMain()
        assertEquals(1, activity.recyclerView.itemDecorationCount)
        // A large scroll reaches the last rows, which makes the scroll listener append a loading
        // row.
        activity.recyclerView.scrollBy(0, 10_000)
        // The loading row Lo is already there before the page's answer arrives.
        assertEquals("LiLiLiLiAdLiLiLo", rows(activity))
        waitFor { !activity.isLoading }
        // Page two replaces Lo with six more posts and a second ad row.
        assertEquals("LiLiLiLiAdLiLiLiLiLiAd", rows(activity))

        // The refresh listener sits in the private field mListener, so reflection fires a refresh
        // without a gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(activity.swipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { !activity.isLoading }
        // A refresh clears the list and loads page one again.
        assertEquals("LiLiLiLiAdLiLi", rows(activity))
    }

    @Test
    fun failedLoadShowsTheToastAndLeavesNoLoadingRow() {
        // With the server stopped, every request fails, so the first load ends in the error toast.
        server.stop(0)
        val activity = startMain()
        assertEquals("Failed to load, cek your internet connection", ShadowToast.getTextOfLatestToast())
        // Load more on the empty list: its lone loading row goes when that load fails too.
        MainActivity::class.java.getDeclaredMethod("initLoadMore").apply { isAccessible = true }.invoke(activity)
        // Returning here shows that a failed load also resets isLoading.
        waitFor { !activity.isLoading }
        assertEquals("", rows(activity))
    }

    @Test
    fun tappingAPostOpensItsDetailScreenWhichSavesItsImage() {
        val activity = startMain()
        // Position 1 is a post row; its click reaches the adapter's item listener, which starts
        // DetailActivity.
        activity.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = nextStarted(activity)
        val post = intent.getSerializableExtra("postModel") as PostModel
        // The detail screen is built from the very intent MainActivity sent.
        val detail = Robolectric.buildActivity(DetailActivity::class.java, intent).setup().get()
        assertEquals("Ninja Skin", detail.tvTitle.text.toString())
        assertEquals("Ninja skin", detail.tvContent.text.toString())
        detail.btnSave.performClick()
        // Robolectric's shadow DownloadManager records queued requests instead of downloading
        // them.
        val downloads = shadowOf(detail.getSystemService(DownloadManager::class.java))
        val request = shadowOf(downloads.getRequest(downloads.requestCount - 1L))
        assertEquals(post.image, request.uri.toString())
        // Only the tail is compared, because the directory part depends on Robolectric's storage
        // path.
        assertTrue(request.destination.toString().endsWith("/" + createFilename(post.image!!)))
    }

    @Test
    fun backClosesTheDrawerThenLeavesOnASecondPress() {
        val activity = startMain()
        // Opened without animation, so the drawer is fully open before the first back press.
        activity.drawer_layout.openDrawer(GravityCompat.START, false)
        activity.onBackPressed()
        // Robolectric draws no frames, so the test steps the drawer's slide as each frame would.
        waitFor { activity.drawer_layout.computeScroll().let { !activity.drawer_layout.isDrawerOpen(GravityCompat.START) } }
        // With the drawer shut, this press only shows the exit prompt.
        activity.onBackPressed()
        assertEquals(activity.getString(R.string.exit_confirm), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun drawerItemsSendTheirIntents() {
        // Set before startMain so the drawer builds its submenu from these two entries.
        MORE_MODEL_ARRAY_LIST = arrayListOf(MoreModel("Maps", "https://example.com/maps"), MoreModel("Addons", "https://example.com/addons"))
        val activity = startMain()
        val menu = activity.nav_view.menu
        // Performs the menu action and returns the intent it started, or null if it started none.
        fun open(id: Int) = menu.performIdentifierAction(id, 0).let { nextStarted(activity) }

        // Share goes through a chooser, so the text sits in the chooser's EXTRA_INTENT.
        val share = open(R.id.nav_share).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(store))
        assertEquals(store, open(R.id.nav_rate).dataString)
        // A more_app value that is not a link falls back to the store page, while a link opens as
        // given.
        Prefs(activity).more_app = "not a link"
        assertEquals(store, open(R.id.nav_next).dataString)
        Prefs(activity).more_app = "https://example.com/next"
        assertEquals("https://example.com/next", open(R.id.nav_next).dataString)
        // The submenu is the menu's last item and its entries take ids by index, so id 1 is
        // Addons.
        menu.getItem(menu.size() - 1).subMenu!!.performIdentifierAction(1, 0)
        assertEquals("https://example.com/addons", nextStarted(activity).dataString)
    }

    @Test
    fun privacyPolicyShowsAtStartUntilAccepted() {
        val activity = startMain()
        // startMain shows the dialog because privacy_policy starts false; declining keeps it
        // false.
        dialogButton(R.id.bt_decline).performClick()
        assertFalse(Prefs(activity).privacy_policy)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // Reopened directly so that accepting can be tested.
        dialogPrivacyPolicy(activity)
        dialogButton(R.id.bt_accept).performClick()
        assertTrue(Prefs(activity).privacy_policy)
        // Cleared so that a dialog from the second start would be noticed.
        ShadowDialog.reset()
        startMain()
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun redirectDialogNeedsAnIdAndCloseFinishesANonCancelableOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ITEM_MODEL.redirect_url = "https://example.com/app"
        // A URL without the store's id parameter shows no dialog.
        dialogRedirect(activity)
        assertNull(ShadowDialog.getLatestDialog())

        ITEM_MODEL.redirect_url = "$store.other"
        ITEM_MODEL.redirect_title = "New app"
        ITEM_MODEL.redirect_button = "Install"
        dialogRedirect(activity)
        assertEquals("New app", dialogButton(R.id.txtTitle).text.toString())
        assertEquals("Install", dialogButton(R.id.btnUpdate).text.toString())
        dialogButton(R.id.btnUpdate).performClick()
        assertEquals(ITEM_MODEL.redirect_url, nextStarted(activity).dataString)
        dialogButton(R.id.btnClose).performClick()
        // Close dismisses the dialog and, because redirect_cancelable defaults to false, finishes
        // the activity.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun interstitialShowsOnEveryIntervalthOpen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Counts interstitial requests logged under the tag "Ads".
        fun shown() = ShadowLog.getLogsForTag("Ads").count { it.msg.startsWith("interstitial") }
        ITEM_MODEL.intertitial_interval = 1
        showInterstitial(activity) // shows at once, which also starts the count again
        // From a count of zero, two calls stay below 3 and the third requests one ad.
        ITEM_MODEL.intertitial_interval = 3
        val before = shown()
        repeat(2) { showInterstitial(activity) }
        assertEquals(before, shown())
        showInterstitial(activity)
        assertEquals(before + 1, shown())
    }
}
