/*
 * Keeps one background music track and five effect sounds in static fields and plays them
 * according to the Settings switches. selectMusic replaces the current track, so only one Music is
 * held at a time. playMusic, pauseMusic and playSound do nothing when the matching switch is off.
 */
package com.dalnenor.pj005.assets;

import com.dalnenor.fw.Info;
import com.dalnenor.fw.io.audio.Music;
import com.dalnenor.fw.io.audio.Sound;
import com.dalnenor.pj005.main.Settings;

import java.io.File;

public class AstAudio {

    /**
     * Paths are joined with the platform separator, so the click effect resolves to
     * "audio/click.ogg" on Android.
     */
    public static final String AUDIO_DIR = "audio" + File.separator;

    public static final String FILE_NAME_BGM_GAME = AUDIO_DIR + "music2.mp3";
    public static final String FILE_NAME_BGM_OPENING = AUDIO_DIR + "music.mp3";
    public static final String FILE_NAME_BGM_CLEAR = AUDIO_DIR + "clear.mp3";
    public static final String FILE_NAME_BGM_WIN = AUDIO_DIR + "win.mp3";

    public static Music music;

    public static Sound clickSound;
    public static Sound magicSound;
    public static Sound okSound;
    public static Sound all_okSound;
    public static Sound missSound;

    public static void load() {

        // Starts the looping opening track before the effects are loaded.
        selectMusic(FILE_NAME_BGM_OPENING, true);

        clickSound = Info.activity.getAudio().newSound(AUDIO_DIR + "click.ogg");
        magicSound = Info.activity.getAudio().newSound(AUDIO_DIR + "magic.ogg");
        okSound = Info.activity.getAudio().newSound(AUDIO_DIR + "ok.ogg");
        all_okSound = Info.activity.getAudio().newSound(AUDIO_DIR + "all_ok.ogg");
        missSound = Info.activity.getAudio().newSound(AUDIO_DIR + "miss.ogg");
    }

    public static void selectMusic(String fileName, boolean isLooping) {
        if (music != null) {
            // The previous track is released first, so two tracks never play over each other.
            music.dispose();
        }
        music = Info.activity.getAudio().newMusic(fileName);
        music.setLooping(isLooping);
        music.setVolume(1.0f);
        // The track is loaded and set up even when music is off, so playMusic can start it once
        // the switch is turned on.
        if (Settings.bgmEnabled) {
            music.play();
        }
    }
    public static void playMusic() {
        if (Settings.bgmEnabled && music != null)
            music.play();
    }
    public static void pauseMusic() {
        if (Settings.bgmEnabled && music != null)
            music.pause();
    }

    public static void playSound(Sound sound) {
        if (Settings.seEnabled) {
            // Plays at volume 1 only when effects are enabled; sound must not be null.
            sound.play(1);
        }
    }
}
