/*
 * Saves a JPEG image into the device gallery under DCIM/<folderName>, then copies a fixed set of
 * EXIF tags from another file onto it. Below Android Q, both save methods need
 * WRITE_EXTERNAL_STORAGE. They write the file directly through BitmapUtils.compressToFile and then
 * ask the system to scan it. From Q on, they insert a pending MediaStore row, stream the
 * compressed bitmap into it, clear the pending flag, resolve the row to a File through
 * UriFileResolver and copy the EXIF tags there. An exception after the insert deletes the row, and
 * every failure path returns null instead of a file.
 */
package unnamed

import android.Manifest
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.Utils
import java.io.File
import java.io.IOException
import java.io.OutputStream

/**
 * @description: GalleryUtil
 */
object ImageGallerySaver {

    /**
     * 保存Bitmap拷贝Exif到相册
     * @param compressImagePath image path
     * @param exifPath exif path
     * @param folderName dir name
     * @return file
     *
     */
    fun saveImageFromPath(compressImagePath: String?, exifPath: String?, folderName: String): File?{
        // decodeFile returns null when the file cannot be decoded. The Q+ branch turns that null
        // into an IOException, so the inserted row gets deleted.
        var originalBitmap = BitmapFactory.decodeFile(compressImagePath)
        // The name comes from the current millisecond, so a value of 123 gives hpImg_123.jpg. Two
        // saves in the same millisecond get the same display name.
        val fileName = "hpImg_${System.currentTimeMillis()}.jpg"

        // Before Q, the image goes straight to a filesystem path. From Q on, it goes through
        // MediaStore with RELATIVE_PATH instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Without the permission, nothing is written and the caller gets null.
            if(!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                return null
            }

            val dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            // A folderName of "Cam" gives a target of DCIM/Cam/hpImg_123.jpg.
            val targetFile = File(dcimDir, "$folderName/$fileName")
            // The JPEG is written at quality 100. A false result returns null before any EXIF copy
            // or media scan happens.
            if(!BitmapUtils.compressToFile(originalBitmap,targetFile, Bitmap.CompressFormat.JPEG,100,false)){
                return null
            }

            // Copy EXIF data from the source image to the target image
            copyExifAttributes(exifPath, targetFile.absolutePath)

            // The scan runs after the EXIF tags are saved, so the indexed file already carries
            // them.
            FileUtils.notifySystemToScan(targetFile)
            return targetFile

        }else{
            // This ContentValues is used first for the insert, then cleared and reused for the
            // update that publishes the row.
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*")
            // The external images collection is used when storage is mounted, and the internal one
            // otherwise.
            val collection = if(Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED){
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }else{
                MediaStore.Images.Media.INTERNAL_CONTENT_URI
            }
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, "${Environment.DIRECTORY_DCIM}/$folderName")
            // 设置文件处于挂起状态，当前文件独占
            values.put(MediaStore.MediaColumns.IS_PENDING, 1)

            // A null insert result ends the method with nothing written and no row to clean up.
            val uri = Utils.getApp().contentResolver.insert(collection,values)?:return null
            var outputStream: OutputStream? = null
            try {
                // openOutputStream can return null. The !! below then throws inside the try, so
                // the row is deleted as well.
                outputStream = Utils.getApp().contentResolver.openOutputStream(uri)
                (originalBitmap ?: throw IOException("Image could not be decoded")).let {
                    it.compress(Bitmap.CompressFormat.JPEG, 100, outputStream!!)
                }
                // Clearing the values makes the update change only IS_PENDING and leaves the name
                // and path untouched.
                values.clear()
                // file flag, the file is ready
                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                // Setting IS_PENDING to 0 finishes the write so other apps can see the item. This
                // happens before the EXIF copy.
                Utils.getApp().contentResolver.update(uri,values,null,null)
                //copy exif
                val targetFile = UriFileResolver.getFileFromUri(uri)
                // An exception thrown here, including one from the EXIF copy, still reaches the
                // catch and deletes a row that was already published.
                copyExifAttributes(exifPath, targetFile.absolutePath)

                return targetFile
            }catch (e: Exception){
                // The inserted row is removed so no half-written entry is left behind. Control
                // then falls through to return null.
                Utils.getApp().contentResolver.delete(uri,null,null)
                e.printStackTrace()
            }finally {
                try {
                    // The finally block runs on both paths, including after the return of
                    // targetFile, so the stream is always closed.
                    outputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        // This line is reached only from the Q+ branch after an exception was caught.
        return null
    }


    /**
     * Copies each listed tag from srcPath onto targetPath and writes the target once at the end.
     * If either path is null or empty, nothing happens. The ExifInterface constructors and
     * saveAttributes can throw IOException; it is caught in the Q+ save branch but passes out of
     * the pre-Q branch to the caller.
     */
    fun copyExifAttributes(srcPath: String?, targetPath: String?){

        if(srcPath.isNullOrEmpty()||targetPath.isNullOrEmpty()){
            return
        }
        // Despite its name, matrixExif is the source that every tag below is read from.
        val matrixExif = ExifInterface(srcPath)
        val targetExifInterface = ExifInterface(targetPath)
        // getAttribute returns null for a tag the source lacks. Passing that null to setAttribute
        // removes the tag from the target, so a missing tag is cleared on the target rather than
        // kept.
        targetExifInterface.setAttribute(ExifInterface.TAG_DATETIME,matrixExif.getAttribute(ExifInterface.TAG_DATETIME))
        targetExifInterface.setAttribute(ExifInterface.TAG_MAKE,matrixExif.getAttribute(ExifInterface.TAG_MAKE))
        targetExifInterface.setAttribute(ExifInterface.TAG_MODEL,matrixExif.getAttribute(ExifInterface.TAG_MODEL))
        targetExifInterface.setAttribute(ExifInterface.TAG_FLASH,matrixExif.getAttribute(ExifInterface.TAG_FLASH))
        // The length and width come from the source file, not from the pixels written to the
        // target. If the two sizes differ, these tags report the source size.
        targetExifInterface.setAttribute(ExifInterface.TAG_IMAGE_LENGTH,matrixExif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH))
        targetExifInterface.setAttribute(ExifInterface.TAG_IMAGE_WIDTH,matrixExif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH))
        targetExifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE,matrixExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE))
        targetExifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE,matrixExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE))
        targetExifInterface.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF,matrixExif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF))
        targetExifInterface.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF,matrixExif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF))
        targetExifInterface.setAttribute(ExifInterface.TAG_EXPOSURE_TIME,matrixExif.getAttribute(ExifInterface.TAG_EXPOSURE_TIME))
        targetExifInterface.setAttribute(ExifInterface.TAG_FOCAL_LENGTH_IN_35MM_FILM,matrixExif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH_IN_35MM_FILM))
        targetExifInterface.setAttribute(ExifInterface.TAG_METERING_MODE,matrixExif.getAttribute(ExifInterface.TAG_METERING_MODE))
        targetExifInterface.setAttribute(ExifInterface.TAG_MAX_APERTURE_VALUE,matrixExif.getAttribute(ExifInterface.TAG_MAX_APERTURE_VALUE))
        targetExifInterface.setAttribute(ExifInterface.TAG_EXPOSURE_BIAS_VALUE,matrixExif.getAttribute(ExifInterface.TAG_EXPOSURE_BIAS_VALUE))
        targetExifInterface.setAttribute(ExifInterface.TAG_EXPOSURE_INDEX,matrixExif.getAttribute(ExifInterface.TAG_EXPOSURE_INDEX))
        targetExifInterface.setAttribute(ExifInterface.TAG_EXPOSURE_MODE,matrixExif.getAttribute(ExifInterface.TAG_EXPOSURE_MODE))
        targetExifInterface.setAttribute(ExifInterface.TAG_EXPOSURE_PROGRAM,matrixExif.getAttribute(ExifInterface.TAG_EXPOSURE_PROGRAM))
        targetExifInterface.setAttribute(ExifInterface.TAG_RECOMMENDED_EXPOSURE_INDEX,matrixExif.getAttribute(ExifInterface.TAG_RECOMMENDED_EXPOSURE_INDEX))
        targetExifInterface.setAttribute(ExifInterface.TAG_RESOLUTION_UNIT,matrixExif.getAttribute(ExifInterface.TAG_RESOLUTION_UNIT))
        targetExifInterface.setAttribute(ExifInterface.TAG_BRIGHTNESS_VALUE,matrixExif.getAttribute(ExifInterface.TAG_BRIGHTNESS_VALUE))
        targetExifInterface.setAttribute(ExifInterface.TAG_DIGITAL_ZOOM_RATIO,matrixExif.getAttribute(ExifInterface.TAG_DIGITAL_ZOOM_RATIO))
        targetExifInterface.setAttribute(ExifInterface.TAG_EXIF_VERSION,matrixExif.getAttribute(ExifInterface.TAG_EXIF_VERSION))
        // On API levels below 24, these three tags are not copied and the target keeps whatever it
        // had.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            targetExifInterface.setAttribute(ExifInterface.TAG_F_NUMBER,matrixExif.getAttribute(ExifInterface.TAG_F_NUMBER))
            targetExifInterface.setAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS,matrixExif.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS))
            targetExifInterface.setAttribute(ExifInterface.TAG_SUBSEC_TIME_ORIGINAL,matrixExif.getAttribute(ExifInterface.TAG_SUBSEC_TIME_ORIGINAL))
        }
        // On API levels below 23, the digitized time and subsecond time are not copied.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            targetExifInterface.setAttribute(ExifInterface.TAG_DATETIME_DIGITIZED,matrixExif.getAttribute(ExifInterface.TAG_DATETIME_DIGITIZED))
            targetExifInterface.setAttribute(ExifInterface.TAG_SUBSEC_TIME, matrixExif.getAttribute(ExifInterface.TAG_SUBSEC_TIME))
        }
        targetExifInterface.setAttribute(ExifInterface.TAG_GPS_ALTITUDE,matrixExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE))
        targetExifInterface.setAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF,matrixExif.getAttribute(ExifInterface.TAG_GPS_ALTITUDE_REF))
        targetExifInterface.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP,matrixExif.getAttribute(ExifInterface.TAG_GPS_TIMESTAMP))
        targetExifInterface.setAttribute(ExifInterface.TAG_GPS_DATESTAMP,matrixExif.getAttribute(ExifInterface.TAG_GPS_DATESTAMP))
        targetExifInterface.setAttribute(ExifInterface.TAG_WHITE_BALANCE,matrixExif.getAttribute(ExifInterface.TAG_WHITE_BALANCE))
        targetExifInterface.setAttribute(ExifInterface.TAG_FOCAL_LENGTH,matrixExif.getAttribute(ExifInterface.TAG_FOCAL_LENGTH))
        targetExifInterface.setAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD,matrixExif.getAttribute(ExifInterface.TAG_GPS_PROCESSING_METHOD))
        // Nothing is written to the target file until this call rewrites it with all the tags set
        // above.
        targetExifInterface.saveAttributes()
    }

    /**
     * Follows the same two-branch flow as saveImageFromPath, but for a bitmap already in memory,
     * so there is no decode step. The caller still owns the bitmap; this method neither recycles
     * nor changes it.
     */
    fun saveBitmapToGallery(
        bitmap: Bitmap,
        exifPath: String?,
        folderName: String,
    ): File? {
        val fileName = "hpImg_${System.currentTimeMillis()}.jpg"

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            if(!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                return null
            }

            val dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            val targetFile = File(dcimDir, "$folderName/$fileName")
            // A false result from compressToFile returns null before the EXIF copy and the media
            // scan.
            if(!BitmapUtils.compressToFile(bitmap,targetFile, Bitmap.CompressFormat.JPEG,100,false)){
                return null
            }

            // Copy EXIF data from the source image to the target image
            copyExifAttributes(exifPath, targetFile.absolutePath)

            FileUtils.notifySystemToScan(targetFile)
            return targetFile

        }else{
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*")
            val collection = if(Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED){
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }else{
                MediaStore.Images.Media.INTERNAL_CONTENT_URI
            }
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, "${Environment.DIRECTORY_DCIM}/$folderName")
            // 设置文件处于挂起状态，当前文件独占
            values.put(MediaStore.MediaColumns.IS_PENDING, 1)

            // A failed insert returns null, and no stream is opened.
            val uri = Utils.getApp().contentResolver.insert(collection,values)?:return null
            var outputStream: OutputStream? = null
            try {
                outputStream = Utils.getApp().contentResolver.openOutputStream(uri)
                // If the stream is null, the !! throws NPE into the catch, which deletes the
                // inserted row.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream!!)
                values.clear()
                // file flag, the file is ready
                values.put(MediaStore.MediaColumns.IS_PENDING, 0)
                // The row is published with IS_PENDING set to 0 before the EXIF copy, just as in
                // saveImageFromPath.
                Utils.getApp().contentResolver.update(uri,values,null,null)
                //copy exif
                val targetFile = UriFileResolver.getFileFromUri(uri)
                copyExifAttributes(exifPath, targetFile.absolutePath)

                return targetFile
            }catch (e: Exception){
                // After the row is deleted, control falls through to return null.
                Utils.getApp().contentResolver.delete(uri,null,null)
                e.printStackTrace()
            }finally {
                try {
                    outputStream?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return null
    }



}
