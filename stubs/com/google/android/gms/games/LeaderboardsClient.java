// Stand-in for Google Play services (sign-in and Play Games), which are not served here: nobody is
// ever signed in, so the game keeps its records locally.
package com.google.android.gms.games;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.tasks.Task;

/** Submits nothing and loads nothing: every load fails, as it does for a player not signed in. */
public class LeaderboardsClient {
    public Task<AnnotatedData<LeaderboardScores>> loadPlayerCenteredScores(String leaderboardId, int span,
            int collection, int maxResults, boolean forceReload) {
        return Task.failed("not signed in");
    }

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int span,
            int collection) {
        return Task.failed("not signed in");
    }

    public void submitScore(String leaderboardId, long score) {
    }

    public static class LeaderboardScores {
        private final LeaderboardScoreBuffer scores;

        public LeaderboardScores(LeaderboardScoreBuffer scores) {
            this.scores = scores;
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }

        /**
         * Releases nothing, unlike Play services.
         */
        public void release() {
        }
    }
}
