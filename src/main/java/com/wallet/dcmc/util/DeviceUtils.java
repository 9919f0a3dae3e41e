package com.wallet.dcmc.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device information: the line number, the SIM's dialing prefix, the clipboard and the clock.
 */
public class DeviceUtils {

    private static final String TAG = DeviceUtils.class.getSimpleName();

    /**
     * The device's line number from TelephonyManager, or null when the SIM has none.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneNumber(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getLine1Number();
    }

    /**
     * The dialing prefix of the SIM's country, for example "82" for a Korean SIM, or "" when the
     * country is unknown.
     */
    public static String getCountryZipCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = telephonyManager.getSimCountryIso();
        if (MiscUtil.isEmpty(iso)) return "";
        try {
            return new CountryToPhonePrefix().prefixFor(iso.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            Ti2Log.w(TAG, "getCountryZipCode: " + e.getMessage());
            return "";
        }
    }

    /**
     * Puts the text on the clipboard.
     */
    public static void setClipBoardLink(Context context, String link) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("link", link));
    }

    /**
     * The current date and time as text, for example "2024-05-01 13:45:10".
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
