/*
 * Shows the paths in AppState.imagePaths as a three-column grid under a title taken from the
 * "album_name" intent extra. onCreate first calls ShareDialogs.restartIfNoStoragePermission, and
 * only when that returns true does it set up the toolbar, store itself in the companion's instance
 * field and build the grid. CropActivity.onCropped reads that instance field to finish this screen
 * once a crop is done. onDestroy clears the field only if it still points at this activity.
 * AppShare sends a plain-text ACTION_SEND containing the app's store link.
 */
package com.syvitix.nameart

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.syvitix.nameart.adapter.AlbumAdapter
import com.syvitix.nameart.share.ShareDialogs
import com.syvitix.nameart.util.AppState

class AlbumImagesActivity : AppCompatActivity(), AlbumAdapter.OnItemClickListener {

    private var adapter: AlbumAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_albumimages)

        FirebaseAnalytics.getInstance(this@AlbumImagesActivity)

        // When this returns false, none of the setup runs: instance stays null, the title is not
        // set and the grid has no adapter.
        val granted = ShareDialogs.restartIfNoStoragePermission(this@AlbumImagesActivity)

        if (granted) {
            setupToolbar()
            instance = this@AlbumImagesActivity
            initViews()
        }
    }

    private fun setupToolbar() {
        try {

            // If the intent has no extras, the !! throws before any view is touched. The catch
            // below only logs it, so the toolbar, title and back button are all left unset.
            val titleName = intent.extras!!.getString("album_name")
            val toolbar = findViewById<Toolbar>(R.id.toolbar)
            findViewById<TextView>(R.id.tv_album_title).text = titleName
            val ivBack = findViewById<ImageView>(R.id.iv_back)
            setSupportActionBar(toolbar)
            ivBack.setOnClickListener {
                onBackPressed()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.left_in, R.anim.right_out)
        finish()
    }


    private var recyclerView: RecyclerView? = null
    private var layoutManager: GridLayoutManager? = null


    private fun initViews() {
        recyclerView = findViewById(R.id.rcv_album_images)
        layoutManager = GridLayoutManager(this@AlbumImagesActivity, 3)
        recyclerView!!.layoutManager = layoutManager
        // The adapter gets the shared AppState.imagePaths list, which
        // CropActivity.onCropped clears after a crop.
        adapter = AlbumAdapter(this@AlbumImagesActivity, AppState.imagePaths, this@AlbumImagesActivity)
        recyclerView!!.adapter = adapter
    }

    override fun onItemClick(v: View?, position: Int) {

    }


    fun AppShare(view: View) {

        var shareIntent = Intent()
        shareIntent.action = Intent.ACTION_SEND
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name))
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            "It's awesome, check out this app at \n https://play.google.com/store/apps/details?id=" + packageName
        )
        shareIntent.type = "text/plain"
        startActivity(shareIntent);
    }

    override fun onResume() {
        super.onResume()

    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check stops a newer instance, created before this one is destroyed, from
        // having its reference cleared.
        if (instance === this) instance = null
    }

    companion object {
        var instance: AlbumImagesActivity? = null


    }

}
