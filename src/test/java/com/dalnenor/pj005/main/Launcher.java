package com.dalnenor.pj005.main;

import android.app.AlertDialog;

import com.dalnenor.fw.Info;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game as a user would and plays the script in the system property "script":
 * commands split by ';': "tap X Y" (world units, 13.6 x 8, y up), "back", "wait S" (seconds),
 * "yes", "no" or "ok" (a button of the open dialog), "seed N" (the game's random numbers from
 * then on repeat with the same script). With no script it waits two seconds. Left out
 * of the test run; start it with mvn test -Dtest=Launcher -Dscript="...".
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void run() {
        Device device = new Device();
        for (String command : System.getProperty("script", "wait 2").split(";")) {
            String[] word = command.trim().split("\\s+");
            System.out.println("> " + command.trim());
            switch (word[0]) {
                case "tap":
                    device.tap(Float.parseFloat(word[1]), Float.parseFloat(word[2]));
                    break;
                case "seed":
                    Info.rand.setSeed(Long.parseLong(word[1]));
                    break;
                case "back":
                    device.back();
                    break;
                case "wait":
                    device.run(Float.parseFloat(word[1]));
                    break;
                case "yes":
                case "ok":
                    device.answer(AlertDialog.BUTTON_POSITIVE);
                    break;
                case "no":
                    device.answer(AlertDialog.BUTTON_NEGATIVE);
                    break;
                default:
                    throw new IllegalArgumentException("unknown command: " + command);
            }
        }
    }
}
