/*
 * Builds and sends the login server's GET calls and reads the device's connection state.
 * changeParams turns a method name and its parameters into the query string, joining the
 * parameters with "|" through getParams and URL-encoding the result. get then fetches a full url
 * carrying that query and parses the reply into a JSONObject. getIp asks getNetworkState first and
 * walks the network interfaces only when a network is connected. The class keeps no state besides
 * the five-second default timeout.
 */
package com.zenreren.cpbase.authentication.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;

/**
 * Calls of the login server's Login.ashx family: {@code ?method=X&params=a|b|…&datatype=json},
 * answered with JSON.
 */
public class LoginNetUtil {
    /**
     * In milliseconds; get(String) uses it for both the connect and the read timeout.
     */
    private static final int DEFAULT_TIME_OUT = 5000;

    /**
     * 0 no network, 1 wifi, 2 mobile, 3 another network.
     */
    public int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service or an active network, info stays null and the method
        // reports 0.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // Any other connected type, such as ethernet, counts as 3.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    /**
     * The device's IPv4 address, the loopback address when it has no other, null when it has none.
     */
    public String getIPAddress() {
        String loopback = null;
        try {
            // Returns the first non-loopback IPv4 address found, in interface order; IPv6
            // addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        if (!address.isLoopbackAddress()) {
                            return address.getHostAddress();
                        }
                        // Only a fallback: a later loopback address overwrites an earlier one, and
                        // any non-loopback address wins over it.
                        loopback = address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("LoginNetUtil", "getIPAddress " + e);
        }
        return loopback;
    }

    public String getIp(Context context) {
        // Returns null without looking at the interfaces when no network is connected.
        return getNetworkState(context) == 0 ? null : getIPAddress();
    }

    /**
     * The method's parameters as the server reads them: joined with "|".
     */
    public String getParams(String[] params) {
        // For example {"a", "b"} becomes "a|b"; a null array gives an empty params value.
        return params == null ? "" : TextUtils.join("|", params);
    }

    /**
     * The query of a Login.ashx call.
     */
    public String changeParams(String method, String[] params) {
        try {
            // Only the params value is encoded, so "a|b c" becomes "a%7Cb+c"; the method name goes
            // in as given.
            return "?method=" + method + "&params=" + URLEncoder.encode(getParams(params), "UTF-8") + "&datatype=json";
        } catch (UnsupportedEncodingException e) {
            // The JVM always supports UTF-8, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public JSONObject get(String url) throws SocketTimeoutException {
        return get(url, DEFAULT_TIME_OUT);
    }

    /**
     * GETs the url and parses the JSON reply; null when it fails or isn't JSON.
     */
    public JSONObject get(String url, int timeout) throws SocketTimeoutException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            // Any final status other than 200, including server errors, gives null rather than an
            // exception.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // Reads the whole body into memory in 4 KB chunks before parsing.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                // The body is decoded as UTF-8 whatever charset the server declares; a body that
                // is not a JSON object throws JSONException and gives null below.
                return new JSONObject(out.toString("UTF-8"));
            }
        } catch (SocketTimeoutException e) {
            // Timeouts are rethrown rather than turned into null, so callers can tell a slow
            // server from a failed call.
            throw e;
        } catch (IOException | JSONException | RuntimeException e) {
            LogUtil.e("LoginNetUtil", url + " " + e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, the rethrown timeout included, so the connection is
                // released.
                connection.disconnect();
            }
        }
    }
}
