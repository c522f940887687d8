/*
 * Binds JSON to beans by reflection. bind scans a bean's public methods for one-argument
 * @JsonProperty setters, looks up each key and passes the value through convert. convert coerces
 * strings, booleans, numbers and nested objects to the parameter type. The Uri form turns a link's
 * query into a JSONObject of strings and then takes the same path.
 */
package net.caltano.json;

import android.net.Uri;

import java.lang.reflect.Method;
import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Calls a bean's @JsonProperty setters with the values of a JSONObject or of a link's query.
 * Absent or null keys and values that do not fit the setter are skipped.
 */
public class JsonBinder {

    public static <T> T bind(T target, JSONObject json) {
        // getMethods includes inherited public methods, so a RewardTask also gets RewardBaseInfo's
        // setPlay.
        for (Method method : target.getClass().getMethods()) {
            JsonProperty property = method.getAnnotation(JsonProperty.class);
            // isNull is true both for a missing key and for JSON null, so neither case calls the
            // setter.
            if (property == null || method.getParameterTypes().length != 1 || json.isNull(property.value())) {
                continue;
            }
            Class<?> type = method.getParameterTypes()[0];
            Object value = json.opt(property.value());
            try {
                // When the setter does not accept an array, it runs once per element, so for a
                // plain field the last element wins.
                if (value instanceof JSONArray && !type.isInstance(value)) {
                    // an array goes to the setter element by element
                    JSONArray array = (JSONArray) value;
                    for (int i = 0; i < array.length(); i++) {
                        method.invoke(target, convert(type, array.get(i)));
                    }
                } else {
                    method.invoke(target, convert(type, value));
                }
            } catch (Exception e) {
            }
        }
        return target;
    }

    public static <T> T bind(T target, Uri uri) {
        JSONObject json = new JSONObject();
        for (String key : uri.getQueryParameterNames()) {
            try {
                // Query values are always strings, so ?auto_login=false arrives as "false", and
                // convert turns it into a boolean.
                json.put(key, uri.getQueryParameter(key));
            } catch (Exception e) {
            }
        }
        return bind(target, json);
    }

    static Object convert(Class<?> type, Object value) throws Exception {
        if (type == String.class) {
            // Any value becomes its text for a String setter, so the number 5 is set as "5".
            return value.toString();
        }
        if (type.isInstance(value)) {
            return value;
        }
        if (type == boolean.class || type == Boolean.class) {
            // Only "true", in any letter case, gives true; "1" or "yes" gives false.
            return Boolean.parseBoolean(value.toString());
        }
        if (value instanceof JSONObject) {
            // A nested object is built with the type's no-argument constructor and bound
            // recursively.
            return bind(type.newInstance(), (JSONObject) value);
        }
        // Strings are trimmed and parsed as BigDecimal, so " 12.5 " gives 12 for an int setter and
        // 12.5 for a float setter. Text that is not a number throws, and the setter is skipped.
        Number number = value instanceof Number ? (Number) value : new BigDecimal(value.toString().trim());
        if (type == int.class || type == Integer.class) {
            return number.intValue();
        } else if (type == long.class || type == Long.class) {
            return number.longValue();
        } else if (type == float.class || type == Float.class) {
            return number.floatValue();
        } else if (type == double.class || type == Double.class) {
            return number.doubleValue();
        }
        // Any other parameter type is refused, and the catch in bind skips that setter.
        throw new IllegalArgumentException(type.getName());
    }
}
