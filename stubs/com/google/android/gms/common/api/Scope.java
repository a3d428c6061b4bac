// Stand-in for Google Play services (sign-in and Play Games), which are not served here: nobody is
// ever signed in, so the game keeps its records locally.
package com.google.android.gms.common.api;

/** A permission that a sign-in asks for. */
public class Scope {
}
