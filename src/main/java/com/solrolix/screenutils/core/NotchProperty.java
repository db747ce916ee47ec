/*
 * Holds one notch description (a pixel width and height, a NotchType and an enabled flag), set
 * through plain setters and turned into text in three ways. toString gives a readable line. The
 * two JSON methods build an org.json object with the keys height, width, notchType and enabled.
 * They differ only in notchType: toJsonString puts the enum value itself, while toCSharpJsonString
 * puts an integer code. Both return null instead of a string when building the JSON throws.
 */
package com.solrolix.screenutils.core;

import org.json.JSONException;
import org.json.JSONObject;

public class NotchProperty {

    private int width;

    private int height;

    private NotchType notchType;

    private boolean enabled;

    public NotchType getNotchType() {
        return notchType;
    }

    public void setNotchType(NotchType notchType) {
        this.notchType = notchType;
    }

    public boolean isNotchEnable() {
        return enabled;
    }

    public void setNotchEnable(boolean enabled) {
        this.enabled = enabled;
    }

    public int getNotchWidth() {
        return width;
    }

    public void setNotchWidth(int width) {
        this.width = width;
    }

    public int getNotchHeight() {
        return height;
    }

    public void setNotchHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return "enable: " + isNotchEnable()
                + " width: " + getNotchWidth()
                + " height: " + getNotchHeight()
                + " notchType: " + getNotchType();
    }

    public String toJsonString() {
        // Stays null unless the JSON is fully built, so callers get null on any failure.
        String results = null;
        try {
            try {
                JSONObject json = new JSONObject();

                json.put("height", getNotchHeight());
                json.put("width", getNotchWidth());
                json.put("notchType", getNotchType());
                json.put("enabled", isNotchEnable());

                results = json.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
        }

        return results;
    }

    public String toCSharpJsonString() {
        String results = null;
        try {
            try {
                JSONObject json = new JSONObject();

                json.put("height", getNotchHeight());
                json.put("width", getNotchWidth());

                NotchType notchType = getNotchType();
                // Codes run 1 to 6 in the order of the branches below, and a null type or any
                // other NotchType keeps 0. For example, NotchType.OPPO gives 4, so the output
                // holds "notchType":4. Because the comparisons use ==, a null type needs no
                // separate check.
                int typeCode = 0;
                if(notchType == NotchType.ANDROID)
                {
                    typeCode = 1;
                }
                else if(notchType == NotchType.HW)
                {
                    typeCode = 2;
                }
                else if(notchType == NotchType.MI)
                {
                    typeCode = 3;
                }
                else if(notchType == NotchType.OPPO)
                {
                    typeCode = 4;
                }
                else if(notchType == NotchType.VIVO)
                {
                    typeCode = 5;
                }
                else if(notchType == NotchType.SAMSUNG)
                {
                    typeCode = 6;
                }
                json.put("notchType", typeCode);
                json.put("enabled", isNotchEnable());

                results = json.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
        }

        return results;
    }
}
