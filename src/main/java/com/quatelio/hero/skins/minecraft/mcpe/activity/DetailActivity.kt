/*
 * Shows one post received in the intent extra "postModel" (its image, title and HTML content) and
 * offers a save button that queues the image for download.
 */
package com.quatelio.hero.skins.minecraft.mcpe.activity

import android.app.DownloadManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.quatelio.hero.skins.minecraft.mcpe.R
import com.quatelio.hero.skins.minecraft.mcpe.helper.createFilename
import com.quatelio.hero.skins.minecraft.mcpe.helper.initImageUrl
import com.quatelio.hero.skins.minecraft.mcpe.helper.toHtmlSpanned
import com.quatelio.hero.skins.minecraft.mcpe.model.PostModel
import kotlinx.android.synthetic.main.activity_detail.*

class DetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        // The cast throws if the starter put no PostModel under this key; in MainActivityTest, the
        // intent comes from a tapped row.
        val postModel = intent.getSerializableExtra("postModel") as PostModel
        initImageUrl(imgPost, postModel.image)
        tvTitle.text = postModel.title
        // Null content leaves the text empty instead of failing.
        tvContent.text = postModel.content?.toHtmlSpanned()
        btnSave.setOnClickListener { savePost(postModel) }
    }

    // The platform's download service saves the post's image in the public Downloads folder.
    private fun savePost(postModel: PostModel) {
        // The file name comes from the image address through createFilename, and the test checks
        // that the download destination ends with this same name.
        val filename = createFilename(postModel.image.toString())
        val request = DownloadManager.Request(Uri.parse(postModel.image))
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
        (getSystemService(DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        Toast.makeText(this, "Saving $filename to Downloads", Toast.LENGTH_SHORT).show()
    }
}
