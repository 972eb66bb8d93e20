/*
 * onCreate stores the application context in a static field, and getApplication returns it to the
 * rest of the process. It is therefore null until Android, or a test, has created this provider.
 */
package com.drateno.ttanalytics;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** Android creates it at app start, from the library's manifest, to keep the context. It serves no data. */
public class TTProvider extends ContentProvider {

    private static Context application;

    public static Context getApplication() {
        return application;
    }

    @Override
    public boolean onCreate() {
        // The application context is kept rather than the provider's own, so the static reference
        // lasts as long as the app. Returning true reports that the provider started.
        application = getContext().getApplicationContext();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
