/*
 * Runs one archery round. The constructor builds a fresh bow, board, arrow supply and score
 * display, or rebuilds them from a Bundle written by getDataBundle. Each frame, update advances
 * the shot by wall-clock time and checks whether the arrow crossed the board's x, left the screen,
 * or fell below the ground line; the result awards points, takes an arrow from the hand to reload,
 * or calls doGameOver. A non-null boardTween delays reloading, the popup tweens run scale-up then
 * fade, and isGamePaused freezes simulation until the resume countdown ends.
 */
package com.ralvenia.superarchery.screen;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.os.Bundle;
import android.view.MotionEvent;

import com.ralvenia.superarchery.GL2GameSurfaceRenderer;
import com.ralvenia.superarchery.component.play.Arrow;
import com.ralvenia.superarchery.component.play.ArrowInHandContainer;
import com.ralvenia.superarchery.component.play.ArrowTrailDot;
import com.ralvenia.superarchery.component.play.BackgroundStatic;
import com.ralvenia.superarchery.component.play.Board;
import com.ralvenia.superarchery.component.play.Bow;
import com.ralvenia.superarchery.component.play.GameOverMessage;
import com.ralvenia.superarchery.component.play.ThumbAnimator;
import com.ralvenia.superarchery.component.screen.InnockButton;
import com.ralvenia.superarchery.data.TextureSource;
import com.ralvenia.superarchery.utils.DecoratedCharacterView;
import com.ralvenia.superarchery.utils.DecoratedCharacterViewAnimator;
import com.ralvenia.superarchery.utils.DecoratedCharacterViewCounter;
import com.ralvenia.superarchery.utils.Tween;

import java.util.ArrayList;

/**
 * @classname : PlayScreen
 * @description : the screen
 */
public class PlayScreen extends Screen {
    // member variables
    private static final String TAG = "PlayScreen";
    private static final float BOW_Y = 340.0f;
    /**
     * The constructor and retry pass ARROW_AT_HAND_COUNT - 1 = 19 items to the hand container, and
     * each reload after a shot removes one of them.
     */
    private static final int ARROW_AT_HAND_COUNT = 20;
    private GL2GameSurfaceRenderer renderer;
    /**
     * Wall-clock time of the previous unpaused frame. The difference gives the millisecond step
     * fed to every tween, and the countdown end resets it so the paused time is not counted as one
     * step.
     */
    private long lastUpdateTime = System.currentTimeMillis();
    // components on the screen
    private BackgroundStatic bg;
    private Bow bow;
    private Arrow arrow;
    private Board board;
    private DecoratedCharacterView scoreView;
    private DecoratedCharacterViewAnimator scoreViewAnimator;
    private DecoratedCharacterView scorePlusView;
    /**
     * One list of trail dots per shot. A release appends a new inner list and dots go into the
     * last one. When a shot ends while more than one list exists, the oldest list is dropped, so
     * the current trail remains after landing. It is saved as dotList0, dotList1, ... with dot0,
     * dot1, ... entries.
     */
    private ArrayList<ArrayList<ArrowTrailDot>> dotsListList = new ArrayList<ArrayList<ArrowTrailDot>>();
    private ArrowInHandContainer arrowInHandContainer;
    private InnockButton pauseButton;
    private DecoratedCharacterViewCounter resumeCounter;
    private DecoratedCharacterView resumeCounterView;
    private ThumbAnimator thumbAnimator;
    /**
     * Non-null while the board glides to its next spot after a hit; the bow is reloaded only when
     * this tween finishes.
     */
    private Tween boardTween;
    /**
     * The +points popup first scales from 0 to 1 with this tween, then it is cleared and
     * scorePlusViewAlphaTween fades the popup from 1 to 0, after which the popup is destroyed.
     */
    private Tween scorePlusViewScaleTween;
    private Tween scorePlusViewAlphaTween;

    // game main logic variables
    public int score = 0;       // the score
    /**
     * Set only by doGameOver and cleared by retry. While true, update skips hit, edge, ground and
     * reload checks but keeps running tweens.
     */
    private boolean isGameOver = false;
    /**
     * Becomes true only when the game-over message has finished scaling up.
     */
    public boolean allCompleted = false;
    /**
     * While true, update skips all simulation and only handles the pause button and resume
     * countdown; draw still renders the frozen scene.
     */
    public boolean isGamePaused = false;
    /**
     * True from resume until the countdown completes; update ticks resumeCounter only while this
     * is set.
     */
    public boolean playingResumeCounter = false;

    // game over related variables
    private GameOverMessage gameOverMessage;
    /**
     * Scales the game-over message from 0 to 1 over 500 ms.
     */
    private Tween gameOverMessageTween;

    // physics variables
    public static final float GRAVITY = 1.0f;

    /**
     * initial constructor of the screen
     *
     * @param paramRenderer renderer
     * @param data saved state to restore, or null for a new game
     */
    public PlayScreen(GL2GameSurfaceRenderer paramRenderer, Bundle data) {
        this.renderer = paramRenderer;
        bg = new BackgroundStatic(paramRenderer);
        // A saved game is restored. Each component reads its own sub-bundle, optional parts are
        // rebuilt only if their key is present, and the game starts paused.
        if (data != null) {
            score = data.getInt("score");
            bow = new Bow(renderer, new PointF(150.0f, BOW_Y), data.getBundle("bow"));
            arrow = new Arrow(renderer, data.getBundle("arrow"));
            board = new Board(paramRenderer, data.getBundle("board"));
            int i = 0;
            while (true) {
                // Trail lists were saved under consecutive keys, so reading stops at the first
                // missing index.
                Bundle tempArrowTrailDataList = data.getBundle("dotList" + i);
                if (tempArrowTrailDataList == null) {
                    break;
                }

                ArrayList<ArrowTrailDot> tempDots = new ArrayList<ArrowTrailDot>();
                dotsListList.add(tempDots);

                int j = 0;
                while (true) {
                    // Dots of one trail use the same consecutive-key scheme, ending at the first
                    // missing dot<j>.
                    Bundle arrowTrailBundle = tempArrowTrailDataList.getBundle("dot" + j);
                    if (arrowTrailBundle == null) {
                        break;
                    }

                    tempDots.add(new ArrowTrailDot(renderer, arrowTrailBundle));
                    j++;
                }
                i++;
            }
            if (data.getBundle("boardTween") != null) {
                boardTween = new Tween(data.getBundle("boardTween"));
            }
            // Text and position come from the bundle. The digit set, textures and glyph sizes
            // given here match the new-game branch so the restored score looks the same.
            scoreView = new DecoratedCharacterView(paramRenderer, data.getBundle("scoreView"), "0123456789", paramRenderer.textureSource.playScreenScoreNumTextures, 64, 64, 40, 46, DecoratedCharacterView.ALIGN_RIGHT, DecoratedCharacterView.ALIGN_TOP);
            scoreViewAnimator = new DecoratedCharacterViewAnimator(scoreView, data.getBundle("scoreViewAnimator"));
            if (data.getBundle("scorePlusView") != null) {
                scorePlusView = new DecoratedCharacterView(paramRenderer, data.getBundle("scorePlusView"), "0123456789+", paramRenderer.textureSource.playScreenScorePlusNumTextures, 64, 64, 34, 43, DecoratedCharacterView.ALIGN_CENTER, DecoratedCharacterView.ALIGN_BOTTOM);
            }
            arrowInHandContainer = new ArrowInHandContainer(paramRenderer, 20.0f, 20.0f, ArrowInHandContainer.ALIGN_LEFT, data.getBundle("arrowInHandContainer"));
            if (data.getBundle("scorePlusViewScaleTween") != null) {
                scorePlusViewScaleTween = new Tween(data.getBundle("scorePlusViewScaleTween"));
            }
            if (data.getBundle("scorePlusViewAlphaTween") != null) {
                scorePlusViewAlphaTween = new Tween(data.getBundle("scorePlusViewAlphaTween"));
            }
            // Only the key's presence is checked; a fresh ThumbAnimator is created instead of
            // reading its saved bundle.
            if (data.getBundle("thumbAnimator") != null) {
                thumbAnimator = new ThumbAnimator(paramRenderer);
            }
            pauseButton = new InnockButton(paramRenderer,
                    885.0f,
                    465.0f,
                    paramRenderer.textureSource.commonTextures[TextureSource.PAUSE_BTN],
                    new RectF(-10.0f, -10.0f, 74.0f, 74.0f),
                    new RectF(0.0f, 0.0f, 64.0f, 64.0f));
            // Syncs the restored arrow with the bow's thread center and angle before the first
            // frame is drawn.
            arrow.update(bow.getThreadCenterOnWorld(), bow.angleRadian);
            // enabled is left as is here; the resume countdown sets it together with clearing the
            // pause.
            isGamePaused = true;
        } else {
            // New game: the bow stands at (150, BOW_Y) and the board starts at (580, 210).
            bow = new Bow(paramRenderer, new PointF(150.0f, BOW_Y));
            board = new Board(paramRenderer, new PointF(580.0f, 210.0f));
            arrowInHandContainer = new ArrowInHandContainer(paramRenderer, 20.0f, 20.0f, ArrowInHandContainer.ALIGN_LEFT, ARROW_AT_HAND_COUNT - 1);
            scoreView = new DecoratedCharacterView(paramRenderer, 945.0f, 15.0f, "0", "0123456789", paramRenderer.textureSource.playScreenScoreNumTextures, 64, 64, 40, 46, DecoratedCharacterView.ALIGN_RIGHT, DecoratedCharacterView.ALIGN_TOP);
            pauseButton = new InnockButton(paramRenderer,
                    885.0f,
                    465.0f,
                    paramRenderer.textureSource.commonTextures[TextureSource.PAUSE_BTN],
                    new RectF(0.0f, 0.0f, 64.0f, 64.0f),
                    new RectF(0.0f, 0.0f, 64.0f, 64.0f));
            arrow = new Arrow(paramRenderer);
            scoreViewAnimator = new DecoratedCharacterViewAnimator(scoreView, 0);
            thumbAnimator = new ThumbAnimator(paramRenderer);
            // Touch input is switched on here only for a new game; a restored game waits for the
            // countdown.
            this.enabled = true;
        }
    }

    /**
     * pauses the game and disables touch input
     */
    public void pause() {
        // Stops simulation and input. Only resume's countdown clears isGamePaused again, so pause
        // alone cannot be undone by touch.
        this.isGamePaused = true;
        this.enabled = false;
    }

    /**
     * update reads this flag to tick the counter and, on completion, clears the pause.
     */
    public void resume() {
        this.playingResumeCounter = true;
        // The countdown view sits at the screen center (480, 270) and starts on "3", using the
        // glyph set "0123".
        this.resumeCounterView = new DecoratedCharacterView(this.renderer, 480, 270, "3", "0123", renderer.textureSource.playScreenStartNumTextures, 256, 256, 150, 160, DecoratedCharacterView.ALIGN_CENTER, DecoratedCharacterView.ALIGN_CENTER);
        this.resumeCounter = new DecoratedCharacterViewCounter(this.resumeCounterView, 3);
    }

    /**
     * Writes state in the key layout the restoring constructor reads. Nullable parts are written
     * only when present, and an absent key tells the constructor to leave that part null. Pause
     * and game-over flags are not stored.
     */
    public Bundle getDataBundle() {
        Bundle data = new Bundle();
        data.putInt("score", score);
        data.putBundle("bow", bow.getDataBundle());
        data.putBundle("arrow", arrow.getDataBundle());
        data.putBundle("board", board.getDataBundle());
        // Each shot's trail goes into its own nested bundle in list order, so restored trails keep
        // their drawing order.
        for (int i = 0; i < dotsListList.size(); i++) {
            Bundle tempDotDataList = new Bundle();
            data.putBundle("dotList" + i, tempDotDataList);

            ArrayList<ArrowTrailDot> tempDots = dotsListList.get(i);
            for (int j = 0; j < tempDots.size(); j++) {
                ArrowTrailDot tempDot = tempDots.get(j);
                tempDotDataList.putBundle("dot" + j, tempDot.getDataBundle());
            }
        }
        if (boardTween != null) {
            data.putBundle("boardTween", boardTween.getDataBundle());
        }
        data.putBundle("scoreView", scoreView.getDataBundle());
        data.putBundle("scoreViewAnimator", scoreViewAnimator.getDataBundle());
        if (scorePlusView != null) {
            data.putBundle("scorePlusView", scorePlusView.getDataBundle());
        }
        data.putBundle("arrowInHandContainer", arrowInHandContainer.getDataBundle());
        if (scorePlusViewScaleTween != null) {
            data.putBundle("scorePlusViewScaleTween", scorePlusViewScaleTween.getDataBundle());
        }
        if (scorePlusViewAlphaTween != null) {
            data.putBundle("scorePlusViewAlphaTween", scorePlusViewAlphaTween.getDataBundle());
        }
        if (thumbAnimator != null) {
            data.putBundle("thumbAnimator", thumbAnimator.getDataBundle());
        }
        return data;
    }

    /**
     * to restart game.
     */
    public void retry() {
        this.score = 0;
        this.bow.reset();
        this.bow = new Bow(renderer, new PointF(150.0f, BOW_Y));
        this.board = new Board(renderer, new PointF(580.0f, 210.0f));
        this.arrowInHandContainer = new ArrowInHandContainer(this.renderer, 20.0f, 20.0f, ArrowInHandContainer.ALIGN_LEFT, ARROW_AT_HAND_COUNT - 1);
        this.scoreView = new DecoratedCharacterView(this.renderer, 945.0f, 15.0f, "0", "0123456789", this.renderer.textureSource.playScreenScoreNumTextures, 64, 64, 40, 46, DecoratedCharacterView.ALIGN_RIGHT, DecoratedCharacterView.ALIGN_TOP);
        this.arrow.reset();
        this.scoreViewAnimator = new DecoratedCharacterViewAnimator(this.scoreView, 0);
        // Each removal hits index 0 and the j-- / i-- steps stay at 0, so every trail list is
        // emptied and then the outer list itself.
        for (int i = 0; i < dotsListList.size(); i++) {
            for (int j = 0; j < dotsListList.get(i).size(); j++) {
                dotsListList.get(i).remove(j);
                j--;
            }
            dotsListList.remove(i);
            i--;
        }
        // Clearing these stops any board move or popup animation left over from the previous
        // round.
        this.boardTween = null;
        this.scorePlusViewScaleTween = null;
        this.scorePlusViewAlphaTween = null;
        if (this.scorePlusView != null) {
            this.scorePlusView.destroy();
            this.scorePlusView = null;
        }
        // A round restarted after it ended starts without the game-over state and message.
        this.isGameOver = false;
        this.gameOverMessage = null;
        this.gameOverMessageTween = null;
        // Play resumes immediately, without the resume countdown.
        this.isGamePaused = false;
        this.enabled = true;
    }

    /**
     * update the screen
     */
    public void update() {
        // Simulation runs only when not paused; the pause button and resume countdown below are
        // handled in every frame.
        if (isGamePaused == false) {
            // Milliseconds since the previous unpaused frame, for example about 16 at 60 fps. The
            // cast keeps whole milliseconds only.
            int timeStep = (int) (System.currentTimeMillis() - lastUpdateTime);
            lastUpdateTime = System.currentTimeMillis();
            if (this.thumbAnimator != null) {
                this.thumbAnimator.update(timeStep);
            }
            // update bow
            this.bow.update();
            // A release becomes a shot on the same frame. Bow input stays off until a reload, and
            // a fresh trail list is started for this shot.
            if (this.bow.isReleased) {
                this.bow.enabled = false;
                this.renderer.soundManager.playSound(this.renderer.soundManager.arrowShootSoundID, false, 1.0f);
                // launch the arrow and reset the bow
                this.arrow.shoot(this.bow.force, this.bow.angleRadian);
                this.bow.reset();
                // add new dot list
                this.dotsListList.add(new ArrayList<ArrowTrailDot>());
            }

            // Runs in every arrow status, so an arrow resting on the bow follows the bow's thread
            // and angle.
            this.arrow.update(this.bow.getThreadCenterOnWorld(), this.bow.angleRadian);

            // if the arrow is shooted already.
            if ((this.isGameOver == false) && (this.arrow.status == Arrow.STATUS_ON_AIR)) {
                // if the arrow passed the x of the board
                if ((this.arrow.position.x > this.board.position.x) && (this.arrow.prePosition.x < this.board.position.x)) {
                    // get the y of the arrow where it reached the board
                    float arrowYAtBoard = this.arrow.prePosition.y + (float) Math.tan(this.arrow.preAngle) * (this.board.position.x - this.arrow.prePosition.x);
                    // The crossing is detected between two frames: position is past the board's x
                    // while prePosition was before it. The y is extrapolated along the previous
                    // angle; for example, prePosition (560, 200), preAngle 0.1 rad and board x 580
                    // give 200 + tan(0.1)·20 ≈ 202.0.
                    checkBoardHitAndUpdateScore(arrowYAtBoard);
                }
                // if the arrow hit the left end or the right end
                if ((this.arrow.position.x < -100.0f) || (this.arrow.position.x > 1060.0f)) {
                    // Leaving past x -100 or x 1060 reloads straight from the hand with no board
                    // move; an empty hand ends the round.
                    if (this.arrowInHandContainer.getItemLength() > 0) {
                        this.arrowInHandContainer.removeItem();
                        this.arrow.status = Arrow.STATUS_ON_BOW;
                        this.bow.enabled = true;
                    } else {
                        doGameOver();
                    }
                    // Drops the previous shot's trail; the size check keeps the current one.
                    if (this.dotsListList.size() > 1) {
                        this.dotsListList.remove(0);
                    }
                    // if the arrow hit the ground
                } else if (this.arrow.position.y > 475.0f) {
                    // Intersects the last segment with the ground line y = 475: x = preX + (475 -
                    // preY) / tan(preAngle). For example, prePosition (700, 465) and preAngle 0.5
                    // rad give 700 + 10 / 0.546 ≈ 718.3.
                    float arrowXAtGround = this.arrow.prePosition.x + (475.0f - this.arrow.prePosition.y) / (float) Math.tan(this.arrow.preAngle);
                    this.arrow.position.x = arrowXAtGround;
                    this.arrow.position.y = 475.0f;
                    // The ground landing is marked here; the revive branch below acts once the
                    // arrow has faded out on the ground.
                    this.arrow.status = Arrow.STATUS_ON_GROUND;
                    // Same trail trimming as for an off-screen arrow.
                    if (this.dotsListList.size() > 1) {
                        this.dotsListList.remove(0);
                    }
                }
            }

            // draw a dot for shooted arrow
            if (arrow.status == Arrow.STATUS_ON_AIR) {
                // Dots alternate large and small along a trail. The first dot of a shot is large,
                // and each later dot flips the size of the one before it.
                boolean arrowTrailDotIsLarge = true;
                ArrayList<ArrowTrailDot> dotList = this.dotsListList.get(this.dotsListList.size() - 1);
                if (dotList.size() > 0) {
                    arrowTrailDotIsLarge = !dotList.get(dotList.size() - 1).isLarge;
                }
                // One dot is added per frame at the arrow's position, so dot spacing grows with
                // the arrow's speed.
                dotList.add(new ArrowTrailDot(renderer, this.arrow.position.x, this.arrow.position.y, arrowTrailDotIsLarge));
            }

            // if the arrow is hit on the board
            if (this.isGameOver == false && this.boardTween == null && this.arrow.status == Arrow.STATUS_FADED_OUT_ON_BOARD) {
                // The board's target x range moves right as the score grows: score ≤ 200 →
                // 480–580, 201–500 → 580–680, 501–1000 → 680–780, above 1000 → 780–910. Its y is
                // 50–350. The boardTween == null check keeps the move from restarting each frame
                // while the arrow stays faded out on the board.
                float rangeXStart = 0.0f;
                float rangeXEnd = 0.0f;
                if (this.score <= 200) {
                    rangeXStart = 480.0f;
                    rangeXEnd = 580.0f;
                } else if (this.score > 200 && this.score <= 500) {
                    rangeXStart = 580.0f;
                    rangeXEnd = 680.0f;
                } else if (this.score > 500 && this.score <= 1000) {
                    rangeXStart = 680.0f;
                    rangeXEnd = 780.0f;
                } else if (this.score > 1000) {
                    rangeXStart = 780.0f;
                    rangeXEnd = 910.0f;
                }
                // Uniform pick within the range; for example, score 300 and a random value of 0.5
                // give x = 580 + 0.5·100 = 630.
                float boardMoveToPosX = rangeXStart + (float) Math.random() * (rangeXEnd - rangeXStart);
                // y is uniform in 50–350.
                float boardMoveToPosY = 50.0f + (float) Math.random() * 300.0f;
                // The board moves only if an arrow is left. The hand item itself is taken when the
                // tween finishes, not here.
                if (this.arrowInHandContainer.getItemLength() > 0) {
                    float[] motionPositionArrayStart = {this.board.position.x, this.board.position.y};
                    float[] motionPositionArrayEnd = {boardMoveToPosX, boardMoveToPosY};
                    // The board eases out from its current position to the picked spot over 500
                    // ms.
                    boardTween = new Tween(motionPositionArrayStart, motionPositionArrayEnd, 500, Tween.EASING_OUT);
                } else {
                    doGameOver();
                }
                // if the arrow hit the ground and there is more arrow, revive.
            } else if (isGameOver == false && arrow.status == Arrow.STATUS_FADED_OUT_ON_GROUND) {
                // Reloads once the grounded arrow has faded out: one arrow leaves the hand, and
                // the arrow is reset and placed back on the bow's thread.
                if (this.arrowInHandContainer.getItemLength() > 0) {
                    this.arrowInHandContainer.removeItem();
                    this.arrow.status = Arrow.STATUS_ON_BOW;
                    this.arrow.reset();
                    this.arrow.update(this.bow.getThreadCenterOnWorld(), this.bow.angleRadian);
                    this.bow.enabled = true;
                } else {
                    doGameOver();
                }
            }
            // update tween motion of board
            if (this.boardTween != null) {
                // The board follows the tween each frame. When it finishes, the arrow is reloaded;
                // this is the only reload after a board hit.
                this.boardTween.update(timeStep);
                this.board.position.x = this.boardTween.positions[0];
                this.board.position.y = this.boardTween.positions[1];
                if (this.boardTween.isMotionFinished) {
                    this.boardTween = null;
                    this.arrowInHandContainer.removeItem();
                    this.arrow.reset();
                    this.arrow.update(this.bow.getThreadCenterOnWorld(), this.bow.angleRadian);
                    this.bow.enabled = true;
                }
            }
            this.scoreViewAnimator.update();
            this.arrowInHandContainer.update();

            // First popup stage: the scale follows the tween until the 700 ms scale-up ends.
            if (this.scorePlusViewScaleTween != null) {
                this.scorePlusViewScaleTween.update(timeStep);
                this.scorePlusView.setScale(this.scorePlusViewScaleTween.positions[0]);
                if (this.scorePlusViewScaleTween.isMotionFinished) {
                    this.scorePlusViewScaleTween = null;
                    float[] motionPositionArrayStart = {1.0f};
                    float[] motionPositionArrayEnd = {0.0f};
                    // The fade starts only after the scale-up and lasts 500 ms.
                    this.scorePlusViewAlphaTween = new Tween(motionPositionArrayStart, motionPositionArrayEnd, 500, Tween.EASING_OUT);
                }
            }

            if (this.scorePlusViewAlphaTween != null) {
                this.scorePlusViewAlphaTween.update(timeStep);
                this.scorePlusView.alpha = this.scorePlusViewAlphaTween.positions[0];
                if (this.scorePlusViewAlphaTween.isMotionFinished) {
                    this.scorePlusViewAlphaTween = null;
                    // Nulling after destroy lets draw skip the popup and marks that no popup is
                    // active.
                    this.scorePlusView.destroy();
                    this.scorePlusView = null;
                }
            }

            // When the message reaches full size, allCompleted marks the round as fully over.
            if (this.gameOverMessageTween != null) {
                this.gameOverMessageTween.update(timeStep);
                this.gameOverMessage.scale = this.gameOverMessageTween.positions[0];
                if (this.gameOverMessageTween.isMotionFinished) {
                    this.gameOverMessageTween = null;
                    allCompleted = true;
                }
            }
        }

        // Read in every frame, even while paused. pause() disables touch input, so no further
        // press is delivered until the countdown re-enables it.
        if (this.pauseButton.getIsTouched()) {
            this.renderer.soundManager.playSound(this.renderer.soundManager.buttonSoundID, false, 1.0f);
            this.pause();
            this.pauseButton.update();
        }

        // Resetting lastUpdateTime as the pause ends keeps the next timeStep from spanning the
        // whole paused period.
        if (this.playingResumeCounter == true) {
            this.resumeCounter.update();
            if (this.resumeCounter.isComplete == true) {
                this.playingResumeCounter = false;
                this.resumeCounter = null;
                this.resumeCounterView = null;
                this.lastUpdateTime = System.currentTimeMillis();
                this.isGamePaused = false;
                this.enabled = true;
            }
        }
    }

    /**
     * internal method : check if the board is hit. if hitted, then do calc the score and update the score,
     *
     * @param arrowYAtBoard the y of the center point of the arrow where it reached the board.
     */
    private void checkBoardHitAndUpdateScore(float arrowYAtBoard) {
        // if the y center of the arrow is within the board's height
        if ((arrowYAtBoard > this.board.position.y) && (arrowYAtBoard < (this.board.position.y + Board.HEIGHT))) {
            // A hit counts only strictly inside (board y, board y + Board.HEIGHT); an arrow
            // exactly on either edge misses.
            this.renderer.soundManager.playSound(this.renderer.soundManager.targetHitSoundID, false, 1.0f);
            // STATUS_ON_BOARD ends the flight checks in update. The arrow is pinned at the board's
            // x and the crossing y.
            this.arrow.status = Arrow.STATUS_ON_BOARD;
            this.arrow.position.x = this.board.position.x;
            this.arrow.position.y = arrowYAtBoard;
            // The belt comes from the offset below the board's top, and each belt is worth 10
            // points; belt 3 gives +30, and belt 5 also grants the extra arrow.
            int beltNo = this.board.getTheBeltNo(arrowYAtBoard - this.board.position.y);
            int scorePlus = beltNo * 10;

            // give an extra arrow for a 50-point hit
            if (scorePlus == 50)
                this.arrowInHandContainer.addItems(1);

            // Popup text such as "+30", drawn with the glyph set that includes '+'.
            String scorePlusStr = "+" + scorePlus;
            this.score += scorePlus;
            // The new popup replaces one still fading, so that fade cannot destroy the new view.
            scorePlusViewAlphaTween = null;
            // Anchored at the hit point and bottom-aligned, so the text sits above the arrow.
            scorePlusView = new DecoratedCharacterView(renderer, this.arrow.position.x, this.arrow.position.y, scorePlusStr, "0123456789+", renderer.textureSource.playScreenScorePlusNumTextures, 64, 64, 34, 43, DecoratedCharacterView.ALIGN_CENTER, DecoratedCharacterView.ALIGN_BOTTOM);
            float[] motionPositionArrayStart = {0.0f};
            float[] motionPositionArrayEnd = {1.0f};
            // Scales in over 700 ms with an overshooting ease; update then chains the fade.
            scorePlusViewScaleTween = new Tween(motionPositionArrayStart, motionPositionArrayEnd, 700, Tween.EASING_OUT_BACK);
            this.scoreViewAnimator.setValue(this.score);
            // Drops the previous shot's trail, as the other shot endings do.
            if (this.dotsListList.size() > 1) {
                this.dotsListList.remove(0);
            }
        }
    }

    /**
     * internal method : make a game over message with animation on the screen.
     */
    private void doGameOver() {
        // Disabling input and setting isGameOver stops new shots and all hit, edge and reload
        // checks. Tweens keep running so the message can animate.
        this.enabled = false;
        this.isGameOver = true;
        this.renderer.soundManager.playSound(this.renderer.soundManager.gameOverSoundID, false, 1.0f);
        // The message is centered at (480, 270) and starts at scale 0 through the tween below.
        this.gameOverMessage = new GameOverMessage(renderer, 480.0f, 270.0f);
        float[] motionPositionArrayStart = {0.0f};
        float[] motionPositionArrayEnd = {1.0f};
        this.gameOverMessageTween = new Tween(motionPositionArrayStart, motionPositionArrayEnd, 500, Tween.EASING_OUT_BACK);
    }

    /**
     * draw the whole screen
     *
     * @param renderer
     */
    public void draw(GL2GameSurfaceRenderer renderer) {
        // Blending stays on for the whole screen pass. Items are drawn back to front, so later
        // ones cover earlier ones.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        // The shader's alpha uniform is set to fully opaque before any component draws.
        GLES20.glUniform1f(renderer.iAlpha, 1.0f);

        this.bg.draw(renderer);
        this.board.draw(renderer);
        this.bow.draw(renderer);
        this.arrow.draw(renderer);

        for (int i = 0; i < dotsListList.size(); i++) {
            for (int j = 0; j < dotsListList.get(i).size(); j++) {
                dotsListList.get(i).get(j).draw(renderer);
            }
        }

        if (this.scorePlusView != null) {
            this.scorePlusView.draw(renderer);
        }
        this.scoreView.draw(renderer);
        this.arrowInHandContainer.draw(renderer);
        this.pauseButton.draw(renderer);

        // The game-over message, countdown and thumb animation come last so they lie over the play
        // field.
        if (this.gameOverMessage != null) {
            this.gameOverMessage.draw(renderer);
        }
        if (this.resumeCounterView != null) {
            this.resumeCounterView.draw(renderer);
        }

        if (this.thumbAnimator != null) {
            this.thumbAnimator.draw(renderer);
        }

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * touch event handler of the PlayScreen
     *
     * @param event the touch event
     */
    public void onTouchEvent(MotionEvent event) {
        // Touches are ignored while disabled, that is while paused, after game over or before the
        // countdown ends.
        if (this.enabled == true) {
            // Any accepted touch drops the thumbAnimator, which stops it updating and drawing from
            // then on.
            this.thumbAnimator = null;
            // Converts screen pixels into the game's coordinate space before components test them.
            PointF touchPoint = this.renderer.getScaledTouchLocation(event.getX(), event.getY());
            // The bow receives every event, including one that lands on the pause button.
            this.bow.onTouchEvent(event.getAction(), touchPoint);
            this.pauseButton.onTouchEvent(event.getAction(), touchPoint);
            if (this.pauseButton.getIsTouched() == true) {
                return;
            }

            switch (event.getAction()) {
            }
        }
    }

    /**
     * destroy all assets, resources created in this screen
     */
    @Override
    public void destroy() {
    }

}
