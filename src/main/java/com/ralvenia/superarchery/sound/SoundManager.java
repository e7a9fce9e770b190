/*
 * Loads the game's sound effects into a SoundPool allowing five simultaneous streams, and plays,
 * pauses, resumes and stops them. Newer systems build the pool with the API 21 builder and older
 * ones use the legacy constructor; both attach the same load listener. loadSounds sets a pending
 * count that the listener lowers on each successful load, and the loading and complete flags flip
 * when it reaches zero. playSound checks the renderer's data source on every call, so when sound
 * is off nothing plays and it returns 0.
 */
package com.ralvenia.superarchery.sound;

import android.annotation.TargetApi;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import com.ralvenia.superarchery.GL2GameSurfaceRenderer;
import com.ralvenia.superarchery.R;

public class SoundManager {
    private static final String TAG = "SoundManager";

    /**
     * loadSounds and unloadSounds act only on this group value; any other value falls to the
     * default branch and does nothing.
     */
    public static final int SOUND_GROUP_COMMON = 0;

    /**
     * These are SoundPool sample IDs from loadSounds, to be passed to playSound. The stream IDs
     * that playSound returns are a different kind of ID.
     */
    public int buttonSoundID;

    public int arrowShootSoundID;
    public int targetHitSoundID;
    public int gameOverSoundID;


    private GL2GameSurfaceRenderer renderer;

    private SoundPool soundPool;
    private MediaPlayer mediaPlayer;

    /**
     * Set to the number of load calls in the group, 4, so it reaches zero after the last
     * successful load. A failed load is never counted down, so isObjectSoundLoadComplete then
     * stays false.
     */
    private int soundLoadCount = 0;
    public boolean isObjectSoundLoading = false;
    public boolean isObjectSoundLoadComplete = false;

    public SoundManager(GL2GameSurfaceRenderer renderer){
        this.renderer = renderer;

        // SoundPool.Builder and AudioAttributes exist only from API 21, hence the version check
        // and the TargetApi annotation on createNewSoundPool.
        if(Build.VERSION.SDK_INT >= 21)
            createNewSoundPool();
        else
            createOldSoundPool();
    }

    @TargetApi(21)
    protected void createNewSoundPool(){

        // Game usage with sonification content marks these as short interface and effect sounds
        // for the system's audio routing.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(5)
                .build();

        setSoundPoolLoadCompleteListener();
    }

    protected void createOldSoundPool(){

        // Five streams on the music stream type; the source-quality argument of 0 is the value the
        // SoundPool constructor expects.
        soundPool = new SoundPool(5 ,AudioManager.STREAM_MUSIC, 0);
        setSoundPoolLoadCompleteListener();
    }

    private void setSoundPoolLoadCompleteListener(){
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // A status of 0 means SoundPool loaded the sample successfully; anything else is
                // logged and left out of the count.
                if (status != 0) {
                    Log.e("SOUND LOAD", " Sound ID: " + sampleId + " Failed to load.");
                } else {
                    Log.i("SOUND LOAD", " Sound ID: " + sampleId + " loaded.");
                    soundLoadCount--;
                    if(soundLoadCount == 0){
                        isObjectSoundLoading = false;
                        isObjectSoundLoadComplete = true;
                    }
                }
            }
        });
    }

    public void loadSounds(int soundGroup){

        switch (soundGroup){
            case SOUND_GROUP_COMMON:
                // The count and flags are set before any load call, because the listener may begin
                // counting down as soon as a load finishes.
                soundLoadCount = 4;
                isObjectSoundLoading = true;
                isObjectSoundLoadComplete = false;

                buttonSoundID = soundPool.load(this.renderer.context, R.raw.button_sound, 1);

                arrowShootSoundID = soundPool.load(this.renderer.context, R.raw.arrow_shoot, 1);
                targetHitSoundID = soundPool.load(this.renderer.context, R.raw.target_hit, 1);
                gameOverSoundID = soundPool.load(this.renderer.context, R.raw.game_over, 1);
                break;
            default:
                break;
        }
    }

    public void unloadSounds(int soundGroup){
        switch (soundGroup){
            case SOUND_GROUP_COMMON:
                // Unloads the sample IDs stored by the most recent loadSounds call for this group.
                soundPool.unload(buttonSoundID);
                soundPool.unload(arrowShootSoundID);
                soundPool.unload(targetHitSoundID);
                soundPool.unload(gameOverSoundID);
                break;
            default:
                break;
        }
    }

    /**
     * Play specified sound ID once or in a loop, if object sound is on.
     *
     * @param soundID the sound ID
     * @param isLoop loop or not
     * @param rate volume for both channels, clamped to 1.0
     * @return the stream ID, or 0 if nothing was played
     */
    public int playSound(int soundID, boolean isLoop, float rate, int priority){

        // Volume is capped only from above. For example, a rate of 1.5 plays both channels at 1.0,
        // while 0.4 stays 0.4.
        float rightVolume = rate;
        float leftVolume = rate;

        if(rightVolume > 1.0f)
            rightVolume = 1.0f;
        if(leftVolume > 1.0f)
            leftVolume = 1.0f;

        int streamID = 0;

        if(renderer.dataSource.getIsObjectSoundOn()){
            // A loop count of -1 repeats until the stream is stopped, and 0 plays once. The last
            // argument, 1.0, is normal playback speed, not the volume passed in as rate.
            if(isLoop == true)
                streamID = soundPool.play(soundID, leftVolume, rightVolume, priority, -1, 1.0f);
            else
                streamID = soundPool.play(soundID, leftVolume, rightVolume, priority, 0, 1.0f);
        }

        return streamID;
    }

    public int playSound(int soundID, boolean isLoop, float rate){
        return playSound(soundID, isLoop, rate, 0);
    }

    public void pauseSound(int streamID){
        // These take stream IDs returned by playSound, not sample IDs; a stream ID of 0 from a
        // muted call refers to no stream.
        soundPool.pause(streamID);
    }

    public void resumeSound(int streamID){
        soundPool.resume(streamID);
    }

    public void stopSound(int streamID){
        soundPool.stop(streamID);
    }

    private void setMediaPlayerListeners(){
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Once preparation finishes, the player is set to loop and starts playing right
                // away.
                mp.setLooping(true);
                mp.start();
            }
        });

    }



}
