// Stand-in for Firebase Analytics, which can't run here (see README.md).
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;
import java.util.TreeSet;

/**
 * Stand-in for Firebase Analytics, whose service can't be reached here. It prints each event with
 * every parameter and its type, and the consent it is given, to standard output.
 */
public class FirebaseAnalytics {

    public enum ConsentType {
        ANALYTICS_STORAGE,
        AD_STORAGE,
        AD_USER_DATA,
        AD_PERSONALIZATION
    }

    public enum ConsentStatus {
        GRANTED,
        DENIED
    }

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Prints "FirebaseAnalytics.logEvent name {key=value (Type), ...}", keys in order.
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder line = new StringBuilder("FirebaseAnalytics.logEvent ").append(name).append(" {");
        if (params != null) {
            String sep = "";
            for (String key : new TreeSet<>(params.keySet())) {
                Object value = params.get(key);
                line.append(sep).append(key).append('=').append(value)
                        .append(" (").append(value == null ? "null" : value.getClass().getSimpleName()).append(')');
                sep = ", ";
            }
        }
        System.out.println(line.append('}'));
    }

    public void setConsent(Map<ConsentType, ConsentStatus> consentSettings) {
        System.out.println("FirebaseAnalytics.setConsent " + consentSettings);
    }
}
