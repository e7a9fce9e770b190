/*
 * Title screen that draws a background and a sound toggle, and forwards lifted-finger positions to
 * the invisible play, scoreboard, credit and more-games hit areas. update handles at most one
 * button per call, in a fixed priority order. Play, scoreboard and credit set a public flag and
 * disable the screen for the owner to act on. More games launches a view intent, and the sound
 * toggle saves its new state to the renderer's data source; neither disables the screen.
 * canShowScoreboard chooses the background texture and whether the scoreboard button exists.
 */
package com.ralvenia.superarchery.screen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.ralvenia.superarchery.GL2GameSurfaceRenderer;
import com.ralvenia.superarchery.component.screen.Background;
import com.ralvenia.superarchery.component.screen.InvisibleButton;
import com.ralvenia.superarchery.component.screen.OnOffButton;
import com.ralvenia.superarchery.data.TextureSource;

public class StartScreen extends Screen {
    private static final String TAG = "StartScreen";

    /**
     * update resets every flag at its start, so each one reports only the most recent update call.
     */
    public boolean isPlayButtonPressed = false;
    public boolean isScoreBoardButtonPressed = false;
    public boolean isCreditButtonPressed = false;
    public boolean isMoreGamesButtonPressed = false;

    private Background bg;
    private InvisibleButton playButton;
    private InvisibleButton scoreBoardButton;
    private InvisibleButton creditButton;
    private InvisibleButton moreGamesButton;
    private OnOffButton soundButton;

    private GL2GameSurfaceRenderer renderer;

    /**
     * When false, scoreBoardButton is null, so each use of it is guarded by this flag or by a null
     * check.
     */
    private boolean canShowScoreboard = false;

    public StartScreen(GL2GameSurfaceRenderer renderer, boolean canShowScoreboard){
        this.renderer = renderer;
        this.canShowScoreboard = canShowScoreboard;

        // createBG depends on canShowScoreboard, which is assigned just above, and it also creates
        // or clears the scoreboard button.
        createBG();

        playButton = new InvisibleButton(new PointF(402.0f, 236.0f), new PointF(150.0f, 150.0f));
        creditButton = new InvisibleButton(new PointF(209.0f, 307.0f), new PointF(100.0f, 100.0f));
        moreGamesButton = new InvisibleButton(new PointF(645.0f, 307.0f), new PointF(100.0f, 100.0f));


        if(canShowScoreboard){
            scoreBoardButton = new InvisibleButton(new PointF(431.0f, 410.0f), new PointF(100.0f, 100.0f));
        }

        // The toggle starts from the saved sound setting, so its first drawn state matches the
        // stored preference. The two textures are its on and off images.
        soundButton = new OnOffButton(renderer, 1, new PointF(885.0f, 10.0f), renderer.dataSource.getIsObjectSoundOn(),
                renderer.textureSource.commonTextures[TextureSource.SOUND_BUTTON_ON], renderer.textureSource.commonTextures[TextureSource.SOUND_BUTTON_OFF]);

        enabled = true;
    }

    public void setCanShowScoreboard(boolean canShowScoreboard){
        // Returning early avoids replacing the background and the scoreboard button when the
        // setting has not changed.
        if(canShowScoreboard==this.canShowScoreboard)
            return;

        this.canShowScoreboard = canShowScoreboard;
        createBG();
    }

    private void createBG(){
        if(canShowScoreboard){
            bg = new Background(renderer, new PointF(0.0f,0.0f), new PointF(1024.0f, 1024.0f),
                    renderer.textureSource.startScreenTextures[TextureSource.START_SCREEN_BG_2]);
            scoreBoardButton = new InvisibleButton(new PointF(431.0f, 410.0f), new PointF(100.0f, 100.0f));
        }else{
            bg = new Background(renderer, new PointF(0.0f,0.0f), new PointF(1024.0f, 1024.0f),
                    renderer.textureSource.startScreenTextures[TextureSource.START_SCREEN_BG_1]);
            scoreBoardButton = null;
        }
    }

    public void update(){
        isPlayButtonPressed = false;
        isScoreBoardButtonPressed = false;
        isCreditButtonPressed = false;
        isMoreGamesButtonPressed = false;

        // Priority order is play, scoreboard, credit, more games, then the sound toggle. A tap
        // that registered on both play and credit reports only isPlayButtonPressed.
        if(playButton.getIsTouched()){
            playButton.update();
            playButtonSound();
            isPlayButtonPressed = true;
            enabled = false;
        }else if(canShowScoreboard && scoreBoardButton.getIsTouched()){
            scoreBoardButton.update();
            playButtonSound();
            isScoreBoardButtonPressed = true;
            enabled = false;
        }else if(creditButton.getIsTouched()){
            playButtonSound();
            isCreditButtonPressed = true;
            enabled = false;
            creditButton.update();
        }else if(moreGamesButton.getIsTouched()){
            playButtonSound();
            moreGamesButton.update();

            Uri uri = Uri.parse("");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // startActivity throws ActivityNotFoundException when no installed app handles the
            // intent, and catching it keeps the exception from leaving update.
            try {
                renderer.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Nothing on the device opens the link, so the tap only plays its sound.
            }

        }else if(soundButton.getIsStateChanged()){
            // The click sound plays before the new state is saved. SoundManager.playSound reads
            // the saved setting on every call, so later sounds follow the new state.
            soundButton.update();
            playButtonSound();
            renderer.dataSource.setIsObjectSoundOn(soundButton.getIsOn());
        }
    }

    private void playButtonSound(){
        // Uses the overload that passes priority 0, with no looping and full volume.
        renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1.0f);
    }

    public void draw(GL2GameSurfaceRenderer renderer){
        // Blending is enabled only around this draw, so the alpha uniform fades both the
        // background and the sound toggle.
        GLES20.glEnable(GLES20.GL_BLEND);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha, alpha);

        bg.draw(renderer);

        // The toggle is drawn after the background so it appears on top.
        soundButton.draw(renderer);

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void onTouchEvent(MotionEvent e){
        if(enabled) {
            // Only finger-lift events count, scaled by the renderer into the coordinate space of
            // the button positions.
            if (e.getAction() == MotionEvent.ACTION_UP) {
                PointF pos = renderer.getScaledTouchLocation(e.getX(), e.getY());
                playButton.onTouchEvent(pos);
                if(scoreBoardButton!=null)
                    scoreBoardButton.onTouchEvent(pos);
                creditButton.onTouchEvent(pos);
                moreGamesButton.onTouchEvent(pos);
                soundButton.onTouchEvent(pos);
            }
        }
    }

    @Override
    public void destroy(){

    }
}
