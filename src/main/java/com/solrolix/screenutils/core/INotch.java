package com.solrolix.screenutils.core;

import android.app.Activity;

/**
 * What every vendor's notch class answers. Sizes are in pixels, as {width, height}.
 */
public interface INotch {

    int[] getNotchSize(Activity activity);

    boolean isNotchEnabled(Activity activity);

    NotchType getNotchType();

    /**
     * Does nothing on a vendor with no per-window switch.
     */
    default void setNotchEnabled(Activity activity, boolean enabled) {
    }

    default int getNotchWidth(Activity activity) {
        return getNotchSize(activity)[0];
    }

    default int getNotchHeight(Activity activity) {
        return getNotchSize(activity)[1];
    }
}
