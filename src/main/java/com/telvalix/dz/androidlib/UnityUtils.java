/*
 * Gives native code reflective access to the Unity player's current activity and its message
 * bridge, so this class needs no compile-time link to the Unity classes. It also has two static
 * helpers that return the device's first preferred locale and its default time zone as strings.
 */
package com.telvalix.dz.androidlib;

import android.app.Activity;
import android.os.LocaleList;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;
import java.util.TimeZone;

public class UnityUtils {

    /**
     * Cache for getActivity. It stays null while the lookup fails, so each later call retries.
     */
    private Activity _unityActivity = null;

    Activity getActivity() {

        if (_unityActivity == null) {
            try {
                Class unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
                // Reads the static currentActivity field; for a static field the object argument
                // is ignored.
                _unityActivity = (Activity)unityPlayerClass.getDeclaredField("currentActivity").get(unityPlayerClass);
            }
            catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {}
        }

        return _unityActivity;
    }

    /**
     * Returns true only when the reflective call completed without throwing one of the caught
     * exceptions.
     */
    boolean callUnity(String gameObjectName, String methodName, String message) {

        boolean success = false;

        try {
            Class unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");

            unityPlayerClass.getMethod("UnitySendMessage", String.class, String.class, String.class).invoke(unityPlayerClass, gameObjectName, methodName, message);

            success = true;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }

        return success;
    }

    public static String GetLanguageAndCountry()
    {
        Locale locale = LocaleList.getDefault().get(0);

        // A first locale of English in the United States yields "en_US".
        return locale.getLanguage()+"_"+locale.getCountry();
    }

    public static String GetTimeZone()
    {
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getID();
    }

}
