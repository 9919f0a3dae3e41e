/*
 * Probes a URL on its own thread: run opens an HTTP connection with a one-second connect timeout
 * and records a boolean that isSuccess returns. isSuccess reads false until run has finished, so
 * the value is meaningful only after the thread ends, for example after join.
 */
package com.wallet.dcmc.util;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network connection check
 */

public class CheckConnect extends Thread {
    private static final String TAG = "CheckConnect";

    private String  host;
    private boolean success;


    public CheckConnect(String url) {
        this.host = url;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public void run() {
        HttpURLConnection urlConnection = null;
        try {
            URL urlServer = new URL(host);
            urlConnection = (HttpURLConnection)urlServer.openConnection();
            urlConnection.setRequestProperty("User-Agent", "Android");
            urlConnection.setConnectTimeout(1000);
            urlConnection.connect();
            Ti2Log.i(TAG,"result:" +urlConnection.getResponseCode());
            // Any status except 204 counts as success, including 404 or 500. A malformed URL, a
            // timeout or an I/O error lands in the catch and sets false.
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_NO_CONTENT){
                success = true;
            }else{
                success = false;
            }
            urlConnection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
            if(urlConnection != null)
                urlConnection.disconnect();
        }
    }
}
