/*
 * Callback that only parses the response as a JSON object; a parse failure is printed and
 * otherwise ignored.
 */
package com.melvinor.statusdownloader;

import org.json.JSONObject;

class JsonResponseHandler implements ResponseCallback<String> {
    final MainActivity activity;

    JsonResponseHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result) {
        try {
            new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
