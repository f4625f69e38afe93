/*
 * Top-level Android helpers that load images with Picasso, open URLs and share sheets, build Play
 * Store links for this app, show a privacy-policy dialog and a redirect dialog, and turn strings
 * into HTML spans or file names. The navigation helpers goNextApp and goRateApp both end in
 * shareIntentForUrl. dialogRedirect reads the global ITEM_MODEL, so that model must be filled
 * before it is called. Both dialogs build full-width layout params and apply them only after
 * show().
 */
package com.quatelio.hero.skins.minecraft.mcpe.helper

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.Window
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.exceed.newsapplication.helper.Prefs
import com.squareup.picasso.Picasso
import com.quatelio.hero.skins.minecraft.mcpe.R
import com.quatelio.hero.skins.minecraft.mcpe.model.ItemModel
import com.quatelio.hero.skins.minecraft.mcpe.model.MoreModel

/**
 * The thumbnail drawable serves as both the placeholder and the error image, and fit() scales the
 * result to the ImageView's measured size.
 */
fun initImageUrl(imageView: ImageView, imageUrl:String?){
    Picasso.get()
        .load(imageUrl)
        .placeholder(R.drawable.ic_thumbnail)
        .error(R.drawable.ic_thumbnail)
        .fit()
        .into(imageView)
}

fun goNextApp(context: Context){
    val nextAppUrl = Prefs(context).more_app
    // A more_app value that is not a valid URL, such as an empty one, falls back to this app's own
    // Play Store page.
    if(URLUtil.isValidUrl(nextAppUrl)){
        shareIntentForUrl(context, nextAppUrl)
    }else{
        goRateApp(context)
    }
}

fun goShareApp(context: Context){
    shareString(context, "Get ${context.resources?.getString(R.string.app_name)} application on Google Play \n https://play.google.com/store/apps/details?id=${context.packageName}")

}

fun goRateApp(context: Context){
    shareIntentForUrl(context, "https://play.google.com/store/apps/details?id=${context.packageName}")
}

fun shareIntentForUrl(context: Context, url: String?){
    Log.d("LOG", "Open URL ${url}")
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // NO_HISTORY keeps the opened screen out of the back stack, and NEW_DOCUMENT together with
    // MULTIPLE_TASK starts a separate task on every call.
    intent.addFlags(
        Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK
    )
    context.startActivity(intent)
}

fun shareString(context: Context, string: String?){
    val sendIntent: Intent = Intent().apply {
        action = Intent.ACTION_SEND
        putExtra(Intent.EXTRA_TEXT, string)
        type = "text/plain"
    }
    // Wrapping the send intent in a chooser makes the picker appear every time instead of reusing
    // a default app.
    context.startActivity(Intent.createChooser(sendIntent, "Share using..."))
}

/**
 * Mutable global state shared across screens; dialogRedirect reads its redirect fields and version
 * code.
 */
var ITEM_MODEL = ItemModel()
var MORE_MODEL_ARRAY_LIST: ArrayList<MoreModel> = arrayListOf()

fun dialogPrivacyPolicy(context: Context) {
    val prefs = Prefs(context)
    val dialog = Dialog(context)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(R.layout.dialog_privacy_policy)
    dialog.setCancelable(true)
    val lp = WindowManager.LayoutParams()
    // The current window attributes are copied so that only width and height change.
    lp.copyFrom(dialog.window?.attributes)
    lp.width = WindowManager.LayoutParams.MATCH_PARENT
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT

    val tvContent = dialog.findViewById(R.id.tv_content) as TextView
    tvContent.movementMethod = LinkMovementMethod.getInstance()

    (dialog.findViewById(R.id.bt_accept) as Button).setOnClickListener {
        // Accept stores true and decline stores false; dismissing by back or an outside tap leaves
        // the stored value unchanged.
        prefs.privacy_policy = true
        dialog.dismiss()
    }
    (dialog.findViewById(R.id.bt_decline) as Button).setOnClickListener {
        prefs.privacy_policy = false
        dialog.dismiss()
    }
    dialog.show()
    // Assigned after show() so that the full-width size applies to the window being shown.
    dialog.window?.attributes = lp
}

fun dialogRedirect(activity: Activity){
    var urlRedirect = ITEM_MODEL.redirect_url
    // Any version code above 5 swaps the target for this app's listing, so a value of 6 always
    // points at this app's store page.
    if(ITEM_MODEL.android_latest_version_code > 5){
        urlRedirect  = "https://play.google.com/store/apps/details?id=${activity.packageName}"
    }
    if(!URLUtil.isValidUrl(urlRedirect)){
        return
    }
    // The package comes from the "id" query parameter; for example, details?id=com.example yields
    // com.example, and a URL without it ends the function with no dialog.
    val packageName = Uri.parse(urlRedirect).getQueryParameter("id")
    if(packageName.isNullOrEmpty()){
        return
    }
    val dialog = Dialog(activity)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(R.layout.dialog_redirect)
    //Cancel able
    if (ITEM_MODEL.redirect_cancelable) {
        dialog.setCancelable(true)
    }else{
        dialog.setCancelable(false)
    }
    val lp = WindowManager.LayoutParams()
    lp.copyFrom(dialog.window?.attributes)
    lp.width = WindowManager.LayoutParams.MATCH_PARENT
    lp.height = WindowManager.LayoutParams.WRAP_CONTENT
    //Dialog Info
    if(!ITEM_MODEL.redirect_image_url.isNullOrEmpty()){
        Picasso.get()
            .load(ITEM_MODEL.redirect_image_url)
            .placeholder(R.mipmap.ic_launcher)
            .error(R.mipmap.ic_launcher)
            .fit()
            .into(dialog.findViewById(R.id.logo) as ImageView)
    }
    (dialog.findViewById(R.id.txtTitle) as TextView).text = ITEM_MODEL.redirect_title
    (dialog.findViewById(R.id.txtContent) as TextView).text = ITEM_MODEL.redirect_content

    val btnUpdate = dialog.findViewById(R.id.btnUpdate) as Button

    var iGetLaunch = activity.packageManager.getLaunchIntentForPackage(packageName)

    // The same threshold forces the store link even when the target package is installed.
    if(ITEM_MODEL.android_latest_version_code > 5){
        iGetLaunch = null
    }

    // A null launch intent means the button keeps the model's label and opens the URL; otherwise
    // it reads "Open" and starts the installed app.
    if(iGetLaunch == null){
        btnUpdate.text = ITEM_MODEL.redirect_button
    }else{
        btnUpdate.text = "Open"
    }

    //----- update
    btnUpdate.setOnClickListener {
        if(iGetLaunch == null){
            shareIntentForUrl(activity, urlRedirect)
        }else{
            iGetLaunch.let { intent ->
                intent.addCategory(Intent.CATEGORY_LAUNCHER)
                activity.startActivity(intent)
            }
        }
    }
    (dialog.findViewById(R.id.btnClose) as Button).setOnClickListener {
        dialog.dismiss()
        // When the dialog cannot be cancelled, closing it also finishes the host activity.
        if (!ITEM_MODEL.redirect_cancelable) {
            activity.finish()
        }
    }
    dialog.show()
    dialog.window?.attributes = lp
}

fun String.toHtmlSpanned(): Spanned {
    // From API 24 on, the mode-taking overload is used, and legacy mode matches the older
    // single-argument parse.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(this)
    }

}

fun createFilename(string: String):  String{
    var result = string
    //     example festive-halloween-car-wraps-hummer
    result =  result.substring(result.lastIndexOf('/') + 1, result.length)
    result = result.toLowerCase()
    result = result.replace("'", "")
    result = result.replace(" ", "-")
    return result
}

// Saving a post needs the storage permission: ask for it when it is not granted yet.
fun checkPermissionWRITE_EXTERNAL_STORAGE(activity: Activity) {
    val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
        // Request code 1 is the value handed back to the activity's permission result callback.
        ActivityCompat.requestPermissions(activity, arrayOf(permission), 1)
    }
}
