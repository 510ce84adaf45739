// Stand-in for the Play Games SDK: hands out the stand-in clients.
package com.google.android.gms.games;

import android.app.Activity;

public class PlayGames {
    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient();
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient();
    }
}
