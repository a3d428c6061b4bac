// Stand-in for Google Play services (sign-in and Play Games), which are not served here: nobody is
// ever signed in, so the game keeps its records locally.
package com.google.android.gms.auth.api.signin;

/** A signed-in account; the stand-in never has one. */
public class GoogleSignInAccount {
}
