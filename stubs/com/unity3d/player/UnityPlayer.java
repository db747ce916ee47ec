// Stand-in for the Unity engine, which can't run here (see README.md).
package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player, which can't run here. It holds the activity that Unity
 * would set and prints each message instead of delivering it to a scene.
 */
public class UnityPlayer {

    public static Activity currentActivity;

    /**
     * Prints the message to standard output as "gameObject.method message".
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println(gameObject + "." + method + " " + message);
    }
}
