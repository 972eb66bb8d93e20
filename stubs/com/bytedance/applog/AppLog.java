// Stand-in for the AppLog SDK (not served here). Ids and the A/B config are kept in the SharedPreferences
// "applog"; events are appended, a JSON line each, to the upload queue "applog_events". Nothing is uploaded.
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AppLog {

    private static Context context;
    private static InitConfig config;
    private static boolean enableLog;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void setEncryptAndCompress(boolean enable) {
        // Nothing is uploaded, so there is nothing to encrypt or compress.
    }

    public static void init(Context context, InitConfig config) {
        AppLog.context = context;
        AppLog.config = config;
        SharedPreferences.Editor editor = prefs().edit();
        for (String id : new String[] {"did", "udid", "ssid"}) {
            if (!prefs().contains(id)) {
                // The real SDK gets its device ids by registering the device with its servers.
                // This stub makes them locally as random UUIDs and keeps any already stored.
                editor.putString(id, UUID.randomUUID().toString());
            }
        }
        editor.apply();
    }

    public static void onEventV3(String event, JSONObject params) {
        try {
            JSONObject header = new JSONObject()
                    .put("aid", config.getAid())
                    .put("channel", config.getChannel())
                    .put("device_id", getDid())
                    .put("user_unique_id", getUserUniqueID());
            String line = new JSONObject().put("event", event).put("params", params).put("header", header).toString();
            try (OutputStream queue = context.openFileOutput("applog_events", Context.MODE_APPEND)) {
                queue.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            }
            if (enableLog) {
                Log.d("AppLog", line);
            }
        } catch (JSONException | IOException e) {
            Log.e("AppLog", "event " + event + " not queued", e);
        }
    }

    public static String getDid() {
        return prefs().getString("did", null);
    }

    public static String getUdid() {
        return prefs().getString("udid", null);
    }

    public static String getSsid() {
        return prefs().getString("ssid", null);
    }

    public static void setUserUniqueID(String id) {
        prefs().edit().putString("user_unique_id", id).apply();
    }

    public static String getUserUniqueID() {
        return prefs().getString("user_unique_id", null);
    }

    public static JSONObject getAbConfig() {
        String abConfig = prefs().getString("ab_config", null);
        try {
            return abConfig == null ? null : new JSONObject(abConfig);
        } catch (JSONException e) {
            return null;
        }
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences("applog", Context.MODE_PRIVATE);
    }
}
