/*
 * Vendor kinds a notch class reports; declaration order sets their C# JSON number.
 */
package com.solrolix.screenutils.core;

public enum NotchType {
    ANDROID,
    HW,
    MI,
    OPPO,
    VIVO,
    SAMSUNG
}
