// Stand-in for the Play Games achievements client: updates are accepted and dropped, and the
// achievements screen comes back as an intent that names it.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class AchievementsClient {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "standin.playgames.SHOW_ACHIEVEMENTS";

    public void unlock(String achievementId) {
    }

    public void increment(String achievementId, int numSteps) {
    }

    public Task<Intent> getAchievementsIntent() {
        return new Task<Intent>(new Intent(ACTION_SHOW_ACHIEVEMENTS));
    }
}
