// Stand-in for Google Play services (sign-in and Play Games), which are not served here: nobody is
// ever signed in, so the game keeps its records locally.
package com.google.android.gms.games;

import android.view.View;

/** Where Play Games shows its pop-ups; the stand-in shows none. */
public class GamesClient {
    public void setViewForPopups(View view) {
    }

    public void setGravityForPopups(int gravity) {
    }
}
