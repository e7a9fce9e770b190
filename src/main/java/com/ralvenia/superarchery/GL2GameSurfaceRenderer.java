/*
 * Runs an OpenGL ES 2.0 game: it builds one textured shader, fits a fixed 960x540 game area into
 * the device surface with bars on the spare sides, and on each frame calls update then draw for
 * one main screen and at most one popup. Two index fields pick the active screens. A new screen is
 * created and loads its textures before the old one is destroyed. Touches and back presses go only
 * to the screens the indices pick. Screens appear once soundManager sets
 * isObjectSoundLoadComplete, and a Bundle carries the indices, the score and per-screen data
 * across a restart.
 */
package com.ralvenia.superarchery;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;

import com.ralvenia.superarchery.data.DataSource;
import com.ralvenia.superarchery.data.TextureSource;
import com.ralvenia.superarchery.screen.CreditScreen;
import com.ralvenia.superarchery.screen.MessagePopup;
import com.ralvenia.superarchery.screen.PausedPopup;
import com.ralvenia.superarchery.screen.PlayScreen;
import com.ralvenia.superarchery.screen.ProgressPopup;
import com.ralvenia.superarchery.screen.QuitPopup;
import com.ralvenia.superarchery.screen.ScoreScreen;
import com.ralvenia.superarchery.screen.Screen;
import com.ralvenia.superarchery.screen.StartScreen;
import com.ralvenia.superarchery.sound.SoundManager;

import java.util.Date;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/*
	Main class for using openGL as a view in the application.
	It is OpenGL 2.0 version.
	It is the main class of the application.
	It is use for, initiating screen objects,
	sending updates to screen objects and calling
	Draw methods.
 */
public class GL2GameSurfaceRenderer implements GLSurfaceView.Renderer
{
    private static final String TAG = "GL2GameSurfaceRenderer";
    /**
     * Target length of one frame in milliseconds; 1000 / 20 gives the 50 frames a second named by
     * MAX_FPS.
     */
    private static final int FRAME_PERIOD = 20;
    private static final int MAX_FPS = 50;
    /**
     * Upper bound on extra update-only steps in one onDrawFrame call, so a very slow frame cannot
     * stall rendering with endless catch-up.
     */
    private static final int MAX_FRAME_SKIPS = 5;
    private StartScreen startScreen;
    private CreditScreen creditScreen;
    private PlayScreen playScreen;
    private ScoreScreen scoreScreen;
    private PausedPopup pausedPopup;
    private QuitPopup quitPopup;
    private ProgressPopup progressPopup;
    private MessagePopup messagePopup;
    /**
     * Program and shader variable handles looked up in onSurfaceCreated; they belong to the GL
     * context that was current at that moment.
     */
    public int iProgId;
    public int iPosition;
    public int iTexCoords;
    public int iTexLoc;
    public int iVPMatrix;
    public int iAlpha;
    /**
     * Virtual coordinate space for all game layout; orthoM in onSurfaceChanged maps it onto the
     * projected viewport whatever the device size.
     */
    public static final int GAME_SCREEN_WIDTH = 960;
    public static final int GAME_SCREEN_HEIGHT = 540;
    // ratio = width / height
    private static final float GAME_AREA_RATIO = 16.0f / 9.0f;
    // width and height of device screen
    private int deviceScreenWidth = GAME_SCREEN_WIDTH;
    private int deviceScreenHeight = GAME_SCREEN_HEIGHT;
    // scale of projection
    private float projectionScale = 1f;
    /**
     * Offset and size, in device pixels, of the letterboxed game area; set in onSurfaceChanged and
     * used by glViewport and getScaledTouchLocation.
     */
    private int projectedScreenX = 0;
    private int projectedScreenY = 0;
    private int projectedScreenWidth = GAME_SCREEN_WIDTH;
    private int projectedScreenHeight = GAME_SCREEN_HEIGHT;
    public Bundle bundle;// saved state used to restore the screens
    // different screen index
    private static final int MAIN_SCREEN_NOTHING_INDEX = 0;
    private static final int MAIN_SCREEN_START_INDEX = 1;
    private static final int MAIN_SCREEN_CREDIT_INDEX = 2;
    private static final int MAIN_SCREEN_PLAY_INDEX = 3;
    private static final int MAIN_SCREEN_SCORE_INDEX = 4;
    private static final int POPUP_SCREEN_NOTHING_INDEX = 0;
    private static final int POPUP_SCREEN_PAUSED_INDEX = 1;
    private static final int POPUP_SCREEN_QUIT_INDEX = 2;
    private static final int POPUP_SCREEN_PROGRESS_INDEX = 3;
    private static final int POPUP_SCREEN_MESSAGE_INDEX = 4;
    /**
     * Stays at NOTHING until startShowingScreen runs; the update, draw and touch switches have no
     * case for 0, so nothing is updated or drawn before then.
     */
    private int mainScreenIndex = MAIN_SCREEN_NOTHING_INDEX;
    private int popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
    /**
     * Set by onBackPressed and read in update, which clears it at the end of every update, so a
     * press no branch handles in that frame is dropped.
     */
    private boolean isDeviceBackButtonPressed = false;
    public TextureSource textureSource;
    public SoundManager soundManager;
    public DataSource dataSource;
    public ScoreBoardManager scoreBoardManager;
    /**
     * m_fViewMatrix is filled in onSurfaceCreated and m_fProjMatrix in onSurfaceChanged.
     */
    public float[] m_fIdentity = new float[16];
    public float[] m_fViewMatrix = new float[16];
    public float[] m_fProjMatrix = new float[16];
    public float[] m_fVPMatrix = new float[16];
    /**
     * Chooses whether textures and sounds load at surface creation, and whether fillBundle saves
     * live state or passes on the bundle that has not yet been restored.
     */
    private boolean screenOnAtSurfaceCreation = false;
    public Context context;
    private int score = 0;
    /**
     * showingFullScreenAd blocks a second score-screen creation while an interstitial is up;
     * isInterstitialAdJustClosed is set by onInterstitialAdClosed and consumed in update.
     */
    boolean showingFullScreenAd = false;
    boolean isInterstitialAdJustClosed = false;
    /**
     * Starts at construction time, so canShowFullScreenAd refuses an interstitial until 40 seconds
     * after the renderer was built.
     */
    private Long lastTimeOfFullScreenAd = (new Date()).getTime();// last time of full screen ad showing

    /**
     * Makes the data, sound and score-board managers at once; textures are made later, in
     * onSurfaceCreated, and only if the screen is on.
     */
    public GL2GameSurfaceRenderer(Context context)
    {
        this.context = context;
        dataSource = new DataSource(context);
        soundManager = new SoundManager(this);
        scoreBoardManager = new ScoreBoardManager(context, this);
    }

    /**
     * Writes into the given bundle and returns that same object. With live state it stores both
     * indices and the score; otherwise it copies this.bundle, if any, so a saved state that was
     * never restored is handed on to the next restore.
     */
    public Bundle fillBundle(Bundle bundle)
    {
        if(screenOnAtSurfaceCreation)// then screen is visible to user
        {
            bundle.putInt("mainScreenIndex", mainScreenIndex);
            bundle.putInt("popupScreenIndex", popupScreenIndex);
            bundle.putInt("score", score);
            // Only the play screen and the message popup have their own data; all other screens
            // are rebuilt from their index alone.
            if(mainScreenIndex == MAIN_SCREEN_PLAY_INDEX)
                bundle.putBundle("playScreen", playScreen.getDataBundle());
            if(popupScreenIndex == POPUP_SCREEN_MESSAGE_INDEX)
                bundle.putBundle("messagePopup", messagePopup.getDataBundle());
        }
        else// screen was not visible at even surface creation
        {
            if(this.bundle != null)
                bundle.putAll(this.bundle);
        }
        return bundle;
    }

    /**
     * Sets GL state and the camera, compiles the shader program and binds its handles, then loads
     * shared textures and sounds if the screen is on.
     */
    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config)
    {
        Log.d(TAG, "onSurfaceCreated ");
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        // LEQUAL lets a sprite drawn later at the same depth still pass the depth test.
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Eye and center share x and y, so the camera looks straight along +z from z = -5; with
        // the near 1 and far 10 planes set in onSurfaceChanged, geometry with z roughly between -4
        // and 5 is kept.
        Matrix.setLookAtM(m_fViewMatrix, 0,
                0.0f, 0.0f - GAME_SCREEN_HEIGHT, -5.0f,// eye
                0.0f, 0.0f - GAME_SCREEN_HEIGHT, 1.0f,// center
                0.0f, 1.0f, 0.0f);// up
        // vertex shader
        String strVShader = "attribute vec4 a_position;"+
                "attribute vec2 a_texCoords;"+
                "uniform mat4 u_VPMatrix;"+
                "varying vec2 v_texCoords;"+
                "void main()"+
                "{"+
                "gl_Position = u_VPMatrix * a_position;"+
                "v_texCoords = a_texCoords;"+
                "}";
        // fragment shader
        String strFShader = "precision mediump float;"+
                "precision mediump float;"+
                "varying vec2 v_texCoords;"+
                "uniform sampler2D u_texId;"+
                "uniform float a_alpha;"+
                "void main()"+
                "{"+
                "gl_FragColor = texture2D(u_texId, v_texCoords);"+
                "if(a_alpha < 1.0 && gl_FragColor.w > 0.0){"+
                "gl_FragColor.w = gl_FragColor.w * a_alpha;"+
                "}"+
                "}";

        // The fragment shader scales texel alpha by a_alpha only when a_alpha is below 1 and the
        // texel is not fully transparent, so passing 1.0 draws the texture unchanged.
        iProgId = OpenGLUtils.LoadProgram(strVShader, strFShader);
        iPosition = GLES20.glGetAttribLocation(iProgId, "a_position");
        iAlpha = GLES20.glGetUniformLocation(iProgId, "a_alpha");

        iTexCoords = GLES20.glGetAttribLocation (iProgId, "a_texCoords");
        iTexLoc = GLES20.glGetUniformLocation(iProgId, "u_texId");
        iVPMatrix = GLES20.glGetUniformLocation(iProgId, "u_VPMatrix");

        // The program is bound once and both attribute arrays are enabled once here; nothing in
        // this class disables them, so every draw supplies position and texture-coordinate data.
        GLES20.glUseProgram(iProgId);
        // Enable a handle to the triangle vertices
        GLES20.glEnableVertexAttribArray(iPosition);
        GLES20.glEnableVertexAttribArray(iTexCoords);
        // The context must be a GameActivity. When the screen is off, no textures or sounds are
        // loaded here.
        screenOnAtSurfaceCreation = ((GameActivity)context).isScreenOn();
        if(screenOnAtSurfaceCreation)// create all screen and used textures
        {
            textureSource = new TextureSource(context);
            textureSource.loadCommonTextures();
            soundManager.loadSounds(SoundManager.SOUND_GROUP_COMMON);
        }
    }

    /**
     * Fits the 16:9 game area inside the surface at the largest scale that keeps its shape, and
     * centres it. On 1920x1080 the ratio equals 16:9, so the scale is 2 and both offsets are 0. On
     * 2160x1080 (ratio 2) the scale is 2, the width 1920, and X = (2160 - 1920) / 2 = 120. On
     * 1024x768 (ratio 1.33) the scale is 1024 / 960 = 1.067, the height 576, and Y = (768 - 576) /
     * 2 = 96.
     */
    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height)
    {
        float deviceScreenRatio = (float)width / (float)height;
        // The device size is kept; the projected width and height set here are replaced just below
        // by the scaled values.
        projectedScreenWidth = deviceScreenWidth = width;
        projectedScreenHeight = deviceScreenHeight = height;
        if(deviceScreenRatio >= GAME_AREA_RATIO) projectionScale = height / (float)GAME_SCREEN_HEIGHT;
        else projectionScale = width / (float)GAME_SCREEN_WIDTH;
        // calculate x, y, width and height of projection
        projectedScreenWidth = (int)(GAME_SCREEN_WIDTH * projectionScale);
        projectedScreenX = (int)((width - GAME_SCREEN_WIDTH * projectionScale) / 2f);
        projectedScreenHeight = (int)(GAME_SCREEN_HEIGHT * projectionScale);
        projectedScreenY = (int)((height - GAME_SCREEN_HEIGHT * projectionScale) / 2f);
        Log.d(TAG, "projectedScreenX : "+projectedScreenX+", projectedScreenY : "+projectedScreenY+
        ", projectedScreenWidth : "+projectedScreenWidth+", projectedScreenHeight : "+projectedScreenHeight);
        GLES20.glViewport(projectedScreenX, projectedScreenY, projectedScreenWidth, projectedScreenHeight);
        GLES20.glScissor(projectedScreenX, 0, projectedScreenWidth, projectedScreenHeight);
        // Projects game units 0..960 by 0..540 onto the whole viewport, so screens never deal with
        // device pixels.
        Matrix.orthoM(m_fProjMatrix, 0,
                0, GAME_SCREEN_WIDTH, 0, GAME_SCREEN_HEIGHT, 1f, 10f);
    }

    /**
     * Only logs; no GL or screen state changes on pause.
     */
    public void onSurfacePaused()
    {
        Log.d(TAG, "onSurfacePaused");
    }

    /**
     * Only logs; resuming reloads nothing here.
     */
    public void onSurfaceResumed()
    {
        Log.d(TAG, "onSurfaceResumed");
    }

    /**
     * Fixed-step loop: one update and one draw, then a sleep for what is left of 20 ms. If the
     * frame overran, extra updates run without drawing. Example: a 47 ms frame gives sleepTime
     * -27, then one update makes it -7, a second makes it 13, and the loop stops after two extra
     * updates. framesSkipped is reset on every call.
     */
    @Override
    public void onDrawFrame(GL10 unused)
    {
        long beginTime = System.currentTimeMillis(); // the time when the cycle begun
        int framesSkipped =0;                        // number of frames being skipped
        update();
        draw();
        long timeDiff = System.currentTimeMillis() - beginTime;
        // calculate sleep time
        int sleepTime = (int) (FRAME_PERIOD - timeDiff);
        if (sleepTime > 0)
        {
            // if sleepTime > 0 we're OK
            try
            {
                // send the thread to sleep for a short period of time
                Thread.sleep(sleepTime);
            }
            catch (InterruptedException e){}
        }
        while (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS)
        {
            // update without rendering
            update();
            sleepTime += FRAME_PERIOD;              // add frame period to check if in next frame
            framesSkipped++;
        }
    }

    /**
     * With no saved bundle the start screen opens. Otherwise each saved screen is rebuilt before
     * its index is set, so the update and draw switches never reach a missing screen; a saved
     * index of 0 creates nothing.
     */
    private void startShowingScreen()// this is called when all sounds are loaded
    {
        if(bundle == null)// start screen is shown first
        {
            createMainScreen(MAIN_SCREEN_START_INDEX, null);
            mainScreenIndex = MAIN_SCREEN_START_INDEX;
        }
        else
        {
            score = bundle.getInt("score");
            int tempMainScreenIndex = bundle.getInt("mainScreenIndex");
            switch(tempMainScreenIndex)
            {
                case MAIN_SCREEN_START_INDEX:
                    createMainScreen(MAIN_SCREEN_START_INDEX, null);
                    break;
                case MAIN_SCREEN_CREDIT_INDEX:
                    createMainScreen(MAIN_SCREEN_CREDIT_INDEX, null);
                    break;
                case MAIN_SCREEN_PLAY_INDEX:
                    createMainScreen(MAIN_SCREEN_PLAY_INDEX, bundle.getBundle("playScreen"));
                    break;
                case MAIN_SCREEN_SCORE_INDEX:
                    createMainScreen(MAIN_SCREEN_SCORE_INDEX, null);
                    break;
            }
            mainScreenIndex = tempMainScreenIndex;
            // popups
            int tempPopupScreenIndex = bundle.getInt("popupScreenIndex");
            switch(tempPopupScreenIndex)
            {
                case POPUP_SCREEN_PAUSED_INDEX:
                    createPopupScreen(POPUP_SCREEN_PAUSED_INDEX);
                    break;
                case POPUP_SCREEN_QUIT_INDEX:
                    createPopupScreen(POPUP_SCREEN_QUIT_INDEX);
                    // A quit popup is only raised over the start screen, and a message popup only
                    // over the score screen, so these restores disable exactly those screens.
                    startScreen.enabled = false;//to prevent clicking without popup
                    break;
                case POPUP_SCREEN_PROGRESS_INDEX:
                    createPopupScreen(POPUP_SCREEN_PROGRESS_INDEX);
                    break;
                case POPUP_SCREEN_MESSAGE_INDEX:
                    createMessagePopup("", bundle.getBundle("messagePopup"));// message not needed here
                    scoreScreen.enabled = false;//to prevent clicking without popup
                    break;
            }
            popupScreenIndex = tempPopupScreenIndex;
        }
        // Cleared so the state is not restored twice, and so fillBundle has nothing stale to pass
        // on.
        bundle = null;// not needed anymore
    }

    /**
     * Loads a screen's textures, builds it and sets the ad view; it leaves mainScreenIndex alone.
     * Callers follow with showMainScreen and then destroy the old screen, so the new one exists
     * before the old textures are unloaded. The score screen makes no ad call here.
     */
    private void createMainScreen(int screenIndex, Bundle bundle)
    {
        switch(screenIndex)
        {
            case MAIN_SCREEN_START_INDEX:
                textureSource.loadStartScreenTextures();
                startScreen = new StartScreen(this, scoreBoardManager.isSignedIn);
                ((GameActivity)context).showHideAdView(false);
                break;
            case MAIN_SCREEN_CREDIT_INDEX:
                textureSource.loadCreditScreenTextures();
                creditScreen = new CreditScreen(this);
                ((GameActivity)context).showHideAdView(true);
                ((GameActivity)context).changeAdPosition(Gravity.LEFT|Gravity.TOP);
                break;
            case MAIN_SCREEN_PLAY_INDEX:
                textureSource.loadPlayScreenTextures();
                playScreen = new PlayScreen(this, bundle);
                ((GameActivity)context).showHideAdView(false);
                break;
            case MAIN_SCREEN_SCORE_INDEX:
                textureSource.loadScoreScreenTextures();
                scoreScreen = new ScoreScreen(this, score, scoreBoardManager.isSignedIn);
                break;
        }
    }

    /**
     * Switches which main screen update and draw use, and repeats the per-screen ad settings made
     * at creation.
     */
    private void showMainScreen(int screenIndex)
    {
        mainScreenIndex = screenIndex;
        switch(screenIndex)
        {
            case MAIN_SCREEN_START_INDEX:
                ((GameActivity)context).showHideAdView(false);
                break;
            case MAIN_SCREEN_CREDIT_INDEX:
                ((GameActivity)context).showHideAdView(true);
                ((GameActivity)context).changeAdPosition(Gravity.LEFT|Gravity.TOP);
                break;
            case MAIN_SCREEN_PLAY_INDEX:
                ((GameActivity)context).showHideAdView(false);
                break;
            case MAIN_SCREEN_SCORE_INDEX:
                ((GameActivity)context).showHideAdView(false);
                break;
        }
    }

    /**
     * The argument must not be null. It is matched by identity against the four main-screen
     * fields, and only a match clears that field and unloads its textures; a screen that matches
     * none of them only gets destroy().
     */
    private void destroyMainScreen(Screen screen)
    {
        screen.destroy();
        if(screen == startScreen)
        {
            startScreen.destroy();
            startScreen = null;
            textureSource.unloadStartScreenTextures();
        }
        else if(screen == playScreen) {

            playScreen.destroy();
            playScreen = null;
            textureSource.unloadPlayScreenTextures();
        }
        else if(screen == scoreScreen) {

            scoreScreen.destroy();
            scoreScreen = null;
            textureSource.unloadScoreScreenTextures();
        }
        else if(screen == creditScreen) {

            creditScreen.destroy();
            creditScreen = null;
            textureSource.unloadCreditScreenTextures();
        }
    }

    /**
     * Does not set popupScreenIndex; each caller sets it itself. The message popup has its own
     * creator because it needs text.
     */
    private void createPopupScreen(int screenIndex)
    {
        switch(screenIndex)
        {
            case POPUP_SCREEN_PAUSED_INDEX:
                textureSource.loadPausedPopupTextures();
                pausedPopup = new PausedPopup(this);
                ((GameActivity)context).changeAdPosition(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
                ((GameActivity)context).showHideAdView(true);
                break;
            case POPUP_SCREEN_QUIT_INDEX:
                textureSource.loadQuitPopupTextures();
                quitPopup = new QuitPopup(this);
                ((GameActivity)context).showHideAdView(true);
                ((GameActivity)context).changeAdPosition(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
                break;
            case POPUP_SCREEN_PROGRESS_INDEX:
                textureSource.loadProgressPopupTextures();
                progressPopup = new ProgressPopup(this);
                break;
        }
    }

    /**
     * Identity match against the popup fields as in destroyMainScreen. Closing the quit popup also
     * puts the ad back at bottom-left and hides it; closing the paused popup hides it.
     */
    private void destroyPopupScreen(Screen screen)
    {
        screen.destroy();
        if(screen == quitPopup)
        {
            quitPopup.destroy();
            quitPopup = null;
            textureSource.unloadQuitPopupTextures();
            ((GameActivity)context).showHideAdView(false);
            ((GameActivity)context).changeAdPosition(Gravity.LEFT|Gravity.BOTTOM);
        }
        else if(screen == pausedPopup)
        {
            pausedPopup.destroy();
            pausedPopup = null;
            textureSource.unloadPausedPopupTextures();
            ((GameActivity)context).showHideAdView(false);
        }
        else if(screen == progressPopup)
        {
            progressPopup.destroy();
            progressPopup = null;
            textureSource.unloadProgressPopupTextures();
        }
    }

    /**
     * bundle is null for a new message and holds saved popup data when startShowingScreen restores
     * one.
     */
    private void createMessagePopup(String msg, Bundle bundle)
    {
        textureSource.loadMessagePopupTextures();
        messagePopup = new MessagePopup(this, msg, bundle);
    }

    private void destroyMessagePopup()
    {
        messagePopup.destroy();
        messagePopup = null;
        textureSource.unloadMessagePopupTextures();
    }

    /**
     * Plays the button sound at full volume.
     */
    public void playButtonSound()
    {
        soundManager.playSound(soundManager.buttonSoundID, false, 1f);
    }

    /**
     * Order per step: start screens once sounds are loaded, apply sign-in and sign-out, finish a
     * closed interstitial, update the main screen, then the popup, then drop any unhandled back
     * press. Flags set elsewhere are cleared as soon as they are read, so each event acts once.
     */
    private void update()
    {
        if(soundManager.isObjectSoundLoadComplete)
        {
            Log.d(TAG, "sound load complete");
            soundManager.isObjectSoundLoadComplete = false;
            startShowingScreen();
        }
        if(scoreBoardManager.isJustSignedIn)
        {
            scoreBoardManager.isJustSignedIn = false;
            if(mainScreenIndex == MAIN_SCREEN_START_INDEX)
                startScreen.setCanShowScoreboard(true);
            else if(mainScreenIndex == MAIN_SCREEN_SCORE_INDEX)
                scoreScreen.setCanSubmitScore(true);
        }
        if(scoreBoardManager.isJustSignedOut)
        {
            scoreBoardManager.isJustSignedOut = false;
            if(mainScreenIndex == MAIN_SCREEN_START_INDEX)
                startScreen.setCanShowScoreboard(false);
            else if(mainScreenIndex == MAIN_SCREEN_SCORE_INDEX)
                scoreScreen.setCanSubmitScore(false);
        }
        // The score screen was already created when the game ended; here it becomes current and
        // the play screen is destroyed.
        if(isInterstitialAdJustClosed)
        {
            isInterstitialAdJustClosed = false;
            showingFullScreenAd = false;
            showMainScreen(MAIN_SCREEN_SCORE_INDEX);
            destroyMainScreen(playScreen);
        }
        switch(mainScreenIndex)
        {
            case MAIN_SCREEN_START_INDEX:
                startScreen.update();
                if(startScreen.enabled && isDeviceBackButtonPressed)
                {
                    playButtonSound();
                    isDeviceBackButtonPressed = false;
                    startScreen.enabled = false;//to prevent clicking without popup
                    createPopupScreen(POPUP_SCREEN_QUIT_INDEX);
                    popupScreenIndex = POPUP_SCREEN_QUIT_INDEX;
                }
                // Each transition creates the next screen, makes it current, and only then
                // destroys the start screen.
                if(startScreen.isPlayButtonPressed) {
                    createMainScreen(MAIN_SCREEN_PLAY_INDEX, null);
                    showMainScreen(MAIN_SCREEN_PLAY_INDEX);
                    destroyMainScreen(startScreen);
                }
                else if(startScreen.isScoreBoardButtonPressed)
                    scoreBoardManager.showScoreBoard();
                else if(startScreen.isCreditButtonPressed) {
                    createMainScreen(MAIN_SCREEN_CREDIT_INDEX, null);
                    showMainScreen(MAIN_SCREEN_CREDIT_INDEX);
                    destroyMainScreen(startScreen);
                }
                if(scoreBoardManager.isreturnedFromScoreBoard)
                {
                    scoreBoardManager.isreturnedFromScoreBoard = false;
                    startScreen.enabled = true;
                }
                break;
            case MAIN_SCREEN_CREDIT_INDEX:
                creditScreen.update();
                if((creditScreen.enabled && isDeviceBackButtonPressed) || creditScreen.wantToBack)
                {
                    playButtonSound();
                    isDeviceBackButtonPressed = false;
                    createMainScreen(MAIN_SCREEN_START_INDEX, null);
                    showMainScreen(MAIN_SCREEN_START_INDEX);
                    destroyMainScreen(creditScreen);
                }
                break;
            case MAIN_SCREEN_PLAY_INDEX:
                playScreen.update();
                // While an interstitial is showing, the play screen keeps updating, but
                // showingFullScreenAd skips this branch, so the score screen is built only once.
                if(playScreen.allCompleted)
                {
                    if(!showingFullScreenAd)
                    {
                        score = playScreen.score;
                        createMainScreen(MAIN_SCREEN_SCORE_INDEX, null);
                        // If no ad may be shown, the score screen replaces the play screen at
                        // once; otherwise the switch waits for onInterstitialAdClosed.
                        if(canShowFullScreenAd())
                        {
                            showingFullScreenAd = true;
                            showFullScreenAd();
                        }
                        else
                        {
                            showMainScreen(MAIN_SCREEN_SCORE_INDEX);
                            destroyMainScreen(playScreen);
                        }
                    }
                }
                else if(playScreen.isGamePaused &&
                        !playScreen.playingResumeCounter &&
                        popupScreenIndex == POPUP_SCREEN_NOTHING_INDEX)
                {
                    createPopupScreen(POPUP_SCREEN_PAUSED_INDEX);
                    popupScreenIndex = POPUP_SCREEN_PAUSED_INDEX;
                }
                else if(playScreen.enabled && isDeviceBackButtonPressed &&
                        popupScreenIndex == POPUP_SCREEN_NOTHING_INDEX)
                //to prevent clicking without popup
                {
                    isDeviceBackButtonPressed = false;
                    playButtonSound();
                    playScreen.pause();
                }
                break;
            case MAIN_SCREEN_SCORE_INDEX:
                scoreScreen.update();
                if(scoreScreen.wantToGoHome)
                {
                    createMainScreen(MAIN_SCREEN_START_INDEX, null);
                    showMainScreen(MAIN_SCREEN_START_INDEX);
                    destroyMainScreen(scoreScreen);
                }
                else if(scoreScreen.wantPlayAgain)
                {
                    createMainScreen(MAIN_SCREEN_PLAY_INDEX, null);
                    showMainScreen(MAIN_SCREEN_PLAY_INDEX);
                    destroyMainScreen(scoreScreen);
                }
                else if(scoreScreen.wantToSubmitScore)
                    scoreBoardManager.submitScore(score);
                else if(scoreScreen.wantToShowHighScore)
                {
                    scoreBoardManager.showScoreBoard();
                    scoreScreen.enabled = false;
                }
                // A submit in progress disables the score screen and shows the progress popup; a
                // success or a failure then shows a message popup and closes the progress popup.
                if(scoreBoardManager.isStartedSubmittingScore)
                {
                    scoreBoardManager.isStartedSubmittingScore = false;
                    scoreScreen.enabled = false;//to prevent clicking without popup
                    createPopupScreen(POPUP_SCREEN_PROGRESS_INDEX);
                    popupScreenIndex = POPUP_SCREEN_PROGRESS_INDEX;
                }
                if(scoreBoardManager.isScoreSubmitted)
                {
                    scoreBoardManager.isScoreSubmitted = false;
                    Log.d(TAG, "Score Submitted");
                    scoreScreen.enabled = false;//to prevent clicking without popup
                    createMessagePopup("Score Submitted!", null);
                    popupScreenIndex = POPUP_SCREEN_MESSAGE_INDEX;
                    // The message popup is created before the progress popup is destroyed, so a
                    // popup is always present.
                    destroyPopupScreen(progressPopup);
                }
                else if(scoreBoardManager.isErrorInScoreSubmitting)
                {
                    scoreBoardManager.isErrorInScoreSubmitting = false;
                    Log.d(TAG, "Score not submitted");
                    scoreScreen.enabled = false;//to prevent clicking without popup
                    createMessagePopup("No Internet!\nScore is not submitted!", null);
                    popupScreenIndex = POPUP_SCREEN_MESSAGE_INDEX;
                    destroyPopupScreen(progressPopup);
                }
                // Coming back from the score board re-enables the score screen that was disabled
                // when the board was opened.
                if(scoreBoardManager.isreturnedFromScoreBoard)
                {
                    scoreBoardManager.isreturnedFromScoreBoard = false;
                    scoreScreen.enabled = true;
                }
                break;
        }
        // This runs after the main-screen switch, so a popup raised this step also updates this
        // step.
        switch(popupScreenIndex)
        {
            case POPUP_SCREEN_PAUSED_INDEX:
                pausedPopup.update();
                // Back or Resume closes the popup and then resumes play.
                if((pausedPopup.enabled && isDeviceBackButtonPressed) ||
                        pausedPopup.isResumeButtonClicked)
                {
                    playButtonSound();
                    isDeviceBackButtonPressed = false;
                    popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
                    destroyPopupScreen(pausedPopup);
                    playScreen.resume();
                }
                else if(pausedPopup.isRestartButtonClicked)
                {
                    popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
                    destroyPopupScreen(pausedPopup);
                    playScreen.retry();
                }
                else if(pausedPopup.isHomeButtonClicked)
                {
                    popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
                    destroyPopupScreen(pausedPopup);
                    createMainScreen(MAIN_SCREEN_START_INDEX, null);
                    showMainScreen(MAIN_SCREEN_START_INDEX);
                    destroyMainScreen(playScreen);
                }
                break;
            case POPUP_SCREEN_QUIT_INDEX:
                quitPopup.update();
                if(quitPopup.isYesButtonClicked)
                {
                    quitPopup.enabled = false;
                    playButtonSound();
                    exitGame();
                    // Return ends this step at once after the activity is asked to finish.
                    return;
                }
                else if((isDeviceBackButtonPressed || quitPopup.isNoButtonClicked))
                {
                    isDeviceBackButtonPressed = false;
                    quitPopup.enabled = false;
                    playButtonSound();
                    destroyPopupScreen(quitPopup);
                    popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
                    startScreen.enabled = true;
                }
                break;
            case POPUP_SCREEN_PROGRESS_INDEX:
                progressPopup.update();
                break;
            case POPUP_SCREEN_MESSAGE_INDEX:
                messagePopup.update();
                // Back or OK closes the message and re-enables the score screen beneath it.
                if((isDeviceBackButtonPressed || messagePopup.isOkButtonClicked))
                {
                    destroyMessagePopup();
                    popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
                    scoreScreen.enabled = true;
                }
                break;
        }
        // Cleared every step so a back press handled by no branch does not trigger anything later.
        isDeviceBackButtonPressed = false;
    }

    /**
     * Clears, then draws the main screen and then the popup, so the popup is drawn last, over it.
     */
    private void draw()
    {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT |
                GLES20.GL_DEPTH_BUFFER_BIT);
        switch(mainScreenIndex)
        {
            case MAIN_SCREEN_START_INDEX:
                startScreen.draw(this);
                break;
            case MAIN_SCREEN_CREDIT_INDEX:
                creditScreen.draw(this);
                break;
            case MAIN_SCREEN_PLAY_INDEX:
                playScreen.draw(this);
                break;
            case MAIN_SCREEN_SCORE_INDEX:
                scoreScreen.draw(this);
                break;
        }
        switch(popupScreenIndex)
        {
            case POPUP_SCREEN_PAUSED_INDEX:
                pausedPopup.draw(this);
                break;
            case POPUP_SCREEN_QUIT_INDEX:
                quitPopup.draw(this);
                break;
            case POPUP_SCREEN_PROGRESS_INDEX:
                progressPopup.draw(this);
                break;
            case POPUP_SCREEN_MESSAGE_INDEX:
                messagePopup.draw(this);
                break;
        }
    }

    /**
     * The same event goes to the current main screen and then to the current popup; null checks
     * skip a screen whose field has been cleared. The progress popup receives no touches.
     */
    public void onTouchEvent(MotionEvent event)
    {
        switch(mainScreenIndex)
        {
            case MAIN_SCREEN_START_INDEX:
                if(startScreen != null)
                    startScreen.onTouchEvent(event);
                break;
            case MAIN_SCREEN_CREDIT_INDEX:
                if(creditScreen != null)
                    creditScreen.onTouchEvent(event);
                break;
            case MAIN_SCREEN_PLAY_INDEX:
                if(playScreen != null)
                    playScreen.onTouchEvent(event);
                break;
            case MAIN_SCREEN_SCORE_INDEX:
                if(scoreScreen != null)
                    scoreScreen.onTouchEvent(event);
                break;
        }
        switch(popupScreenIndex)
        {
            case POPUP_SCREEN_PAUSED_INDEX:
                if(pausedPopup != null)
                    pausedPopup.onTouchEvent(event);
                break;
            case POPUP_SCREEN_QUIT_INDEX:
                if(quitPopup != null)
                    quitPopup.onTouchEvent(event);
                break;
            case POPUP_SCREEN_MESSAGE_INDEX:
                if(messagePopup != null)
                    messagePopup.onTouchEvent(event);
                break;
        }
    }

    public PointF getScaledTouchLocation(float x, float y)
    {
        // The side bar offset comes off x and the top bar offset off y, then both are scaled. With
        // scale 2 and X 180, a touch at (200, 100) maps to (10, 50); on 1024x768 (Y 96) a touch
        // at (509, 491) maps to about (477, 370).
        return new PointF((x-projectedScreenX) / projectionScale, (y-projectedScreenY) / projectionScale);
    }

    /**
     * Only sets a flag; the press takes effect on the next update.
     */
    public void onBackPressed()
    {
        isDeviceBackButtonPressed = true;
    }

    /**
     * Finishes the GameActivity, which ends the game.
     */
    private void exitGame()
    {
        ((GameActivity)context).finish();
    }

    /**
     * Sets flags that update reads to switch to the score screen on the GL loop.
     */
    public void onInterstitialAdClosed()
    {
        Log.d(TAG, "onInterstitialAdClosed");
        isInterstitialAdJustClosed = true;
        showingFullScreenAd = false;
    }

    /**
     * True only when an interstitial is loaded and more than 40 s have passed since the last one;
     * if none is loaded, it starts a load and returns false. Example: last ad at time t, game over
     * at t + 30 s gives false, at t + 41 s gives true.
     */
    private boolean canShowFullScreenAd()
    {
        Long currentTime = (new Date()).getTime();
        boolean returnValue = false;
        if(((GameActivity)context).isInterstitialAdLoaded())
        {
            returnValue = currentTime - lastTimeOfFullScreenAd > 40*1000;
        }
        else
            ((GameActivity)context).triggerInterstitialAdLoad();
        return returnValue;
    }

    /**
     * The time is stored before showing, so the 40-second gap counts from when the ad was
     * requested.
     */
    private void showFullScreenAd()
    {
        Log.d(TAG, "showFullScreenAd");
        Long currentTime = (new Date()).getTime();
        lastTimeOfFullScreenAd = currentTime;
        ((GameActivity)context).showInterstitial();
    }

}
