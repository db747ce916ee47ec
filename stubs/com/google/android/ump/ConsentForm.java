// Stand-in for Google's User Messaging Platform, which can't run here (see README.md).
package com.google.android.ump;

/** Stand-in for the User Messaging Platform's ConsentForm; only its dismissal is heard. */
public class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
