// Stand-in for Google Play services (sign-in and Play Games), which are not served here: nobody is
// ever signed in, so the game keeps its records locally.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public Task<Void> signOut() {
        return Task.failed("not signed in");
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        return Task.failed("sign-in is not available");
    }
}
