/*
 * Loads three raw clips into a SoundPool when constructed and plays them by the public SOUND_
 * constants. soundPoolMap translates each constant into the sample ID returned by load, which is
 * the ID play needs. release frees the pool, and the pool cannot play after that.
 */
package com.jalrevex.cleantimer.Common;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.jalrevex.cleantimer.R;

import java.util.HashMap;

public class SoundManager
{

    public static final int SOUND_COUNTDOWN_ALARM = 2;
    public static final int SOUND_FINISH = 3;
    public static final int SOUND_TICK = 1;
    private static SoundManager _instance;
    private Context mContext;
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundPoolMap;
    private Boolean loaded = false;

    public SoundManager(Context cxt)
    {
        mContext = cxt;
        //SoundPool(maxStreams, streamType, srcQuality)
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
        soundPoolMap = new HashMap<Integer, Integer>();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
        {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
            {
                // loaded becomes true as soon as any one clip finishes loading, whatever its
                // status.
                loaded = true;
            }
        });
        // The last load argument is a priority that SoundPool does not currently use.
        soundPoolMap.put(SOUND_TICK, soundPool.load(mContext, R.raw.tick, 3));
        soundPoolMap.put(SOUND_COUNTDOWN_ALARM, soundPool.load(mContext, R.raw.beep, 2));
        soundPoolMap.put(SOUND_FINISH, soundPool.load(mContext, R.raw.finish, 1));
    }

    public void playSound(int soundID)
    {
        float volume = 1.0f; // whatever in the range = 0.0 to 1.0

        // A soundID missing from the map unboxes null and throws NullPointerException. The call
        // plays at priority 0, without looping, at normal rate.
        soundPool.play(soundPoolMap.get(soundID), volume, volume, 0, 0, 1f);
    }

    public void release()
    {
        if (soundPool != null)
        {
            soundPool.unload(SOUND_TICK);
            soundPool.unload(SOUND_FINISH);
            soundPool.unload(SOUND_TICK);
            soundPool.release();
        }
    }
}
