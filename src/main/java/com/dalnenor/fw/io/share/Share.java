package com.dalnenor.fw.io.share;

import android.app.Activity;
import android.content.Intent;

public class Share {

    /**
     * Opens the system chooser for a plain text message: the title, then the url on the next
     * line.
     */
    public void shareGame(Activity activity, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + url);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
