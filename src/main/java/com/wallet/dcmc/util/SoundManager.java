package com.wallet.dcmc.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;

public class SoundManager {
    private static final String TAG = ResourceHolder.class.getSimpleName();

    public Drawable mToolbarIcon = null;
    public Drawable mNaviIcon = null;

    public static SoundManager getInst() {
        return SoundManager.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static SoundManager INSTANCE = new SoundManager();
    }


    /**
     * Each call builds a new pool of up to five streams. Playback waits for the load callback
     * because the sample is not ready until then.
     */
    public void play(Context context, int mp3) {
        SoundPool soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        final int soundId = soundPool.load(context, mp3, 1);


        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Plays at full volume on both channels, priority 0, no loop, at normal rate.
                soundPool.play(soundId, 1, 1, 0, 0, 1);
            }
        });
    }

}
