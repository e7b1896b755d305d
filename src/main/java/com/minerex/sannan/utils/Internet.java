/*
 * Performs blocking HTTP requests and returns the response body as a string: get fetches a URL,
 * and post sends a JSON body with JSON content headers. Both catch every exception, print it and
 * return an empty string instead, so a caller cannot tell a failed request from an empty reply.
 * Both block the calling thread, so on Android they must run off the main thread.
 */
package com.minerex.sannan.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Internet {


    //Get请求HTTP
    public static String get(final String urlPath) {
        StringBuilder result = null;
        HttpURLConnection connection = null;
        BufferedReader br = null;
        try{
            URL url = new URL(urlPath);
            connection = (HttpURLConnection)url.openConnection();
            connection.setRequestMethod("GET");
            // Connect and read timeouts are each 8 seconds; post sets neither.
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            // For an error status HttpURLConnection throws here, so the catch runs and the method
            // returns an empty string.
            InputStream inputStream = connection.getInputStream();
            br = new BufferedReader(new InputStreamReader(inputStream));
            String stringLine;
            result = new StringBuilder();
            // readLine strips line breaks, so a body of several lines comes back joined into one
            // line.
            while ((stringLine = br.readLine()) != null) {
                result.append(stringLine);
            }

        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // result is still null if anything failed before the loop; isEmpty treats null and an
        // empty body alike.
        if (!TextUtils.isEmpty(result)) {
            return result.toString();
        } else {
            return "";
        }
    }

    //Post请求HTTP
    public static String post(final String url, String json) {
        StringBuilder response = null;
        HttpURLConnection conn =null;
        try {
            URL mURL = new URL(url);
            conn = (HttpURLConnection) mURL.openConnection();

            //设置请求方式
            conn.setRequestMethod("POST");
            //设置请求属性
            conn.setRequestProperty("Content-Type", "application/json; utf-8");
            conn.setRequestProperty("Accept", "application/json");
            //设置输入输出流
            conn.setDoOutput(true);
            //获取输出流
            try (OutputStream os = conn.getOutputStream()) {
                // A null json throws here, and the method returns an empty string.
                byte[] input = json.getBytes("utf-8");
                os.write(input, 0, input.length);
            }
            //设置输入流
            try (BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"))) {
                response = new StringBuilder();
                String responseLine = null;
                while ((responseLine = br.readLine()) != null) {
                    // Each line is trimmed before it is joined, so whitespace at the start and end
                    // of each body line is lost.
                    response.append(responseLine.trim());
                }
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If reading fails partway, the partly filled builder is returned rather than an empty
        // string.
        return response == null ? "" : response.toString();
    }
}
