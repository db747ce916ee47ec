// Stand-in for Google's User Messaging Platform, which can't run here (see README.md).
package com.google.android.ump;

/** Stand-in for the User Messaging Platform's ConsentRequestParameters. */
public class ConsentRequestParameters {

    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
