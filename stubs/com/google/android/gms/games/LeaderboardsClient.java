// Stand-in for the Play Games leaderboards client: scores are accepted and dropped, and the
// leaderboard screens come back as intents that name them.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class LeaderboardsClient {
    public static final String ACTION_SHOW_LEADERBOARDS = "standin.playgames.SHOW_LEADERBOARDS";

    public void submitScore(String leaderboardId, long score) {
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return new Task<Intent>(new Intent(ACTION_SHOW_LEADERBOARDS));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return new Task<Intent>(new Intent(ACTION_SHOW_LEADERBOARDS).putExtra("leaderboardId", leaderboardId));
    }
}
