/*
 * Plays short sound effects through one shared SoundPool. getInstance returns the single eagerly
 * created instance. init must run first, since it builds the pool, loads ten raw resources and
 * reads the volume, and playSound would hit a null pool before that. playSound plays at that
 * volume only while effects are enabled. init sets that flag to true, and setSoundEffectsEnabled
 * changes it.
 */
package com.lanvevio.ta.diffrentialbloodcounter;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;

public class SoundManager  {

    /**
     * Tag for the log line in playSound.
     */
    private static final String TAG = SoundManager.class.toString() ;

    /**
     * Created when the class loads, and the private constructor keeps it the only instance.
     */
    private static final SoundManager INSTANCE = new SoundManager();
    private SoundPool soundPool;
    /**
     * Maps each constant below to the id that SoundPool.load returned for its resource.
     */
    private HashMap<Integer, Integer> soundPoolMap;



    private float volume;
    private Context context;


    /**
     * Keys into soundPoolMap, one per loaded resource, numbered 1 to 10.
     */
    public static final int Annabloom = 1;
    public static final int Button_click_1 = 2;
    public static final int Button_click_2 = 3;
    public static final int Button_click_3 = 4;
    public static final int Coin_1 = 5;
    public static final int Coin_2 = 6;
    public static final int Game_click = 7;
    public static final int Jump = 8;
    public static final int Mouse_click = 9;
    public static final int Pop = 10;

    /**
     * Checked on every playSound call. It is true from the start and set true again by init.
     */
    boolean mSoundEffectsEnabled = true;
    /**
     * Arguments for SoundPool.play: priority 1, loop 0 plays the sound once, and rate 1 is normal
     * speed.
     */
    int priority=1;
    int no_loop=0;
    float normal_playback_rate=1f;

    private SoundManager(){
    }

    public static SoundManager getInstance(){
        return INSTANCE;
    }

    public void init(Context context){
        this.context = context;
        // At most four sounds play at once from this pool.
        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        soundPoolMap = new HashMap<Integer, Integer>();
        // SoundPool.load works asynchronously, so a sound played right after init may not be ready
        // yet.
        soundPoolMap.put(Annabloom, soundPool.load(context, R.raw.annabloom, 1));
        soundPoolMap.put(Button_click_1, soundPool.load(context, R.raw.click, 1));
        soundPoolMap.put(Button_click_2, soundPool.load(context, R.raw.button_click2, 1));
        soundPoolMap.put(Button_click_3, soundPool.load(context, R.raw.button_click3, 1));
        soundPoolMap.put(Coin_1, soundPool.load(context, R.raw.coin_1, 1));
        soundPoolMap.put(Coin_2, soundPool.load(context, R.raw.coin_2, 1));
        soundPoolMap.put(Game_click, soundPool.load(context, R.raw.game_click, 1));
        soundPoolMap.put(Jump, soundPool.load(context, R.raw.jump, 1));
        soundPoolMap.put(Mouse_click, soundPool.load(context, R.raw.mouse_click, 1));
        soundPoolMap.put(Pop, soundPool.load(context, R.raw.shoot, 1));

        AudioManager mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The volume is read once here, as a share of the stream's maximum, the 0 to 1 range that
        // SoundPool.play takes. Later changes to the system volume are not picked up until init
        // runs again.
        volume = (float) mgr.getStreamVolume(AudioManager.STREAM_SYSTEM)
                / mgr.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);

        // Re-enables effects on every init, overriding an earlier setSoundEffectsEnabled(false).
        setSoundEffectsEnabled(true);


    }

    public void playSound(int index) {

        if (mSoundEffectsEnabled) {
            Log.i(TAG,"!!!!!!!!!!!!!! playSound_1 !!!!!!!!!!");
            // index is passed straight through as the SoundPool sound id
            soundPool.play(index, volume, volume,priority,no_loop,normal_playback_rate);
        }

    }


    /**
     * Takes effect on the next playSound call, and sounds already playing are not stopped.
     */
    public void setSoundEffectsEnabled(boolean _enabled) {
        mSoundEffectsEnabled = _enabled;
    }


}
