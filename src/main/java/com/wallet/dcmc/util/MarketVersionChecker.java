package com.wallet.dcmc.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the version that the store lists for a package.
 */
public class MarketVersionChecker {

    private static final String TAG = MarketVersionChecker.class.getSimpleName();

    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    /**
     * The store page shows the version right after its "Current Version" label.
     */
    private static final Pattern VERSION = Pattern.compile("Current Version</div>\\s*<span[^>]*>([^<]+)</span>");

    /**
     * Reads the store page of the package (the link that HomeActivity shares) and returns the
     * version it lists, or null when the page can't be read or names no version.
     */
    public static String getMarketVersion2(String packageName) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(STORE_URL + packageName).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            ByteArrayOutputStream page = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                page.write(buffer, 0, n);
            }
            in.close();

            Matcher matcher = VERSION.matcher(page.toString("UTF-8"));
            return matcher.find() ? matcher.group(1).trim() : null;
        } catch (IOException e) {
            Ti2Log.w(TAG, "getMarketVersion2: " + e);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
