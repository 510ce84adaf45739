/*
 * Wraps an activity's assets for audio playback. Long tracks become Music objects built on an open
 * asset descriptor. Short effects are loaded into one shared SoundPool and returned as Sound
 * objects that hold the pool and a sample id.
 */
package com.dalnenor.fw.io.audio;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;

public class Audio {
    AssetManager assets;
    SoundPool soundPool;

    public Audio(Activity activity) {
        // While this activity is in front, the device volume keys adjust the music stream, which
        // matches the media usage given to the pool below.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.assets = activity.getAssets();

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        // Up to 20 effects can play from this pool at the same time.
        this.soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(20)
                .build();
    }

    public Music newMusic(String fileName) {
        try {
            AssetFileDescriptor assetFile = assets.openFd(fileName);
            // The descriptor is not closed here and is passed to Music as it is.
            return new Music(assetFile);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load music '" + fileName + "'");
        }
    }

    public Sound newSound(String fileName) {
        try {
            AssetFileDescriptor assetDescriptor = assets.openFd(fileName);
            int soundId = soundPool.load(assetDescriptor, 1);
            // Closed as soon as load has taken it; only the returned sample id is kept.
            assetDescriptor.close();
            return new Sound(soundPool, soundId);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound '" + fileName + "'");
        }
    }
}
