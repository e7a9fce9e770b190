/*
 * Shows the end-of-round score over a background and turns taps on invisible hit areas into
 * request flags that the owner reads after each update. onTouchEvent passes the lifted-finger
 * position to every button. update then checks the buttons in a fixed order, handles only the
 * first touched one, plays the button sound and disables the screen so later taps are ignored.
 * canSubmitScore picks between two background textures and two button layouts, and the submit and
 * high-score buttons exist only when it is true.
 */
package com.ralvenia.superarchery.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.ralvenia.superarchery.GL2GameSurfaceRenderer;
import com.ralvenia.superarchery.component.screen.Background;
import com.ralvenia.superarchery.component.screen.InvisibleButton;
import com.ralvenia.superarchery.data.TextureSource;
import com.ralvenia.superarchery.utils.DecoratedCharacterView;

public class ScoreScreen extends Screen{
    private static final String TAG = "ScoreScreen";

    /**
     * update clears all four request flags at its start, so a flag stays true only until the next
     * update call, and callers must read it in between.
     */
    public boolean wantToGoHome = false;
    public boolean wantPlayAgain = false;
    public boolean wantToSubmitScore = false;
    public boolean wantToShowHighScore = false;


    private DecoratedCharacterView scoreView;

    private Background bg;
    private InvisibleButton playAgainButton;
    private InvisibleButton homeButton;
    private InvisibleButton submitScoreButton;
    private InvisibleButton highScoreButton;

    private GL2GameSurfaceRenderer renderer;
    /**
     * When false, submitScoreButton and highScoreButton are null, so each use of them is guarded
     * by this flag or by a null check.
     */
    private boolean canSubmitScore = false;

    public ScoreScreen(GL2GameSurfaceRenderer renderer, int score, boolean canSubmitScore){
        this.renderer = renderer;
        this.canSubmitScore = canSubmitScore;

        // canSubmitScore must be assigned first, because it decides which background and button
        // layout get built.
        createBGAndButtons();

        // The score is turned into a decimal string and drawn centred at (480, 255), using glyph
        // textures for the characters 0 through 9.
        scoreView = new DecoratedCharacterView(renderer, 480.0f, 255.0f, score+"", "0123456789", renderer.textureSource.scoreScreenNumTextures, 128, 128, 68, 78, DecoratedCharacterView.ALIGN_CENTER, DecoratedCharacterView.ALIGN_CENTER);

        // The screen accepts touches as soon as it is built, unlike the base class default of
        // false.
        enabled = true;
    }

    public void setCanSubmitScore(boolean canSubmitScore){
        // Returning early when nothing changed avoids rebuilding the background and buttons, which
        // would replace the button objects and lose any touch they have recorded.
        if(canSubmitScore==this.canSubmitScore)
            return;

        this.canSubmitScore = canSubmitScore;
        createBGAndButtons();
    }

    private void createBGAndButtons(){
        if(canSubmitScore){
            bg = new Background(renderer, new PointF(0.0f,0.0f), new PointF(1024.0f, 1024.0f),
                    renderer.textureSource.scoreScreenTextures[TextureSource.SCORE_SCREEN_BG_2]);
            // In the four-button layout the buttons sit at x 128, 330, 530 and 730, all at y 359.
            // In the two-button layout, play again and home move to the middle slots at 330 and
            // 530.
            playAgainButton = new InvisibleButton(new PointF(128.0f, 359.0f), new PointF(100.0f, 100.0f));
            homeButton = new InvisibleButton(new PointF(330.0f, 359.0f), new PointF(100.0f, 100.0f));
            submitScoreButton = new InvisibleButton(new PointF(530.0f, 359.0f), new PointF(100.0f, 100.0f));
            highScoreButton = new InvisibleButton(new PointF(730.0f,359.0f), new PointF(100.0f, 100.0f));
        }else{
            bg = new Background(renderer, new PointF(0.0f,0.0f), new PointF(1024.0f, 1024.0f),
                    renderer.textureSource.scoreScreenTextures[TextureSource.SCORE_SCREEN_BG_1]);
            playAgainButton = new InvisibleButton(new PointF(330.0f, 359.0f), new PointF(100.0f, 100.0f));
            homeButton = new InvisibleButton(new PointF(530.0f, 359.0f), new PointF(100.0f, 100.0f));
            submitScoreButton = null;
            highScoreButton = null;
        }
    }

    public void update(){
        wantToGoHome = false;
        wantPlayAgain = false;
        wantToSubmitScore = false;
        wantToShowHighScore = false;

        // Only one button is handled per call, in this order: home, play again, submit, high
        // score. For example, if home and play again were both touched, only wantToGoHome becomes
        // true.
        if(homeButton.getIsTouched()){
            renderer.playButtonSound();
            // Disabling stops onTouchEvent from forwarding further taps until enabled is set
            // again, for example by transitionCompleted.
            enabled = false;
            homeButton.update();
            wantToGoHome = true;
        }else if(playAgainButton.getIsTouched()){
            renderer.playButtonSound();
            enabled = false;
            playAgainButton.update();
            wantPlayAgain = true;
        }else if(canSubmitScore && submitScoreButton.getIsTouched()){
            renderer.playButtonSound();
            enabled = false;
            submitScoreButton.update();
            wantToSubmitScore = true;
        }else if(canSubmitScore && highScoreButton.getIsTouched()){
            renderer.playButtonSound();
            enabled = false;
            highScoreButton.update();
            wantToShowHighScore = true;
        }
    }

    public void draw(GL2GameSurfaceRenderer renderer){
        // Blending is on only for this draw, so the screen-wide alpha uniform set below fades the
        // background and the score together.
        GLES20.glEnable(GLES20.GL_BLEND);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha, alpha);

        bg.draw(renderer);
        scoreView.draw(renderer);

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    public void onTouchEvent(MotionEvent e){
        // Only finger-lift events count. The renderer scales the raw touch coordinates into the
        // same space as the button positions.
        if(enabled) {
            if (e.getAction() == MotionEvent.ACTION_UP) {
                PointF pos = renderer.getScaledTouchLocation(e.getX(), e.getY());
                homeButton.onTouchEvent(pos);
                playAgainButton.onTouchEvent(pos);
                if(submitScoreButton!=null)
                    submitScoreButton.onTouchEvent(pos);
                if(highScoreButton!=null)
                    highScoreButton.onTouchEvent(pos);
            }
        }
    }

    @Override
    public void destroy(){
        bg.destroy();
    }

}
