/*
 * Sends one blocking JSON POST per call and reads the whole reply back as UTF-8 text. An I/O
 * failure is printed and turned into null rather than thrown, and an opened connection is
 * disconnected on every path.
 */
package brinoria.tamil.story;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts JSON to the app's web service.
 */
public class HttpHandler {

    // POSTs params as a JSON body to url; returns the response body, or null when the call fails
    public String makeServiceCall(String reqUrl, JSONObject params) {
        // Declared outside the try so the finally block can disconnect it.
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("POST");
            // Connect and read each give up after 15 seconds, which surfaces as an IOException and
            // a null result.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream os = conn.getOutputStream();
            os.write(params.toString().getBytes("UTF-8"));
            os.close();
            // A status of 400 or above reads the error stream, so a failed request still returns
            // the server's error body. That stream can be null, which yields an empty string.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while (in != null && (n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
