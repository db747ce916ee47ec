// Stand-in for Google sign-in, which can't run here (see README.md).
package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Google sign-in's account. The sign-in screen's answer carries it in its extras,
 * under EXTRA_ID and EXTRA_ID_TOKEN.
 */
public class GoogleSignInAccount {
    public static final String EXTRA_ID = "googleSignInAccount.id";
    public static final String EXTRA_ID_TOKEN = "googleSignInAccount.idToken";

    private final String id;
    private final String idToken;

    GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }
}
