/*
 * Runs one HTTP request off the main thread and hands the response body to a callback on the main
 * thread. The constructor sets the method to POST and turns the optional map into a JSON object.
 * doInBackground takes the URL as its first argument, writes that JSON as the request body and
 * keeps the body only on status 200. onPostExecute then calls the callback, or logs when there is
 * no result.
 */
package com.melvinor.statusdownloader;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

public class JsonRequestTask extends AsyncTask<String, String, String> {

    private String method;
    /**
     * Null when the constructor got no map, and then no body is written.
     */
    JSONObject params;
    private ResponseCallback<String> callback;
    private Context context;

    // Constructor
    public JsonRequestTask(ResponseCallback<String> callback, Map<String, String> jsonData, Context context) {
        this.callback = callback;
        this.context = context;
        method = "POST";
        if (jsonData != null) {
            params = new JSONObject(jsonData);

        }
    }

    /**
     * Joins the lines without their line breaks, so a multi-line body becomes one line; after an
     * IOException it returns the text read so far.
     */
    private String readStream(InputStream is) {

        BufferedReader r = new BufferedReader(new InputStreamReader(is));
        StringBuilder total = new StringBuilder();
        try {
            String line;
            while ((line = r.readLine()) != null) {
                total.append(line);
            }
            r.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return total.toString();
    }

    @Override
    protected String doInBackground(String... args) {

        // Stays null on any exception or on a status other than 200, and onPostExecute treats null
        // as no server response.
        String result = null;
        try {

            URL url = new URL(args[0]);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);

            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setRequestProperty("Accept", "application/json");

            urlConnection.setRequestMethod(method);
            urlConnection.setUseCaches(false);
            urlConnection.setAllowUserInteraction(false);
            if (method.equals("GET")) {
                urlConnection.setRequestProperty("Content-length", "0");
                urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/50.0.2661.102 Safari/537.36");
            }

            //send the POST out
            if (params != null) {
                OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
                out.write(params.toString());
                out.flush();
                out.close();
            }


            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                result = readStream(new BufferedInputStream(urlConnection.getInputStream()));
            }
            urlConnection.disconnect();


        } catch (Exception e) {
            Log.d("Exception Background-:", String.valueOf(e.getLocalizedMessage()));
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {

        super.onPostExecute(result);

        // The callback runs only with a non-null result; a null callback and a failed request both
        // end in the same log line.
        if (callback != null && result != null)
            callback.onResult(result);
        else
            Log.d("Exception:-", "Server unavailable.");

    }
}
