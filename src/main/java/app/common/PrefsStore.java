/*
 * Reads are served only from the cache map, which is filled from the file once, at construction.
 * Writes go to both the cache and the file; the file is saved asynchronously through apply(). put
 * chooses the editor call from the value's runtime type, stores any other type as its toString,
 * and removes the key when the value is null. The numeric getters accept a Number or parse a
 * string through BigDecimal, and return the default when the value is missing or can't be parsed.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A named SharedPreferences file with an in-memory copy. Values may arrive as strings from links,
 * so the getters parse them.
 */
public class PrefsStore {
    public SharedPreferences prefs;
    public Map<String, Object> cache;

    public PrefsStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        // getAll's map must not be modified, so the cache is a separate copy.
        cache = new HashMap<String, Object>(prefs.getAll());
        onInit();
    }

    /**
     * Runs after loading and after a link changed the store.
     */
    public void onInit() {
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    @SuppressWarnings("unchecked")
    public void put(String key, Object value) {
        if (value == null) {
            remove(key);
            return;
        }
        cache.put(key, value);
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Set) {
            // The set must hold only Strings, because this cast is unchecked.
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * A key that is already present, even with a different type, keeps its value.
     */
    public void putDefault(String key, Object value) {
        if (!cache.containsKey(key)) {
            put(key, value);
        }
    }

    public String getString(String key, String def) {
        Object value = cache.get(key);
        return value == null ? def : value.toString();
    }

    public boolean getBoolean(String key, boolean def) {
        Object value = cache.get(key);
        // parseBoolean gives true only for "true" in any case; "1" or "yes" gives false.
        return value == null ? def : Boolean.parseBoolean(value.toString());
    }

    public int getInt(String key, int def) {
        Number number = getNumber(key);
        // For example, a stored string "3.9" parses to BigDecimal 3.9, and intValue truncates it
        // to 3.
        return number == null ? def : number.intValue();
    }

    public long getLong(String key, long def) {
        Number number = getNumber(key);
        return number == null ? def : number.longValue();
    }

    Number getNumber(String key) {
        Object value = cache.get(key);
        // A missing key casts null and returns null, so the caller falls back to the default.
        if (value == null || value instanceof Number) {
            return (Number) value;
        }
        try {
            // Trimming lets a padded value such as " 42 " parse.
            return new BigDecimal(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void addToSet(String key, String value) {
        // The set is copied, so the set in the cache is never changed in place; put then stores
        // the new set.
        Set<String> set = copySet(key);
        set.add(value);
        put(key, set);
    }

    public void removeFromSet(String key, String value) {
        Set<String> set = copySet(key);
        set.remove(value);
        put(key, set);
    }

    @SuppressWarnings("unchecked")
    Set<String> copySet(String key) {
        Object value = cache.get(key);
        // Any value under the key that is not a set is dropped and replaced by a new set.
        return value instanceof Set ? new HashSet<String>((Set<String>) value) : new HashSet<String>();
    }

    public void remove(String key) {
        cache.remove(key);
        prefs.edit().remove(key).apply();
    }

    public void clear() {
        cache.clear();
        prefs.edit().clear().apply();
    }
}
