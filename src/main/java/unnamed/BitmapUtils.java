package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class BitmapUtils {
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        // Never recycles the bitmap.
        return compressToFile(bitmap, FileUtils.getFileByPath(path), format, quality, false);
    }

    /** Saves as the other saveBitmap does, at quality 100, and recycles the bitmap when recycle is set. */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, boolean recycle) {
        return compressToFile(bitmap, FileUtils.getFileByPath(path), format, 100, recycle);
    }

    /** The bitmap scaled by the two factors. */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scaleWidth, float scaleHeight) {
        return ImageUtils.scale(bitmap, scaleWidth, scaleHeight);
    }

    /** The bitmap scaled to the given size. */
    public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
        return ImageUtils.scale(bitmap, width, height);
    }

    /** {width, height} of the picture at the path, or null when it can't be read as one. */
    public static int[] readSize(String path) {
        int[] size = getBitmapSizeByPath(path);
        return size[0] > 0 && size[1] > 0 ? size : null;
    }

    public static Bitmap decodeFile(String str) {
        if (StringUtils.isSpace(str)) {
            return null;
        }
        return BitmapFactory.decodeFile(str);
    }

    public static int[] getBitmapSizeByPath(String str) {
        return getBitmapSize(FileUtils.getFileByPath(str));
    }

    /**
     * Returns {width, height}. A null file gives {0, 0}. Only the bounds are decoded, not the
     * pixels.
     */
    public static int[] getBitmapSize(File file) {
        if (file == null) {
            return new int[]{0, 0};
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return new int[]{options.outWidth, options.outHeight};
    }

    public static boolean isEmptyBitmap(Bitmap bitmap) {
        // A bitmap with zero width or zero height counts as empty.
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns false without writing for an empty or recycled bitmap, or when the old file can't be
     * deleted or the new one created. A failure to open the file is an IOException and also yields
     * false.
     */
    public static boolean compressToFile(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality, boolean recycle) {
        if (isEmptyBitmap(bitmap)) {
            return false;
        }
        if (bitmap.isRecycled()) {
            return false;
        }
        if (!FileUtils.createFileByDeleteOldFile(file)) {
            StringBuilder append = new StringBuilder().append("create or delete file <").append(file).append("> failed.");
            return false;
        }
        OutputStream bufferedOutputStream = null;
        boolean isSuccess = false;
        try {
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
            isSuccess = bitmap.compress(format, quality, bufferedOutputStream);
            // Recycling happens after compress, whether or not compress succeeded. It is skipped
            // if opening the stream throws.
            if (recycle && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is always closed. A failure to close is printed and does not change the
            // result.
            try {
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return isSuccess;
    }
}
