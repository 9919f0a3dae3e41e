package com.wallet.dcmc.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.apache.http.NameValuePair;

public class MiscUtil extends Thread {

    private static final String TAG = MiscUtil.class.getSimpleName();

    /**
     * check whether the referenced activity is gone or finishing
     */
    public static boolean isActivityFinish(WeakReference<Activity> wrActivity) {

        // A collected reference counts as finished, just like a finishing activity.
        boolean bRet = true;
        if ((wrActivity.get() != null) && (!wrActivity.get().isFinishing())) {
            bRet = false;
        }
        return bRet;
    }

    /**
     * check whether the string is empty (NULL or unspecified length)
     *
     * @param str : string to check
     * @return true if null or zero length
     */
    public static boolean isEmpty(CharSequence str) {
        if (str == null) {
            return true;
        }

        return str.length() == 0;
    }

    /**
     * convert string to Sha256 hash
     *
     * @param str : input string
     * @return lowercase hex digest, or null if SHA-256 is unavailable
     */
    public static String SHA256(String str) {

        String SHA = null;
        try {

            MessageDigest sh = MessageDigest.getInstance("SHA-256");
            // getBytes uses the platform default charset (UTF-8 on Android), so non-ASCII input
            // hashes those bytes.
            sh.update(str.getBytes());
            byte byteData[] = sh.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < byteData.length; i++) {
                // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1. For
                // 0x0a this gives "10a" and then "0a", so the output is always 64 characters.
                sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
            }
            SHA = sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            SHA = null;
        }

        return SHA;
    }

    /**
     * print parameter as curl form for debugging
     *
     * @param tag log tag
     * @param url request url
     * @param param request parameters
     */
    public static void printParam(String tag, String url, List<NameValuePair> param) {
        String T_param = "";
        for (NameValuePair item : param) {
            // Values are not URL-encoded, and the body ends with a trailing '&'.
            T_param += item.getName() + "=" + item.getValue() + "&";
        }
        Ti2Log.i(tag, "=> curl '" + url + "' -d '" + T_param + "'");
    }

}
