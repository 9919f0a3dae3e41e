package com.wallet.dcmc.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

public class SoundManager {
    private static final String TAG = SoundManager.class.getSimpleName();

    public Drawable mToolbarIcon = null;
    public Drawable mNaviIcon = null;

    public static SoundManager getInst() {
        return SoundManager.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static SoundManager INSTANCE = new SoundManager();
    }


    private SoundPool soundPool;
    private final Map<Integer, Integer> soundIds = new HashMap<>();

    /**
     * One pool of up to five streams serves every call, and each sound is loaded into it once.
     * The first playback of a sound waits for the load callback because the sample is not ready
     * until then.
     */
    public void play(Context context, int mp3) {
        if (soundPool == null) {
            soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Plays at full volume on both channels, priority 0, no loop, at normal rate.
                    soundPool.play(sampleId, 1, 1, 0, 0, 1);
                }
            });
        }
        Integer soundId = soundIds.get(mp3);
        if (soundId == null) {
            soundIds.put(mp3, soundPool.load(context, mp3, 1));
        } else {
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }
    }

}
