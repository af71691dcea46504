/*
 * Lists the device's images as albums in a two-column grid, grouping MediaStore rows by bucket
 * name. onCreateView inflates the layout and binds the grid to an AlbumAdapter that shares the
 * albums Vector. It then loads the images synchronously, so the adapter must exist before
 * loadImages fills the list and calls notifyDataSetChanged. When no usable images are found, the
 * grid is hidden and a no-photos layout is shown instead.
 */
package com.syvitix.nameart.fragment

import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvitix.nameart.R
import com.syvitix.nameart.adapter.AlbumAdapter
import com.syvitix.nameart.model.ImageItem
import com.syvitix.nameart.model.ProjectModel
import java.io.File
import java.util.Vector

class DeviceImageFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var noPhotosLayout: LinearLayout
    private lateinit var layoutManager: GridLayoutManager
    private lateinit var adapter: AlbumAdapter
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Filled only by loadImages, which empties them first, as a recreated view loads again;
     * albumNames holds each title once, in the same order as albums.
     */
    private val albums = Vector<ProjectModel>()
    private val albumNames = Vector<String>()

    companion object {
        // Arguments are an empty Bundle, and nothing in this class reads them.
        fun newInstance() = DeviceImageFragment().apply {
            arguments = Bundle()
        }
    }

    private fun initViews(view: View) {
        recyclerView = view.findViewById(R.id.rcv_album)
        noPhotosLayout = view.findViewById(R.id.ll_no_photos)
        layoutManager = GridLayoutManager(activity, 2)

        recyclerView.layoutManager = layoutManager
        // The adapter keeps this same albums Vector, so later changes show up after
        // notifyDataSetChanged; activity!! throws if the fragment is not attached.
        adapter = AlbumAdapter(activity!!, albums)
        recyclerView.adapter = adapter
    }

    /**
     * Builds the albums from one MediaStore query and sets whether the grid or the no-photos
     * layout is visible.
     */
    private fun loadImages() {
        albums.clear()
        albumNames.clear()
        try {
            val projection = arrayOf(
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media._ID
            )
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            // Rows arrive newest-modified first, so each album's first kept image, whose path
            // becomes its description, is its most recently modified one.
            val cursor: Cursor? = requireActivity().contentResolver.query(
                uri, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC"
            )

            // A null or empty cursor goes to the else branch, which shows the no-photos layout.
            if (cursor != null && cursor.count > 0) {
                Log.i("DeviceImageManager", " query count=" + cursor.count)
                noPhotosLayout.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE

                if (cursor.moveToFirst()) {
                    val bucketColumnIndex =
                        cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                    val dataColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                    val idColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID)
                    // Group non-empty images into albums by their bucket name
                    do {
                        val folderName = cursor.getString(bucketColumnIndex)
                        val data = cursor.getString(dataColumnIndex)
                        val id = cursor.getString(idColumnIndex)
                        val item = ImageItem()
                        item.bucketName = folderName
                        item.path = data
                        // A non-numeric id throws here, and the outer catch then ends the whole
                        // load.
                        item.id = Integer.valueOf(id)
                        // A name is added to albumNames only together with its album, so
                        // firstOrNull finds the album whenever this check passes.
                        if (albumNames.contains(folderName)) {
                            val album = albums.firstOrNull { it.title == folderName }
                            if (album != null) {
                                val file = File(data)
                                // File.length is 0 for empty files and for paths that do not exist
                                // or cannot be read, so such images are left out.
                                if (file.length() != 0L) {
                                    album.layers.add(item)
                                    Log.i(
                                        "DeviceImageManager",
                                        "A photo was added to album => $folderName"
                                    )
                                } else {
                                    Log.e(
                                        "initViewAction: ",
                                        "data --> " + data + " size --> " + file.length()
                                    )
                                }
                            }
                        } else {
                            val file = File(data)
                            // A zero-length first image neither creates the album nor records its
                            // name; for example, if the first Camera row is empty and the second
                            // is not, the second row creates the Camera album.
                            if (file.length() != 0L) {
                                val album = ProjectModel()
                                Log.i(
                                    "DeviceImageManager",
                                    "A new album was created => $folderName"
                                )
                                album.setUnused(item.id)
                                album.title = folderName
                                album.description = item.path
                                album.layers.add(item)
                                Log.i(
                                    "DeviceImageManager",
                                    "A photo was added to album => $folderName"
                                )
                                albums.add(album)
                                albumNames.add(folderName)
                            }
                        }
                    } while (cursor.moveToNext())

                    // Albums can stay empty even when the cursor has rows, if every file has
                    // length 0, so the no-photos layout is shown here too.
                    if (albums.size > 0) {
                        adapter.notifyDataSetChanged()
                    } else {
                        recyclerView.visibility = View.GONE
                        noPhotosLayout.visibility = View.VISIBLE
                    }
                }
                cursor.close()
            } else {
                cursor?.close()
                recyclerView.visibility = View.GONE
                noPhotosLayout.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            // Errors are only printed; the visibility settings and any albums added before the
            // failure stay as they were.
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_photo, container, false)
        initViews(rootView)
        // The query runs on the calling thread while the view is being created.
        loadImages()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only viewCache is emptied here; albums are kept until the next onCreateView clears and
        // reloads them.
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
