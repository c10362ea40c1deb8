package com.rensania.mediapicker.viewModel

import android.Manifest
import android.app.Application
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.PermissionUtils
import com.rensania.mediapicker.NeedCameraDialog
import com.rensania.mediapicker.R
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import unnamed.MediaBean
import unnamed.MediaItem
import unnamed.MediaType
import unnamed.PermissionHelper
import unnamed.UriFileResolver

/**
 * The device's photos for the picker grid, grouped by folder. Scoped to the activity, so the grid
 * and the folder list share one instance. The grid starts with the take-photo cell; without the
 * permission to read photos it holds the cell that asks for it instead of photos.
 */
class MediaPickerViewModel(application: Application) : AndroidViewModel(application) {

    /** The grid of the chosen folder. */
    val mediaLiveData = MutableLiveData<List<MediaBean>>()

    /** The chosen folder: [ALL_DIR], or the folder's path ending with "/". */
    val dirNameLiveData = MutableLiveData<String>()

    /** Every photo of the last scan, newest first; empty without the permission. */
    var mediaList: List<MediaBean> = emptyList()
        private set

    /** [ALL_DIR] first, then one entry per folder, in the order of their newest photos. */
    private var directories: Map<String, List<MediaBean>> = emptyMap()

    private var currentDir = ALL_DIR

    private val takePhotoCell =
        MediaBean(UriFileResolver.getResourceUri(R.drawable.icon_media_take_photo.toString()), MediaType.TAKE_PHOTO)

    private val noPermissionCell =
        MediaBean(UriFileResolver.getResourceUri(R.drawable.icon_media_no_permission.toString()), MediaType.NO_PERMISSION)

    private val storagePermissions = if (Build.VERSION.SDK_INT >= 33) {
        arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
    } else {
        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    fun checkPermission(): Boolean = PermissionHelper.checkPermissions(getApplication(), storagePermissions)

    /**
     * Scans when the photos may be read. Otherwise the grid asks for the permission, and with
     * openSettings the app's settings page opens; the picker scans again when it resumes.
     */
    suspend fun loadMedia(keepDir: Boolean, openSettings: Boolean) {
        if (checkPermission()) {
            scanMedia(getApplication(), keepDir)
            return
        }
        resetState()
        if (openSettings) PermissionUtils.launchAppDetailsSettings()
    }

    /**
     * Reads the photos from the media store. keepDir keeps the chosen folder while it still has
     * photos; otherwise the grid shows all photos.
     */
    suspend fun scanMedia(context: Context, keepDir: Boolean) {
        val photos = withContext(Dispatchers.IO) { queryImages(context.contentResolver) }
        mediaList = photos
        directories = LinkedHashMap<String, List<MediaBean>>().apply {
            put(ALL_DIR, photos)
            putAll(photos.groupBy { it.folderName })
        }
        if (!keepDir || currentDir !in directories) currentDir = ALL_DIR
        showDir()
    }

    /** Without the permission there are no photos and no folders, and the grid asks for it. */
    fun resetState() {
        mediaList = emptyList()
        directories = emptyMap()
        currentDir = ALL_DIR
        mediaLiveData.postValue(listOf(noPermissionCell, takePhotoCell))
        dirNameLiveData.postValue(ALL_DIR)
    }

    fun getDirectories(): Map<String, List<MediaBean>> = directories

    fun selectDir(dir: String) {
        currentDir = dir
        showDir()
    }

    /**
     * The chosen photo when it reads as an image, else null. Only the bounds are decoded, on the IO
     * dispatcher.
     */
    suspend fun resolveMedia(context: Context?, mediaBean: MediaBean): MediaBean? {
        val resolver = context?.contentResolver ?: return null
        return withContext(Dispatchers.IO) {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            runCatching {
                resolver.openInputStream(mediaBean.mediaPath)?.use { BitmapFactory.decodeStream(it, null, options) }
            }
            if (options.outWidth > 0 && options.outHeight > 0) mediaBean else null
        }
    }

    /**
     * True when the camera may be used. Otherwise the dialog that explains why opens; its button
     * asks for the permission, and this resumes with the answer.
     */
    suspend fun requestCameraPermission(fragmentManager: FragmentManager): Boolean {
        val camera = Manifest.permission.CAMERA
        if (PermissionHelper.checkPermissions(getApplication(), arrayOf(camera))) return true
        return suspendCancellableCoroutine { continuation ->
            NeedCameraDialog().apply {
                // Only the button closes it, so the answer always comes.
                isCancelable = false
                onConfirm = {
                    PermissionUtils.permission(camera).callback(
                        PermissionUtils.SingleCallback { isAllGranted, _, _, _ -> continuation.resume(isAllGranted) }
                    ).request()
                }
            }.show(fragmentManager, "NeedCameraDialog")
        }
    }

    private fun showDir() {
        mediaLiveData.postValue(listOf(takePhotoCell) + directories[currentDir].orEmpty())
        dirNameLiveData.postValue(currentDir)
    }

    /**
     * Newest first. A photo's folder is its relative path ("DCIM/Camera/") from Android 10 on, the
     * folder of its file path before.
     */
    private fun queryImages(resolver: ContentResolver): List<MediaBean> {
        val collection = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val relativePath = Build.VERSION.SDK_INT >= 29
        val folderColumn = if (relativePath) MediaStore.Images.Media.RELATIVE_PATH else MediaStore.Images.Media.DATA
        val projection = arrayOf(MediaStore.Images.Media._ID, folderColumn, MediaStore.Images.Media.DATE_ADDED)
        val photos = ArrayList<MediaBean>()
        resolver.query(collection, projection, null, null, "${MediaStore.Images.Media.DATE_ADDED} DESC")?.use { cursor ->
            val idIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            val folderIndex = cursor.getColumnIndexOrThrow(folderColumn)
            val dateIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
            while (cursor.moveToNext()) {
                val folder = cursor.getString(folderIndex).orEmpty()
                photos.add(
                    MediaBean(
                        ContentUris.withAppendedId(collection, cursor.getLong(idIndex)),
                        MediaType.IMAGE,
                        folderName = if (relativePath) folder else File(folder).parent.orEmpty() + "/",
                        dateAdded = cursor.getLong(dateIndex)
                    )
                )
            }
        }
        return photos
    }

    // The Compose picker (MediaPickerComposeActivity): its grid, of pictures or of pictures and videos.

    /** The Compose picker's grid: the take-photo cell, the sample pictures ([pages]), then the media, newest first. */
    val loadingState = MutableLiveData<List<MediaItem>>()

    /** Sample pictures (asset paths) offered before the device's own. */
    val pages = MutableLiveData<List<String>>(emptyList())

    /** Pictures only; true when they may be read (see [load]). */
    suspend fun caseLoad(refresh: Boolean, openSettings: Boolean): Boolean = load(false, refresh, openSettings)

    /** Pictures and videos; true when they may be read (see [load]). */
    suspend fun gotoLoad(refresh: Boolean, openSettings: Boolean): Boolean = load(true, refresh, openSettings)

    suspend fun refreshImages(context: Context, keep: Boolean) = showItems(context, false)

    suspend fun refreshMedia(context: Context, keep: Boolean) = showItems(context, true)

    /**
     * With the permission, fills the grid (unless the caller refreshes it itself) and answers true.
     * Without it the grid holds only the take-photo cell, and openSettings opens the app's settings.
     */
    private suspend fun load(videos: Boolean, refresh: Boolean, openSettings: Boolean): Boolean {
        if (checkPermission()) {
            if (!refresh) showItems(getApplication(), videos)
            return true
        }
        loadingState.postValue(listOf(MediaItem(takePhotoCell.mediaPath, MediaType.TAKE_PHOTO, "", "", 0L)))
        if (openSettings) PermissionUtils.launchAppDetailsSettings()
        return false
    }

    private suspend fun showItems(context: Context, videos: Boolean) {
        val media = withContext(Dispatchers.IO) {
            val pictures = queryImages(context.contentResolver).map { it.dateAdded to MediaItem(it.mediaPath, MediaType.IMAGE, "", it.folderName, 0L) }
            val all = if (videos) pictures + queryVideos(context.contentResolver) else pictures
            all.sortedByDescending { it.first }.map { it.second }
        }
        val samples = pages.value.orEmpty().map { MediaItem(Uri.parse("file:///android_asset/$it"), MediaType.SAMPLE, it, "", 0L) }
        loadingState.postValue(listOf(MediaItem(takePhotoCell.mediaPath, MediaType.TAKE_PHOTO, "", "", 0L)) + samples + media)
    }

    /** The device's videos with the time each was added. */
    private fun queryVideos(resolver: ContentResolver): List<Pair<Long, MediaItem>> {
        val collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Video.Media._ID, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED)
        val videos = ArrayList<Pair<Long, MediaItem>>()
        resolver.query(collection, projection, null, null, "${MediaStore.Video.Media.DATE_ADDED} DESC")?.use { cursor ->
            while (cursor.moveToNext()) {
                val uri = ContentUris.withAppendedId(collection, cursor.getLong(0))
                videos.add(cursor.getLong(2) to MediaItem(uri, MediaType.VIDEO, "", "", cursor.getLong(1)))
            }
        }
        return videos
    }

    companion object {
        /** The key of all photos, whatever their folder. */
        const val ALL_DIR = "22b4c053-140c-4276-83f8-7aebf245f539"
    }
}
