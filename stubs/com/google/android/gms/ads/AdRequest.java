// Stand-in for the AdMob SDK, which can't run here (see README.md).
package com.google.android.gms.ads;

/** Stand-in for the AdMob SDK's AdRequest; the stand-in's ads need no targeting. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
