package com.priverel.explore;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.parse.Parse;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collections;

/**
 * Initialises the Parse SDK once for the app, with the backend named in the string resources, and
 * installs the campus map data where MapFragment and map_function open it.
 */
public class ExploreApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_application_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
        installMapData(new File(Environment.getExternalStorageDirectory() + "/Explore", "DTUMpas.db"));
    }

    /**
     * Builds DTUMpas.db from res/raw/dtumpas.txt when it is not there yet. The text holds one block
     * a table: a line with the table name and its column definitions, then one line a row, all
     * separated by tabs, and a blank line after the block.
     */
    void installMapData(File database) {
        if (database.exists()) return;
        database.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(database, null);
        db.beginTransaction();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.dtumpas), "UTF-8"))) {
            String insert = null;
            for (String line; (line = in.readLine()) != null; ) {
                String[] fields = line.split("\t");
                if (line.isEmpty()) {
                    insert = null;
                } else if (insert == null) {
                    String columns = TextUtils.join(", ", Arrays.copyOfRange(fields, 1, fields.length));
                    db.execSQL("CREATE TABLE " + fields[0] + " (" + columns + ")");
                    insert = "INSERT INTO " + fields[0] + " VALUES (" + TextUtils.join(", ", Collections.nCopies(fields.length - 1, "?")) + ")";
                } else {
                    db.execSQL(insert, fields);
                }
            }
            db.setTransactionSuccessful();
        } catch (IOException e) {
            Log.e("Map data", e.toString());
        } finally {
            db.endTransaction();
            db.close();
        }
    }
}
