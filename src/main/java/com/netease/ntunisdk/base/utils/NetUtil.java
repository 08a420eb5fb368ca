/*
 * Runs blocking HTTP requests through HttpURLConnection and leaves reading the body to an
 * InputStreamDealer. Errors reach callers as IOException, and a JSONException thrown by the dealer
 * is wrapped into one. wgetIncludeNewLine wraps doHttpReq in a TaskExecutor task, reads the whole
 * body as UTF-8 and calls its callback on that worker thread.
 */
package com.netease.ntunisdk.base.utils;

import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.base.update.common.TaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;

public class NetUtil {
    private static final String TAG = "UniSDK NetUtil";

    /**
     * Turns the response stream into any result type; a JSONException it throws comes back from
     * doHttpReq as an IOException.
     */
    public interface InputStreamDealer<T> {
        T process(InputStream in) throws IOException, JSONException;
    }

    /**
     * GETs url on a worker thread and hands the body, newlines kept, to callback; "" on failure.
     */
    public static void wgetIncludeNewLine(final String url, final WgetDoneCallback callback) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays "" when the request throws, so the callback gets "" both for a failure and
                // for an empty body.
                String result = "";
                try {
                    result = doHttpReq(url, null, "GET", null, new InputStreamDealer<String>() {
                        @Override
                        public String process(InputStream in) throws IOException {
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            byte[] buffer = new byte[4096];
                            int len;
                            while ((len = in.read(buffer)) != -1) {
                                out.write(buffer, 0, len);
                            }
                            // Decodes as UTF-8 whatever charset the response declares.
                            return out.toString("UTF-8");
                        }
                    });
                } catch (IOException e) {
                    UniSdkUtils.w(TAG, "wget " + url + ": " + e);
                }
                // Runs on the worker thread, not the caller's.
                callback.ProcessResult(result);
            }
        });
    }

    /**
     * Sends the request, with no body (the callers give param = null), and hands the response body
     * to dealer. The "START" prop asks for the body from that byte on (an HTTP Range).
     */
    public static <T> T doHttpReq(String url, String param, String method, Map<String, ?> props,
                                  InputStreamDealer<T> dealer) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            // 15 s to connect and 30 s per read; a timeout raises a SocketTimeoutException, which
            // is an IOException.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (props != null && props.get("START") != null) {
                // For example, START 1024 sends "Range: bytes=1024-".
                conn.setRequestProperty("Range", "bytes=" + props.get("START") + "-");
            }
            // For status codes of 400 and above getInputStream throws IOException, so the dealer
            // never sees an error body.
            InputStream in = conn.getInputStream();
            try {
                return dealer.process(in);
            } finally {
                // Closes the stream even when the dealer throws.
                in.close();
            }
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            // Runs on every path, after success or after any exception.
            conn.disconnect();
        }
    }
}
