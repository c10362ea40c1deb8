package device

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.BaseColumns
import android.provider.MediaStore.MediaColumns
import android.provider.MediaStore.Files.FileColumns
import java.io.File
import java.io.FileNotFoundException
import java.nio.ByteBuffer

/**
 * Stand-in for the device's media store (the `media` authority of android.provider.MediaStore),
 * which Robolectric lacks. The host registers it as a device has it (start/AppLauncher), never the
 * app's manifest. Its pictures and videos are the files under one folder, [folder] (the device's
 * shared storage, less its Android folder): a file's folder below it is its RELATIVE_PATH
 * ("DCIM/Camera/"), its path DATA, its time DATE_ADDED, an MP4's movie header a video's DURATION.
 * A table of those files, brought up to date on each call, answers the queries of the images,
 * video and files collections with the columns, selection and order asked for; an item's content
 * opens by its uri; an insert (an album save) makes an empty file under the RELATIVE_PATH and
 * DISPLAY_NAME given, for the caller to write. Thumbnails and other tables are not kept (null).
 */
class MediaStoreProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT UNIQUE, relative_path TEXT, _display_name TEXT," +
                " mime_type TEXT, media_type INTEGER, date_added INTEGER, duration INTEGER)"
        )
        return true
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?): Cursor? {
        val (where, whereArgs) = where(uri, selection, args) ?: return null
        return db.query("files", projection, where, whereArgs, null, null, order)
    }

    /** An item's MIME type; null for a collection. */
    override fun getType(uri: Uri): String? = uri.lastPathSegment?.toLongOrNull()?.let {
        query(uri, arrayOf(MediaColumns.MIME_TYPE), null, null, null)?.use { if (it.moveToFirst()) it.getString(0) else null }
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val path = query(uri, arrayOf(MediaColumns.DATA), null, null, null)?.use { if (it.moveToFirst()) it.getString(0) else null }
            ?: throw FileNotFoundException("no media item $uri")
        return ParcelFileDescriptor.open(File(path), ParcelFileDescriptor.parseMode(mode))
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val kind = kindOf(uri) ?: return null
        val relativePath = values?.getAsString(MediaColumns.RELATIVE_PATH)?.trimEnd('/')
            ?: if (kind == FileColumns.MEDIA_TYPE_VIDEO) Environment.DIRECTORY_MOVIES else Environment.DIRECTORY_PICTURES
        val name = values?.getAsString(MediaColumns.DISPLAY_NAME) ?: System.currentTimeMillis().toString()
        val file = File(File(folder, relativePath), name)
        file.parentFile!!.mkdirs()
        file.createNewFile()
        val id = record(file, kind, values?.getAsString(MediaColumns.MIME_TYPE))
        return ContentUris.withAppendedId(uri, id)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int =
        query(uri, arrayOf(BaseColumns._ID), selection, args, null)?.use { it.count } ?: 0

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int {
        val (where, whereArgs) = where(uri, selection, args) ?: return 0
        db.query("files", arrayOf(MediaColumns.DATA), where, whereArgs, null, null, null).use {
            while (it.moveToNext()) File(it.getString(0)).delete()
        }
        return db.delete("files", where, whereArgs)
    }

    /**
     * The files collection (content://media/<volume>/file), or images or video ones
     * (content://media/<volume>/images/media): the media type they hold, 0 for all; null for
     * other tables.
     */
    private fun kindOf(uri: Uri): Int? = when (uri.pathSegments.getOrNull(1)) {
        "file" -> 0
        "images" -> FileColumns.MEDIA_TYPE_IMAGE.takeIf { uri.pathSegments.getOrNull(2) == "media" }
        "video" -> FileColumns.MEDIA_TYPE_VIDEO.takeIf { uri.pathSegments.getOrNull(2) == "media" }
        else -> null
    }

    /** The rows of [uri] (its collection, its item when it ends with an id) that [selection] keeps. */
    private fun where(uri: Uri, selection: String?, args: Array<out String>?): Pair<String?, Array<String>>? {
        val kind = kindOf(uri) ?: return null
        scan()
        val parts = mutableListOf<String>()
        val values = mutableListOf<String>()
        if (kind != 0) {
            parts += "${FileColumns.MEDIA_TYPE} = ?"
            values += kind.toString()
        }
        uri.lastPathSegment?.toLongOrNull()?.let {
            parts += "${BaseColumns._ID} = ?"
            values += it.toString()
        }
        if (selection != null) {
            parts += "($selection)"
            values += args.orEmpty()
        }
        return parts.joinToString(" AND ").ifEmpty { null } to values.toTypedArray()
    }

    /** Brings the table up to date with the folder: new pictures and videos get rows, gone ones lose theirs. */
    private fun scan() {
        db.query("files", arrayOf(BaseColumns._ID, MediaColumns.DATA), null, null, null, null, null).use {
            while (it.moveToNext()) {
                if (!File(it.getString(1)).exists()) db.delete("files", "${BaseColumns._ID} = ?", arrayOf(it.getString(0)))
            }
        }
        folder.walkTopDown().onEnter { it == folder || it.name != "Android" }.filter { it.isFile }.forEach { file ->
            val type = TYPES[file.extension.lowercase()] ?: return@forEach
            record(file, if (type.startsWith("video/")) FileColumns.MEDIA_TYPE_VIDEO else FileColumns.MEDIA_TYPE_IMAGE, type)
        }
    }

    /** The row of [file], made when it has none; returns its id. */
    private fun record(file: File, kind: Int, mimeType: String?): Long {
        val values = ContentValues().apply {
            put(MediaColumns.DATA, file.absolutePath)
            put(MediaColumns.RELATIVE_PATH, file.parentFile!!.relativeTo(folder).path.let { if (it.isEmpty()) "" else "$it/" })
            put(MediaColumns.DISPLAY_NAME, file.name)
            put(MediaColumns.MIME_TYPE, mimeType ?: TYPES[file.extension.lowercase()])
            put(FileColumns.MEDIA_TYPE, kind)
            put(MediaColumns.DATE_ADDED, file.lastModified() / 1000)
            if (kind == FileColumns.MEDIA_TYPE_VIDEO && file.length() > 0) put(MediaColumns.DURATION, mp4DurationMillis(file.readBytes()))
        }
        db.insertWithOnConflict("files", null, values, SQLiteDatabase.CONFLICT_IGNORE)
        return db.query("files", arrayOf(BaseColumns._ID), "${MediaColumns.DATA} = ?", arrayOf(file.absolutePath), null, null, null)
            .use { it.moveToFirst(); it.getLong(0) }
    }

    companion object {
        /** The folder that holds the device's pictures and videos. */
        val folder: File get() = Environment.getExternalStorageDirectory()

        private val TYPES = mapOf(
            "jpg" to "image/jpeg", "jpeg" to "image/jpeg", "png" to "image/png", "webp" to "image/webp", "gif" to "image/gif",
            "mp4" to "video/mp4", "3gp" to "video/3gpp", "webm" to "video/webm"
        )
    }
}

/** The duration in milliseconds (rounded up) from an MP4's movie header (mvhd), 0 when there is none. */
fun mp4DurationMillis(bytes: ByteArray): Long {
    val at = (0..bytes.size - 4).firstOrNull {
        bytes[it] == 'm'.code.toByte() && bytes[it + 1] == 'v'.code.toByte() && bytes[it + 2] == 'h'.code.toByte() && bytes[it + 3] == 'd'.code.toByte()
    } ?: return 0
    return runCatching {
        val header = ByteBuffer.wrap(bytes, at + 4, bytes.size - at - 4)
        val version = header.get().toInt()
        header.position(header.position() + 3)
        val (timescale, duration) = if (version == 1) {
            header.position(header.position() + 16)
            header.int.toLong() to header.long
        } else {
            header.position(header.position() + 8)
            header.int.toLong() to (header.int.toLong() and 0xffffffffL)
        }
        if (timescale > 0) (duration * 1000 + timescale - 1) / timescale else 0
    }.getOrDefault(0)
}
