/*
 * Typed read and write helpers over a SharedPreferences instance that each subclass supplies
 * through getPrefs. Every setter opens a new editor and saves with apply, which writes in the
 * background, while clearPrefs saves with commit. Objects are stored as JSON strings through Gson
 * and read back against a caller-given Type. Reads of a missing key return the caller's default,
 * or 0, false or null for the one-argument forms.
 */
package com.melnezo.app.data.preferences;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import timber.log.Timber;

@SuppressWarnings("ALL")
public abstract class BasePref {
    private static final String TAG = "BasePref";

    protected abstract SharedPreferences getPrefs();

    /**
     * commit blocks until the file is written, so the clear has finished before this returns; the
     * setters use apply instead.
     */
    protected void clearPrefs() {
        Editor editor = getEditor();
        editor.clear();
        editor.commit();

    }

    private Editor getEditor() {
        return getPrefs().edit();
    }

    public void removeKey(String key) {
        getPrefs().edit().remove(key).apply();
    }

    public boolean containsKey(String key) {
        return getPrefs().contains(key);
    }

    /**
     * Returns null when the key is absent.
     */
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        Editor editor = getPrefs().edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * A stored 0 and a missing key look the same here; containsKey tells them apart.
     */
    protected int getInt(String key) {
        return getInt(key, 0);
    }

    protected int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    protected void setInt(String key, int value) {
        Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    protected long getLong(String key) {
        return getLong(key, 0);
    }

    protected long getLong(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    protected void setLong(String key, long value) {
        Editor editor = getPrefs().edit();
        editor.putLong(key, value);
        editor.apply();
    }


    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    protected float getFloat(String key) {
        return getFloat(key, 0);
    }

    protected float getFloat(String key, float defaultValue) {
        return getPrefs().getFloat(key, defaultValue);
    }

    /**
     * The boxed value is unboxed for putFloat, so a null value throws NullPointerException.
     */
    protected void setFloat(String key, Float value) {
        Editor editor = getPrefs().edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    protected <M> void setObject(String key, M object) {
        String jsonString = createJSONStringFromObject(object);
        Editor editor = getPrefs().edit();
        editor.putString(key, jsonString);
        editor.apply();
    }

    /**
     * Serializes the given object to a JSON string.
     */
    public static String createJSONStringFromObject(Object object) {
        // A new Gson is built on each call; a null object serializes to the JSON text "null".
        return new Gson().toJson(object);
    }

    @SuppressWarnings("TryWithIdenticalCatches")
    protected <M> M getObject(String key, Type type) {
        String objectString = getPrefs().getString(key, null);
        M object = null;
        if (objectString != null) {
            try {
                object = new Gson().fromJson(objectString, type);
            } catch (ClassCastException cce) {
                // The failure is logged through Timber and not thrown, so the method returns null
                // in that case.
                RuntimeException runtimeException = new RuntimeException("Cannot convert string obtained from prefs into collection of type " + type.toString()
                        + " with exception = " + cce.getMessage());
                Timber.e(runtimeException);
            }
        }
        return object;
    }
}
