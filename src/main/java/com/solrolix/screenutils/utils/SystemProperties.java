package com.solrolix.screenutils.utils;

import java.lang.reflect.Method;

/**
 * Reads Android's hidden android.os.SystemProperties by reflection, as an app can't compile
 * against it.
 */
public class SystemProperties {

    /**
     * Returns null when the property can't be read.
     */
    public static String get(String key) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns def when the property is missing, unreadable or not a number.
     */
    public static int getInt(String key, int def) {
        try {
            return Integer.parseInt(get(key).trim());
        } catch (Exception e) {
            return def;
        }
    }
}
