/*
 * Thin wrapper over the default shared preferences that writes asynchronously with apply and reads
 * with fixed defaults.
 */
package com.melvinor.statusdownloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {

    private SharedPreferences preferences;
    private String lastValue = "";

    // constructor
    public PreferenceStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Throws NullPointerException on a null key before any edit starts.
     */
    public void requireKey(String key) {
        if (key == null)
            throw new NullPointerException();
    }

    public void requireValue(String value) {
        if (value == null)
            throw new NullPointerException();
    }

    /**
     * Only the key is checked, since an int value cannot be null.
     */
    public void putInt(String key, int value) {
        requireKey(key);
        preferences.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        requireKey(key);
        requireValue(value);
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Returns 0 when the key is missing, so a stored 0 and an absent key look the same.
     */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }
}
