/*
 * Wraps one app-private SharedPreferences file chosen by name. Values are read through typed
 * getters with defaults and written through typed putters. Every put makes its own editor and
 * applies it, so reads see the value at once while the disk write runs in the background. save()
 * calls commit(), which blocks until it finishes, on a new editor; apply() only calls save().
 */
package common.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.matrix.framework.DarkmagicApplication;

/**
 * A named SharedPreferences store. Each put is applied at once; save() and apply() wait for the
 * writes to reach the disk.
 */
public class ConfigStore {
    public final SharedPreferences prefs;

    public ConfigStore(String name) {
        prefs = DarkmagicApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return prefs;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    /**
     * Reading a key that was stored under another type throws ClassCastException, as
     * SharedPreferences does.
     */
    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** Stores a String, Integer, Long, Float or Boolean under its own type; null removes the key. */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        // A type not listed here, such as a Double, is stored as its toString(): 2.5 becomes the
        // string "2.5" and must be read back with getString.
        if (value == null) editor.remove(key);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else editor.putString(key, value.toString());
        // There is one apply per call, so several fields written together become separate writes.
        editor.apply();
    }

    public void save() {
        prefs.edit().commit();
    }

    public void apply() {
        save();
    }
}
