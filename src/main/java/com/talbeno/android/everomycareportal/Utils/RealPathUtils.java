/*
 * Works through the kinds of Uri in order. A file Uri gives its path directly. A document Uri is
 * split into type and id and mapped according to its provider authority. Any other content Uri is
 * queried for its data column. Only the external storage, downloads and media document providers
 * are handled; other document Uris and other schemes return null.
 */
package com.talbeno.android.everomycareportal.Utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Resolves a picked image's Uri (file, media or document Uri) to its file path; null when the
 * provider exposes no path.
 */
public class RealPathUtils {

    public static String getPath(Context context, Uri uri) {
        if (uri == null)
            return null;
        if ("file".equalsIgnoreCase(uri.getScheme()))
            return uri.getPath();
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form type:id; for example, "image:42" splits into "image" and
            // "42".
            String[] split = docId.split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Only the primary volume maps to a path: "primary:DCIM/a.jpg" becomes the
                // external storage directory plus "/DCIM/a.jpg". Ids on other volumes return null.
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0]))
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id carries the file path itself after its four-character prefix.
                if (docId.startsWith("raw:"))
                    return docId.substring(4);
                try {
                    // Otherwise the id must be a number, which is looked up in the public
                    // downloads table; a non-numeric id returns null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            // A media id without a colon skips this branch and reaches the final null.
            if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                Uri contentUri;
                if ("image".equals(split[0]))
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                else if ("video".equals(split[0]))
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                else
                    contentUri = MediaStore.Files.getContentUri("external");
                // The numeric part selects the row by _ID within the chosen media table, so
                // "image:42" queries the images table with _ID=42.
                return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        // A plain content Uri is asked directly for its data column.
        if ("content".equalsIgnoreCase(uri.getScheme()))
            return getDataColumn(context, uri, null, null);
        return null;
    }

    /**
     * Returns the first row's DATA value. No cursor, no row, no such column or an exception during
     * the query each give null.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0)
                    return cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
