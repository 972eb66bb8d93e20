package com.drateno.ttanalytics;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;

import org.json.JSONObject;

/**
 * Static wrapper around AppLog and GameReportHelper. Every method checks initialized first, so
 * calls made before a successful initialize do nothing, or return null or an empty string.
 */
public class TTAnalytics {

    /**
     * This is set only by initialize, and only after AppLog.init has returned. It is never reset.
     */
    private static boolean initialized = false;

    static String getProcessName(Context context) {
        String processName = null;
        try {
            int pid = android.os.Process.myPid();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // The loop does not break, so the last entry with a matching pid wins. If the lookup
            // throws, the exception is printed and null is returned.
            for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }

    /**
     * Initialize analytics. Only runs in the main process.
     *
     * @param ttAppId    The app id on byte dance analytics.
     * @param ttAppName  The app name on byte dance analytics.
     * @param ttChannel  The channel on byte dance analytics.
     * @param debug      The bool value for enable debug log.
     * @param encrypt    The bool value for encrypt all log.
     * @param isGame     The bool value for flag if the app is a game.
     */
    public static void initialize(String ttAppId, String ttAppName, String ttChannel, final boolean debug, final boolean encrypt, final boolean isGame) {
        Context context = TTProvider.getApplication();
        // The method returns without setting initialized, so a later initialize call can still
        // succeed once the application context is available.
        if (context == null) {
            Log.e("YTeaLog", "init fail, context is null");
            return;
        }

        // Only the main process, whose name equals the package name, initializes AppLog. Other
        // processes, or a null process name, skip it and leave initialized false, so every other
        // call here stays a no-op there.
        if (context.getPackageName().equals(getProcessName(context))) {
            Log.d("YTeaLog", "AppLog.init");
            Log.d("YTeaLog", "ttAppName:" + ttAppName + ", ttAppId:" + ttAppId + ", ttChannel:" + ttChannel + ", Debug:" + debug + ", encrypt:" + encrypt + ", isGame:" + isGame);

            // The config is fully set up before it is handed to AppLog.init. The log and
            // encryption switches are also applied before init.
            final InitConfig config = new InitConfig(ttAppId, ttChannel);
            config.setUriConfig(0);
            AppLog.setEnableLog(debug);
            AppLog.setEncryptAndCompress(encrypt);
            config.setEnablePlay(isGame);
            AppLog.init(context, config);

            initialized = true;
        }
    }

    /**
     * Distribute a user-defined event
     *
     * @param eventName event name
     * @param jsonString object JSON String
     */
    public static void onEventV3(final String eventName, final String jsonString) {
        if (!initialized) {
            return;
        }

        // Null or malformed JSON ends in the catch below. Because the catch takes any Throwable, a
        // failure inside AppLog.onEventV3 is also swallowed, and the caller never sees an
        // exception.
        try {
            JSONObject paramsObj = new JSONObject(jsonString);
            Log.d("YTeaLog", "AppLog.onEventV3 start... eventId:" + eventName);
            Log.d("YTeaLog", paramsObj.toString());
            AppLog.onEventV3(eventName, paramsObj);
        } catch (Throwable t) {
            Log.e("YTeaLog", "Could not parse malformed JSON: \"" + jsonString + "\"");
        }
    }

    /**
     * Distribute a user-defined event
     *
     * @param eventName event name
     * @param jsonObject object
     */
    public static void onEventV3(final String eventName, final JSONObject jsonObject) {
        // Unlike the String overload, this one does no parsing and has no catch. Whatever
        // AppLog.onEventV3 does with the object, including null, reaches the caller.
        if (!initialized) {
            return;
        }

        Log.d("YTeaLog", "AppLog.onEventV3 start... eventId:" + eventName);
        AppLog.onEventV3(eventName, jsonObject);
    }

    /**
     * Get the Device ID
     *
     * @return The Device ID.
     */
    public static String getDid() {
        // A null return means either not initialized or whatever AppLog reports. Callers cannot
        // tell these apart.
        if (!initialized) {
            return null;
        }

        return AppLog.getDid();
    }

    /**
     * Get the UDID
     *
     * @return The UDID
     */
    public static String getUdid() {
        if (!initialized) {
            return null;
        }

        return AppLog.getUdid();
    }

    /**
     * Get the SSID
     *
     * @return The SSID
     */
    public static String getSsid() {
        if (!initialized) {
            return null;
        }

        return AppLog.getSsid();
    }

    /**
     * Get the user unique id
     *
     * @return The user unique id
     */
    public static String getUserUniqueID() {
        if (!initialized) {
            return null;
        }

        return AppLog.getUserUniqueID();
    }

    /**
     * Set the user id.
     *
     * @param uniqueID applyed unique ID
     */
    public static void setUserUniqueID(final String uniqueID) {
        if (!initialized) {
            return;
        }

        AppLog.setUserUniqueID(uniqueID);
    }

    /**
     * User registration
     *
     * @param method Registration method.
     * @param is_success Whether the registration succeeded.
     */
    public static void setRegister(final String method, final boolean is_success) {
        if (!initialized) {
            return;
        }

        Log.d("YTeaLog", "EventUtils.setRegister start...");
        Log.d("YTeaLog", "method:" + method);
        Log.d("YTeaLog", "is_success:" + is_success);
        GameReportHelper.onEventRegister(method, is_success);
        Log.d("YTeaLog", "EventUtils.setRegister end...");
    }

    /**
     * User Login
     *
     * @param method Login method.
     * @param is_success Whether the login succeeded.
     */
    public static void setLogin(final String method, final boolean is_success) {
        if (!initialized) {
            return;
        }

        Log.d("YTeaLog", "EventUtils.setLogin start...");
        Log.d("YTeaLog", "method:" + method);
        Log.d("YTeaLog", "is_success:" + is_success);
        GameReportHelper.onEventLogin(method, is_success);
        Log.d("YTeaLog", "EventUtils.setLogin end...");
    }

    /**
     * Access account information.
     *
     * @param  method Access method.
     * @param is_success Whether the access succeeded.
     */
    public static void setAccessAcount(final String method, final boolean is_success) {
        if (!initialized) {
            return;
        }

        Log.d("YTeaLog", "EventUtils.setAccessAcount start...");
        Log.d("YTeaLog", "method:" + method);
        Log.d("YTeaLog", "is_success:" + is_success);
        GameReportHelper.onEventAccessAccount(method, is_success);
        Log.d("YTeaLog", "EventUtils.setAccessAcount end...");
    }

    /**
     * Purchase event. 
     * 
     * @param content_type Category of the product
     * @param content_name Product name
     * @param content_id   Product ID
     * @param content_num  Purchase quantity
     * @param payment_channel Pay channel
     * @param currency Currency type
     * @param is_success Whether the payment succeeded.
     * @param currency_amount Amount paid.
     */
    public static void setPurchase(final String content_type, final String content_name, final String content_id, 
					final int content_num, final String payment_channel, final String currency,
					final boolean is_success, final int currency_amount) {
        if (!initialized) {
            return;
        }

        Log.d("YTeaLog", "EventUtils.setPurchase start...");
        Log.d("YTeaLog", "content_type:" + content_type + ",content_name:" + content_name+ ",content_id:" + content_id + 
					",content_num:" + content_num+ ",payment_channel:" + payment_channel+ ",currency:" + currency+ 
					",is_success:" + is_success+ ",currency_amount:" + currency_amount);
        GameReportHelper.onEventPurchase(content_type, content_name, content_id, content_num, payment_channel, currency, is_success, currency_amount);
        Log.d("YTeaLog", "EventUtils.setPurchase end...");
    }

    /**
     * Returns the A/B config as a JSON string. An empty string means either not initialized or no
     * config yet.
     */
    public static String getAbTestConfigs() {
        if (!initialized) {
            return "";
        }
        JSONObject jsonObject = AppLog.getAbConfig();
        if (jsonObject == null)
            return "";
        else
            return jsonObject.toString();
    }
}
