package com.dalnenor.fw.io.audio;

import android.media.SoundPool;

public class Sound {
    final SoundPool soundPool;
    final int soundId;

    public Sound(SoundPool soundPool, int soundId) {
        this.soundPool = soundPool;
        this.soundId = soundId;
    }

    /**
     * volume 0..1 on both channels, played once at normal speed.
     */
    public void play(float volume) {
        soundPool.play(soundId, volume, volume, 0, 0, 1);
    }
}
