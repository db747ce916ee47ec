// Stand-in for Google sign-in, which can't run here (see README.md).
package com.google.android.gms.common.api;

/** Stand-in for Google Play services' Scope: an OAuth scope asked for at sign-in. */
public class Scope {
    public Scope(String scopeUri) {
    }
}
