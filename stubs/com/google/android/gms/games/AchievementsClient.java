// Stand-in for Google Play services (sign-in and Play Games), which are not served here: nobody is
// ever signed in, so the game keeps its records locally.
package com.google.android.gms.games;

/** Unlocks nothing: there is no player to unlock for. */
public class AchievementsClient {
    public void unlockImmediate(String id) {
    }

    public void setStepsImmediate(String id, int steps) {
    }
}
