/*
 * Converts between Android Uris and Files. getFileFromUri first tries getFileFromFileProviderUri,
 * which maps known provider path prefixes onto app or external-storage directories, then
 * document-provider ids, then file and content schemes, querying the content resolver through
 * queryFileColumn for the data column. If all of that gives null, copyContentToCache streams the
 * content into a new cache file. within is the shared check that a built path stays under its base
 * directory after canonicalization. getUriFromFile and getResourceUri go the other way, building
 * Uris from a file or a resource path, and all app access goes through Utils.getApp().
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * <pre>
 *     desc   : 用于处理 uri 与 file 的解析工作
 *     remark :
 *              1、如果 uri 与 file 两者其一不符合要求，获取的另一方也会为 null
 *              2、如果无法直接解析出 file，则尝试拷贝到缓存目录下的临时文件
 * </pre>
 */
public final class UriFileResolver {

    /**
     * A null uri returns null; a directly resolved path always wins, so a copy to cache is made
     * only when no file could be resolved.
     */
    public static File getFileFromUri(final Uri uri) {
        if (uri == null) {
            return null;
        }
        File file = getFileFromFileProviderUri(uri);
        if (file != null) {
            return file;
        }

        return copyContentToCache(uri);
    }

    public static File copyContentToCache(final Uri uri) {
        File file = null;
        InputStream is = null;
        try {
            is = Utils.getApp().getContentResolver().openInputStream(uri);
            // The cache file is named by the current millisecond count with no extension, so the
            // original name and type of the content are not kept.
            file = new File(Utils.getApp().getCacheDir(), String.valueOf(System.currentTimeMillis()));
            FileIOUtils.writeFileFromIS(file.getAbsolutePath(), is);
        } catch (FileNotFoundException e) {
            // A FileNotFoundException, for example when the resolver cannot open the uri, makes
            // the method return null.
            e.printStackTrace();
            file = null;
        } finally {
            // The stream is closed in finally whether or not the copy succeeded; a failure while
            // closing is only printed and does not change the returned file.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * Resolves in stages: provider path prefixes first (API 24+), then the file scheme, document
     * providers (API 19+) or the content scheme. An existing file from the first stage ends the
     * search.
     */
    public static File getFileFromFileProviderUri(final Uri uri) {
        final String uriStr = uri.toString();
        final String authority = uri.getAuthority();
        final String scheme = uri.getScheme();
        final String path = uri.getPath();
        File file = null;

        // Each known prefix is swapped for "/" and the rest is appended to its base directory,
        // e.g. "/external/DCIM/a.jpg" becomes <external storage root>/DCIM/a.jpg.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N && path != null) {
            String externalPath = "/external/";
            String externalPath2 = "/external_path/";
            File tempFile = null;
            if (path.startsWith(externalPath)) {
                // within returns null if the joined path escapes the storage root after
                // canonicalization, for example through "..", so tempFile stays null.
                tempFile = within(Environment.getExternalStorageDirectory(),
                        new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + path.replace(externalPath, "/")));
                // A mapped path is accepted only if the file already exists; otherwise resolution
                // goes on to the scheme-based stages.
                if (tempFile != null && tempFile.exists()) {
                    file = tempFile;
                    new StringBuilder().append(uriStr).append(" -> ").append(externalPath);
                }
            } else if (path.startsWith(externalPath2)) {
                tempFile = within(Environment.getExternalStorageDirectory(),
                        new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                + path.replace(externalPath2, "/")));
                if (tempFile != null && tempFile.exists()) {
                    file = tempFile;
                    new StringBuilder().append(uriStr).append(" -> ").append(externalPath2);
                }
            } else {
                // These prefixes map to the internal files, internal cache, external files and
                // external cache directories; a path matching none of them leaves tempFile null.
                String filesPath = "/files_path/";
                String cachePath = "/cache_path/";
                String externalFilesPath = "/external_files_path/";
                String externalCachePath = "/external_cache_path/";
                if (path.startsWith(filesPath)) {
                    tempFile = within(Utils.getApp().getFilesDir(),
                            new File(Utils.getApp().getFilesDir().getAbsolutePath()
                                    + path.replace(filesPath, "/")));
                } else if (path.startsWith(cachePath)) {
                    tempFile = within(Utils.getApp().getCacheDir(),
                            new File(Utils.getApp().getCacheDir().getAbsolutePath()
                                    + path.replace(cachePath, "/")));
                } else if (path.startsWith(externalFilesPath)) {
                    tempFile = within(Utils.getApp().getExternalFilesDir(null),
                            new File(Utils.getApp().getExternalFilesDir(null)
                                    .getAbsolutePath() + path.replace(externalFilesPath, "/")));
                } else if (path.startsWith(externalCachePath)) {
                    tempFile = within(Utils.getApp().getExternalCacheDir(),
                            new File(Utils.getApp().getExternalCacheDir()
                                    .getAbsolutePath() + path.replace(externalCachePath, "/")));
                }
                if (tempFile != null) {
                    if (tempFile.exists()) {
                        file = tempFile;
                        new StringBuilder().append(uriStr).append(" -> ").append(path);
                    }
                }
            }
        }
        // Only an existing file from the prefix stage returns here; null falls through to scheme
        // parsing.
        if (file != null) {
            return file;
        }

        // parse uri
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            // 如果是以 "file://" 开头的 uri
            if (path != null) {
                file = new File(path);
            } else {
                file = null;
                new StringBuilder().append(uriStr).append(" parse failed. -> 0");
            }
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
                && DocumentsContract.isDocumentUri(Utils.getApp(), uri)) {

            // 1_0
            if ("com.android.externalstorage.documents".equals(authority)) {
                // EXTERNAL_STORAGE
                final String[] split = DocumentsContract.getDocumentId(uri).split(":", -1);
                // The document id has the form volume:relative path, e.g. "primary:Download/a.txt"
                // splits into ["primary", "Download/a.txt"]; the limit of -1 keeps an empty
                // relative part as its own element.
                final String type2 = split[0];

                // The primary volume resolves against the external storage root, and the result
                // must stay inside it or file is null.
                if ("primary".equalsIgnoreCase(type2)) {
                    file = within(Environment.getExternalStorageDirectory(),
                            new File(Environment.getExternalStorageDirectory() + "/" + split[1]));
                } else {
                    // other type
                    StorageManager storageManager
                            = (StorageManager) Utils.getApp().getSystemService(Context.STORAGE_SERVICE);
                    // Other volumes are found by reflection over StorageManager.getVolumeList,
                    // reading each StorageVolume's state, primary and emulated flags, uuid and
                    // path.
                    try {
                        Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
                        Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
                        Method getUuid = storageVolumeClazz.getMethod("getUuid");
                        Method getState = storageVolumeClazz.getMethod("getState");
                        Method getPath = storageVolumeClazz.getMethod("getPath");
                        Method isPrimary = storageVolumeClazz.getMethod("isPrimary");
                        Method isEmulated = storageVolumeClazz.getMethod("isEmulated");
                        Object result = getVolumeList.invoke(storageManager);
                        final int length = Array.getLength(result);
                        // The first volume that is mounted read-write or read-only, is not primary
                        // or not emulated, and has a uuid equal to the id prefix supplies the base
                        // path; the loop then stops.
                        for (int i = 0; i < length; i++) {
                            Object storageVolumeElement = Array.get(result, i);
                            // 卸载时不可用
                            boolean mounted = ("mounted".equals(getState.invoke(storageVolumeElement))
                                    || "mounted_ro".equals(getState.invoke(storageVolumeElement)));
                            // 非主存储或非模拟存储
                            if (mounted && (!(boolean) isPrimary.invoke(storageVolumeElement)
                                    || !(boolean) isEmulated.invoke(storageVolumeElement))) {
                                String uuid = (String) getUuid.invoke(storageVolumeElement);
                                // The uuid comparison is case sensitive, so the id prefix must
                                // match the volume's uuid exactly.
                                if (uuid != null && uuid.equals(type2)) {
                                    Object volumePath = getPath.invoke(storageVolumeElement);
                                    // The result is kept only if the relative part stays under the
                                    // volume path, e.g. id "ABCD-1234:Music/x.mp3" on a volume at
                                    // /storage/ABCD-1234 gives /storage/ABCD-1234/Music/x.mp3.
                                    file = within(new File(String.valueOf(volumePath)),
                                            new File(volumePath + "/" + split[1]));
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any reflection failure, including a method that is absent on the running
                        // platform, yields null.
                        file = null;
                        new StringBuilder().append(uriStr).append(" parse failed. ")
                                .append(e.toString()).append(" -> 1_0");
                    }
                }
                if (file == null) {
                    new StringBuilder().append(uriStr).append(" parse failed. -> 1_0");
                }

                // 1_1
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // DOWNLOADS
                final String id = DocumentsContract.getDocumentId(uri);
                // Download ids come in three forms: "raw:" followed by an absolute path, "msf:"
                // followed by a numeric id, or a bare numeric id; an empty id gives null.
                if (!TextUtils.isEmpty(id)) {
                    if (id.startsWith("raw:")) {
                        // E.g. "raw:/storage/emulated/0/Download/a.pdf" gives
                        // /storage/emulated/0/Download/a.pdf, with no existence check.
                        file = new File(id.substring(4));
                    } else {
                        String fileId;
                        if (id.startsWith("msf:")) {
                            // E.g. "msf:42" gives "42".
                            fileId = id.split(":")[1];
                        } else {
                            fileId = id;
                        }
                        try {
                            // A non-numeric id throws NumberFormatException here; the outer catch
                            // absorbs it and file stays null.
                            long vId = Long.parseLong(fileId);
                            String[] contentUriPrefixesToTry = new String[]{
                                    "content://downloads/public_downloads",
                                    "content://downloads/all_downloads",
                                    "content://downloads/my_downloads"};
                            for (String contentUriPrefix : contentUriPrefixesToTry) {
                                Uri contentUri = ContentUris.withAppendedId(Uri.parse(contentUriPrefix), vId);
                                try {
                                    file = getFileFromContentUri(contentUri, "1_1");
                                    if (file != null) {
                                        break;
                                    }
                                } catch (Exception ignore) {
                                }
                            }
                            if (file == null) {
                                new StringBuilder().append(uriStr).append(" parse failed. -> 1_1");
                            }
                        } catch (Exception ignore) {
                        }
                    }
                } else {
                    file = null;
                    new StringBuilder().append(uriStr).append(" parse failed(id is null). -> 1_1");
                }

                // 1_2
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // MEDIA
                final String[] split = DocumentsContract.getDocumentId(uri).split(":");
                // Media ids have the form type:row id, e.g. "image:42" selects the images table
                // and row 42.
                final String type2 = split[0];

                Uri contentUri;
                if ("image".equals(type2)) {
                    // image
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type2)) {
                    // video
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type2)) {
                    // audio
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    // Any other media type leaves both values null, so no query runs.
                    file = null;
                    contentUri = null;
                    new StringBuilder().append(uriStr).append(" parse failed. -> 1_2");
                }

                if (contentUri != null) {
                    // The row is selected by _id, with the id bound as a selection argument rather
                    // than placed in the SQL text.
                    final String selection = "_id=?";
                    final String[] selectionArgs = new String[]{split[1]};
                    // queryFileColumn receives the images, video or audio table together with this
                    // selection.
                    file = queryFileColumn(contentUri, selection, selectionArgs, "1_2");
                }
            } else if ("content".equals(scheme)) {
                // Other document authorities with a content scheme fall back to a plain
                // data-column query on the uri itself.
                file = getFileFromContentUri(uri, "1_3");
            } else {
                file = null;
                new StringBuilder().append(uriStr).append(" parse failed. -> 1_4");
            }
        } else if ("content".equals(scheme)) {
            // 2
            file = getFileFromContentUri(uri, "2");
        } else {
            // Any other scheme, such as http, cannot be resolved and gives null.
            file = null;
            new StringBuilder().append(uriStr).append(" parse failed. -> 3");
        }
        return file;
    }

    public static File getFileFromContentUri(final Uri uri, final String type) {
        // Queries the whole uri with no selection, so the first row of the result decides the
        // file.
        return queryFileColumn(uri, null, null, type);
    }

    /**
     * Returns file only if its canonical path lies inside base's canonical path, else null;
     * canonicalization resolves ".." and symbolic links before the prefix test.
     */
    private static File within(final File base, final File file) {
        try {
            String basePath = base.getCanonicalPath();
            // The trailing separator on the base stops sibling directories from matching, e.g.
            // base /data/files rejects /data/files2/a.
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            // Adding a separator to the candidate lets the base itself match, e.g. /data/files
            // becomes /data/files/, which starts with /data/files/.
            if ((file.getCanonicalPath() + File.separator).startsWith(basePath)) {
                return file;
            }
        } catch (IOException ignore) {
        }
        // An IOException while canonicalizing is treated the same as a path outside base.
        return null;
    }

    /**
     * Get uri from file.
     *
     * @param file The file.
     * @return The uri.
     */
    public static Uri getUriFromFile(final File file) {
        // A file that does not exist gives null.
        if (!FileUtils.isFileExists(file)) {
            return null;
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            String authority = Utils.getApp().getPackageName() + ".utilcode.fileprovider";
            return FileProvider.getUriForFile(Utils.getApp(), authority, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * Get the uri of a resource of this app.
     *
     * @param id The resource path.
     * @return The uri.
     */
    public static Uri getResourceUri(final String id) {
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                + "://"
                + Utils.getApp().getPackageName()
                + "/"
                + id);
    }

    /**
     * Three provider authorities are mapped straight from the uri path without a query. For all
     * others, and when the second mapping gives null, the resolver is queried for the data column
     * and only the first row is used.
     */
    public static File queryFileColumn(Uri contentUri, String selection, String[] selectionArgs, String type) {
        if ("com.google.android.apps.photos.content".equals(contentUri.getAuthority())) {
            if (!TextUtils.isEmpty(contentUri.getLastPathSegment())) {
                // The last path segment is taken as the file path, with no existence check.
                return new File(contentUri.getLastPathSegment());
            }
        } else if ("com.tencent.mtt.fileprovider".equals(contentUri.getAuthority())) {
            String path = contentUri.getPath();
            if (!TextUtils.isEmpty(path)) {
                File externalRootFile = Environment.getExternalStorageDirectory();
                // Drops a fixed leading folder segment from the path and resolves the rest under
                // the external storage root, keeping it only if it stays inside; a null result
                // falls through to the query.
                File candidate = within(externalRootFile,
                        new File(externalRootFile, path.substring("/QQBrowser".length(), path.length())));
                if (candidate != null) {
                    return candidate;
                }
            }
        } else if ("com.huawei.hidisk.fileprovider".equals(contentUri.getAuthority())) {
            String path = contentUri.getPath();
            if (!TextUtils.isEmpty(path)) {
                // Every "/root" occurrence is removed from the path, e.g. /root/storage/a.jpg
                // becomes /storage/a.jpg.
                return new File(path.replace("/root", ""));
            }
        }
        // MediaStore.MediaColumns.DATA holds an absolute path where a provider fills it; a
        // provider without the column gives index -1 below.
        final String column = MediaStore.MediaColumns.DATA;
        String[] projection = new String[]{column};
        Cursor cursor = Utils.getApp()
                .getContentResolver()
                .query(
                        contentUri,
                        projection,
                        selection,
                        selectionArgs,
                        null);
        File file = null;
        if (cursor != null) {
            try {
                // Only the first row is read; an empty result gives null.
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(column);
                    if (columnIndex > -1) {
                        // A null value in the column makes new File throw, and the catch below
                        // turns that into null.
                        file = new File(cursor.getString(columnIndex));
                    } else {
                        file = null;
                        new StringBuilder()
                                .append(contentUri.toString())
                                .append(" parse failed(columnIndex: ")
                                .append(columnIndex)
                                .append(" is wrong). -> ")
                                .append(type);
                    }
                } else {
                    file = null;
                    new StringBuilder()
                            .append(contentUri.toString())
                            .append(" parse failed(moveToFirst return false). -> ")
                            .append(type);
                }
            } catch (Exception e) {
                file = null;
                new StringBuilder()
                        .append(contentUri.toString())
                        .append(" parse failed. -> ")
                        .append(type);
            } finally {
                // Once a cursor was obtained it is always closed, including after an exception.
                cursor.close();
            }
        } else {
            // A null cursor, for example from a provider that does not answer the query, gives
            // null.
            file = null;
            new StringBuilder()
                    .append(contentUri.toString())
                    .append(" parse failed(cursor is null). -> ")
                    .append(type);
        }
        return file;
    }
}
