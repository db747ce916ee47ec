// Stand-in for Google sign-in, which can't run here (see README.md).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

/** Stand-in for Google sign-in's client (see GoogleSignIn). */
public class GoogleSignInClient {

    /** An Intent for the sign-in screen, which is not rebuilt: nothing answers it by itself. */
    public Intent getSignInIntent() {
        return new Intent(GoogleSignIn.ACTION_SIGN_IN);
    }

    public Task<Void> signOut() {
        return new Task<>(null, null);
    }
}
