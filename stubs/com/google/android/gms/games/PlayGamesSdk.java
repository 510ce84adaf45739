// Stand-in for the Play Games SDK, which no registry here serves: nothing to set up.
package com.google.android.gms.games;

import android.content.Context;

public class PlayGamesSdk {
    public static void initialize(Context context) {
    }
}
