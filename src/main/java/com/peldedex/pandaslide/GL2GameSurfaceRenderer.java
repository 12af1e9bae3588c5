/*
 * Runs the game's frame loop on the GL render thread: it sets up one textured shader program,
 * letterboxes a fixed 800x480 design area into the surface and steps a two-layer screen state
 * machine each frame. One main screen (start, credit, play or score) is always active, and at most
 * one popup (paused, quit, help, progress, message or settings) sits on top of it. Other callers
 * only set flags or forward events (back press, progress, message, ad closed, touches), and
 * update() consumes them on the next frame. Each screen change creates the new screen and its
 * textures before destroying the old one, and toggles the activity's banner ad to suit.
 */
package com.peldedex.pandaslide;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;

import com.peldedex.pandaslide.data.DataSource;
import com.peldedex.pandaslide.data.TextureSource;
import com.peldedex.pandaslide.screen.CreditScreen;
import com.peldedex.pandaslide.screen.HelpPopupScreen;
import com.peldedex.pandaslide.screen.MessagePopupScreen;
import com.peldedex.pandaslide.screen.PausedPopupScreen;
import com.peldedex.pandaslide.screen.PlayScreen;
import com.peldedex.pandaslide.screen.ProgressPopupScreen;
import com.peldedex.pandaslide.screen.QuitPopupScreen;
import com.peldedex.pandaslide.screen.ScoreScreen;
import com.peldedex.pandaslide.screen.SettingsPopupScreen;
import com.peldedex.pandaslide.screen.StartScreen;
import com.peldedex.pandaslide.sound.SoundManager;

import java.util.Date;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GL2GameSurfaceRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = "GL2GameSurfaceRenderer";

    /**
     * Target frame length in milliseconds used by onDrawFrame to pace updates and decide how many
     * catch-up updates to run.
     */
    private static final int FRAME_PERIOD = 20; // Once every 20 ms, MAX_FPS = 50
    private static final int MAX_FPS = 50;
    // Maximum number of frames to be skipped
    private static final int MAX_FRAME_SKIPS = 5;

    // the following are used to calculate the size of the projected game scene
    private float projectionScale = 1;
    /**
     * Viewport offset and size in real pixels, filled by onSurfaceChanged and reused by
     * getScaledTouchLocation to map touches back into design coordinates.
     */
    private int projectedScreenX = 0;
    private int projectedScreenY = 0;
    private int projectedScreenWidth = GAME_SCREEN_WIDTH;
    private int projectedScreenHeight = GAME_SCREEN_HEIGHT;
    // this is gameArea / design screen dimension
    // it is unlikely that we ever use screen dimension with ratio < 1.6666666f
    private static final float GAME_AREA_RATIO = 1.6666666f;

    /**
     * Fixed design resolution that all screens draw in; its ratio 800/480 is the GAME_AREA_RATIO
     * used to choose which side to fit.
     */
    public static final int GAME_SCREEN_WIDTH = 800;
    public static final int GAME_SCREEN_HEIGHT = 480;
    /**
     * Public so the screens and the sound manager, which receive this renderer, can reach the
     * shared data, textures and sound.
     */
    public Context context;
    public TextureSource textureSource;
    public DataSource dataSource;
    public SoundManager soundManager;

    // main screen index
    private static final int MAIN_SCREEN_START_INDEX = 0;
    private static final int MAIN_SCREEN_CREDIT_INDEX = 1;
    private static final int MAIN_SCREEN_PLAY_INDEX = 2;
    private static final int MAIN_SCREEN_SCORE_INDEX = 3;
    private static final int MAIN_SCREEN_LEAVING_INDEX = 4;

    // popup screen index
    private static final int POPUP_SCREEN_NOTHING_INDEX = 0;
    private static final int POPUP_SCREEN_PAUSED_INDEX = 1;
    private static final int POPUP_SCREEN_QUIT_INDEX = 2;
    private static final int POPUP_SCREEN_HELP_INDEX = 3;
    private static final int POPUP_SCREEN_PROGRESS_INDEX = 4;
    private static final int POPUP_SCREEN_MESSAGE_INDEX = 5;
    private static final int POPUP_SCREEN_SETTINGS_INDEX = 6;

    // main screens
    private StartScreen startScreen;
    private CreditScreen creditScreen;
    private PlayScreen playScreen;
    private ScoreScreen scoreScreen;

    // popup screens
    private PausedPopupScreen pausedPopup;
    private QuitPopupScreen quitPopup;
    private HelpPopupScreen helpPopup;
    private ProgressPopupScreen progressPopup;
    private SettingsPopupScreen settingsPopup;
    private MessagePopupScreen messagePopup;

    /**
     * Both indexes are only read and changed from update, onDrawFrame and onTouchEvent, and a
     * non-null screen field is expected for whichever index is current.
     */
    private int mainScreenIndex = MAIN_SCREEN_START_INDEX;
    private int popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;


    /**
     * Set by onBackPressed and cleared at the end of every update, so a press that no screen
     * handles in that frame is dropped, not queued.
     */
    private boolean isDeviceBackButtonPressed = false;
    private int surfaceCreatedCount = 0;
    /**
     * Handles into the shader program built in onSurfaceCreated; they are only valid for the
     * current GL context and are looked up again whenever the surface is recreated.
     */
    public int iProgId;
    public int iPosition;
    public int iAlpha;
    public int iTexCoords;
    public int iTexLoc;
    public int iVPMatrix;
    // Identity matrix
    public float[] m_fIdentity = new float[16];
    // View matrix
    public float[] m_fViewMatrix = new float[16];
    // Projection matrix
    public float[] m_fProjMatrix = new float[16];
    // View Projection Matrix
    public float[] m_fVPMatrix = new float[16];

    private int score = 0;
    /**
     * Requests from outside the render thread; update turns them into popups at the start of the
     * next frame.
     */
    private boolean toShowProgress = false;
    private boolean toShowMessage = false;
    private String msgStr;

    /**
     * While true, the play screen stays as the main screen after game over so the interstitial can
     * cover it, and game-over handling is not repeated every frame.
     */
    boolean showingFullScreenAd = false;
    boolean isInterstitialAdJustClosed = false;
    /**
     * Time of the last interstitial in milliseconds, starting at construction, so the first ad
     * also waits the full interval.
     */
    private Long lastTimeOfFullScreenAd; //in miliseconds

    /**
     * Only objects that need no GL context are built here; textures and screens wait for
     * onSurfaceCreated.
     */
    public GL2GameSurfaceRenderer(Context context) {
        this.context = context;
        lastTimeOfFullScreenAd = new Date().getTime();
        dataSource = new DataSource(this.context);
        soundManager = new SoundManager(this);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.d(TAG, "onSurfaceCreated ");
        // Runs on every new GL context, so the program, textures and start screen are rebuilt each
        // time and the main screen returns to the start screen.
        surfaceCreatedCount += 1;
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Source factor GL_ONE suits premultiplied colors; the fragment shader scales color and
        // alpha together by a_alpha, so fading a sprite keeps that premultiplied form.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Position the eye in front of the origin.
        float eyeX = 0.0f;
        // Eye and target share y = -480 and differ only in z, so the camera looks straight along
        // +z with no tilt, offsetting the scene vertically by the screen height.
        float eyeY = -GAME_SCREEN_HEIGHT;
        float eyeZ = -5.0f;

        // We are looking toward the distance
        float lookX = 0.0f;
        float lookY = -GAME_SCREEN_HEIGHT;
        float lookZ = 1.0f;

        // Set our up vector. This is where our head would be pointing were we holding the camera.
        float upX = 0.0f;
        float upY = 1.0f;
        float upZ = 0.0f;
        Matrix.setLookAtM(m_fViewMatrix, 0, eyeX, eyeY, eyeZ, lookX, lookY, lookZ, upX, upY, upZ);

        final String vertexShader =  "attribute vec4 a_position;" +
                "attribute vec2 a_texCoords;" +
                "uniform mat4 u_VPMatrix;" +
                "varying vec2 v_texCoords;" +
                "void main()" +
                "{" +
                "gl_Position = u_VPMatrix * a_position;" +
                "v_texCoords = a_texCoords;" +
                "}";
        final String fragmentShader =  "precision mediump float;" +
                "varying vec2 v_texCoords;" +
                "uniform sampler2D u_texId;" +
                "uniform float a_alpha;" +
                "void main()" +
                "{" +
                "gl_FragColor = texture2D(u_texId, v_texCoords) * a_alpha;" +
                "}";
        iProgId = OpenGLUtils.LoadProgram(vertexShader, fragmentShader);
        iPosition = GLES20.glGetAttribLocation(iProgId, "a_position");
        iAlpha = GLES20.glGetUniformLocation(iProgId, "a_alpha");
        iTexCoords = GLES20.glGetAttribLocation(iProgId, "a_texCoords");
        iTexLoc = GLES20.glGetUniformLocation(iProgId, "u_texId");
        iVPMatrix = GLES20.glGetUniformLocation(iProgId, "u_VPMatrix");
        // The program stays bound and both attribute arrays stay enabled for the life of the
        // context; screens drawing through this renderer rely on that.
        GLES20.glUseProgram(iProgId);
        GLES20.glEnableVertexAttribArray(iPosition);
        GLES20.glEnableVertexAttribArray(iTexCoords);
        // Common textures load before the start screen is created because the start screen's own
        // textures and drawing run on top of them.
        textureSource = new TextureSource(this.context);
        textureSource.loadCommonTextures();
        createStartScreen();
        mainScreenIndex = MAIN_SCREEN_START_INDEX;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Fits the 800x480 area inside the surface without distortion, e.g. 1280x720 has ratio
        // 1.78 >= 1.67, so scale = 720/480 = 1.5, giving a 1200x720 viewport at x = (1280-1200)/2
        // = 40, y = 0; 1024x768 has ratio 1.33, so scale = 1024/800 = 1.28, giving 1024x614 at x =
        // 0, y = 76.
        float screenRatio = (float) width / height;
        if (screenRatio >= GAME_AREA_RATIO) {
            projectionScale = height / (float)GAME_SCREEN_HEIGHT;
        } else {
            projectionScale = width / (float)GAME_SCREEN_WIDTH;
        }
        projectedScreenWidth = (int) (projectionScale * GAME_SCREEN_WIDTH);
        projectedScreenHeight = (int) (projectionScale * GAME_SCREEN_HEIGHT);
        projectedScreenX = (int) ((width - (projectionScale * GAME_SCREEN_WIDTH)) / 2);
        projectedScreenY = (int) ((height - (projectionScale * GAME_SCREEN_HEIGHT)) / 2);

        GLES20.glViewport(projectedScreenX, projectedScreenY, projectedScreenWidth, projectedScreenHeight);
        GLES20.glScissor(projectedScreenX, 0, projectedScreenWidth, projectedScreenHeight);
        // The projection always spans the design size, so screens draw in 800x480 units whatever
        // the real viewport size.
        Matrix.orthoM(m_fProjMatrix, 0, 0, GAME_SCREEN_WIDTH, 0, GAME_SCREEN_HEIGHT, 1, 10);
    }

    /**
     * Stops music only when it is on and pauses a running game so time does not pass while the
     * surface is away.
     */
    public  void onSurfacePaused() {
        if (dataSource.getIsMusicOn()) {
            soundManager.stopBackgroundSound();
        }
        if (mainScreenIndex == MAIN_SCREEN_PLAY_INDEX) {
            playScreen.pause();
        }
    }

    public  void onSurfaceResumed() {
        // Music restarts only when the player has it enabled and the game is not leaving.
        if (dataSource.getIsMusicOn() && mainScreenIndex != MAIN_SCREEN_LEAVING_INDEX) {
            soundManager.loadAndPlayBackgroundSound(soundManager.backgroundSound);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Fixed-step pacing: one update and draw, then sleep out the rest of the 20 ms; e.g. an 8
        // ms frame sleeps 12 ms.
        long beforeTime = System.currentTimeMillis();

        update();
        draw();

        // Calculate the time required to draw the frame in ms
        long timeDiff = System.currentTimeMillis() - beforeTime;

        // A negative value means the frame overran; e.g. 47 ms gives -27, so the loop below runs
        // update twice (-27 to -7 to 13) without drawing, keeping game time at 50 steps per
        // second.
        int sleepTime = (int) (FRAME_PERIOD - timeDiff);

        // if sleepTime > 0 we're OK
        if (sleepTime > 0) {
            try {
                Thread.sleep(sleepTime);  // Send the Thread to sleep for the required time
            } catch (InterruptedException e) {
            }
        }

        // in case sleepTime < 0 we need Frame Skipping : the Renderer managed to draw slower than MAX_FPS
        // but the Game need to be updated every FRAME_PERIOD ms
        int skipsToPerform = 0;

        while (sleepTime < 0 && skipsToPerform < MAX_FRAME_SKIPS) {
            update();

            sleepTime += FRAME_PERIOD;

            skipsToPerform++;
        }


    }

    /**
     * Each create method loads that screen's textures before constructing it, and the matching
     * destroy method releases the screen before unloading them.
     */
    private void createStartScreen() {
        textureSource.loadStartScreenTextures();
        startScreen = new StartScreen(this);
        ((GameActivity) context).showHideAdView(false);
    }

    private void destroyStartScreen() {
        startScreen.destroy();
        startScreen = null;
        textureSource.unloadStartScreenTextures();
    }

    private void createCreditScreen() {
        textureSource.loadCreditScreenTextures();
        creditScreen = new CreditScreen(this);
        ((GameActivity) context).showHideAdView(true);
        ((GameActivity) context).changeAdPosition(Gravity.END | Gravity.BOTTOM);
    }

    private void destroyCreditScreen() {
        creditScreen.destroy();
        creditScreen = null;
        textureSource.unloadCreditScreenTextures();
    }

    private void createPlayScreen() {
        textureSource.loadPlayScreenTextures();
        playScreen = new PlayScreen(this);
        ((GameActivity) context).showHideAdView(false);
    }

    private void destroyPlayScreen() {
        playScreen.destroy();
        playScreen = null;
        textureSource.unloadPlayScreenTextures();
    }

    private void createScoreScreen() {
        textureSource.loadScoreScreenTextures();
        // Reads distance and coins from the play screen, so it must run before destroyPlayScreen.
        scoreScreen = new ScoreScreen(this, this.score, playScreen.coveredDistance, playScreen.coinCount);

    }

    /**
     * Only switches the index; the score screen must already exist from createScoreScreen.
     */
    private void showScoreScreen() {
        mainScreenIndex = MAIN_SCREEN_SCORE_INDEX;
    }

    private void destroyScoreScreen() {
        scoreScreen.destroy();
        scoreScreen = null;
        textureSource.unloadScoreScreenTextures();
    }

    private void createPausedPopup() {
        textureSource.loadPausedPopupTextures();
        pausedPopup = new PausedPopupScreen(this);
        ((GameActivity) context).showHideAdView(true);
        ((GameActivity) context).changeAdPosition(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    private void destroyPausedPopup() {
        pausedPopup.destroy();
        pausedPopup = null;
        ((GameActivity) context).showHideAdView(false);
        textureSource.unloadPausedPopupTextures();
    }

    private void createQuitPopup() {
        textureSource.loadQuitPopupTextures();
        quitPopup = new QuitPopupScreen(this);
        ((GameActivity) context).showHideAdView(true);
        ((GameActivity) context).changeAdPosition(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    private void destroyQuitPopup() {
        quitPopup.destroy();
        quitPopup = null;
        ((GameActivity) context).showHideAdView(false);
        textureSource.unloadQuitPopupTextures();
    }

    private void createSettingsPopup() {
        textureSource.loadSettingsPopupTextures();
        settingsPopup = new SettingsPopupScreen(this);
        ((GameActivity) context).showHideAdView(true);
        ((GameActivity) context).changeAdPosition(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    private void destroySettingsPopup() {
        settingsPopup.destroy();
        settingsPopup = null;
        textureSource.unloadSettingsPopupTextures();
    }

    private void createHelpPopup() {
        textureSource.loadHelpPopupTextures();
        helpPopup = new HelpPopupScreen(this);
        ((GameActivity) context).showHideAdView(true);
        ((GameActivity) context).changeAdPosition(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    private void destroyHelpPopup() {
        helpPopup.destroy();
        helpPopup = null;
        ((GameActivity) context).showHideAdView(false);
        textureSource.unloadHelpPopupTextures();
    }

    /**
     * Loads no textures of its own, unlike the other popups.
     */
    private void createProgressPopup() {
        progressPopup = new ProgressPopupScreen(this);
    }

    private void destroyProgressPopup() {
        progressPopup.destroy();
        progressPopup = null;
    }

    private void createMessagePopup(String message) {
        textureSource.loadMessagePopupTextures();
        messagePopup = new MessagePopupScreen(this, message);
        ((GameActivity) context).showHideAdView(true);
        ((GameActivity) context).changeAdPosition(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    private void destroyMessagePopup() {
        messagePopup.destroy();
        messagePopup = null;
        ((GameActivity) context).showHideAdView(false);
        textureSource.unloadMessagePopupTextures();
    }


    /**
     * Re-enables the score screen's input after an outside flow ends; does nothing when no score
     * screen exists.
     */
    public void onSignInFailed() {
        if (scoreScreen != null) {
            scoreScreen.enabled = true;
        }
    }

    public void onActivityResult() {
        if (this.scoreScreen != null) {
            scoreScreen.enabled = true;
        }
    }

    /**
     * Only raises a flag; the popup is built on the render thread in the next update.
     */
    public void showProgress() {
        toShowProgress = true;
    }

    /**
     * The message is stored before the flag is raised, so update reads the text that goes with the
     * request.
     */
    public void showMessage(String msgStr) {
        this.msgStr = msgStr;
        toShowMessage = true;

    }

    /**
     * Handles pending requests first, then the main screen, then the popup; each handler that
     * consumes the back press clears the flag at once so the popup switch below cannot act on the
     * same press.
     */
    private void update() {
        //refresh mainscreen

        if (this.toShowProgress) {
            this.toShowProgress = false;
            // Repeated requests while the progress popup is already up do not build a second one.
            if (this.popupScreenIndex != POPUP_SCREEN_PROGRESS_INDEX) {
                createProgressPopup();
                this.popupScreenIndex = POPUP_SCREEN_PROGRESS_INDEX;
            }
        }

        if (this.toShowMessage) {
            this.toShowMessage = false;
            // The message popup replaces the progress popup, which this path expects to be open.
            destroyProgressPopup();
            createMessagePopup(this.msgStr);
            this.popupScreenIndex = POPUP_SCREEN_MESSAGE_INDEX;
        }

        // Set by onInterstitialAdClosed; finishes the game-over transition that was held back
        // while the ad was showing.
        if (this.isInterstitialAdJustClosed) {
            this.isInterstitialAdJustClosed = false;
            showScoreScreen();
            destroyPlayScreen();
            showingFullScreenAd = false;
        }

        switch (mainScreenIndex) {
            case MAIN_SCREEN_START_INDEX:
                startScreen.update();
                //back button pressed
                if(startScreen.enabled && this.isDeviceBackButtonPressed) {
                    this.isDeviceBackButtonPressed = false;
                    startScreen.enabled = false;
                    this.popupScreenIndex = POPUP_SCREEN_QUIT_INDEX;
                    createQuitPopup();
                }
                //proceed to play button pressed
                if (startScreen.isPlayButtonPressed) {
                    // First play also opens the help popup and pauses the game until it is
                    // dismissed, recording that the help was seen.
                    createPlayScreen();
                    mainScreenIndex = MAIN_SCREEN_PLAY_INDEX;
                    destroyStartScreen();
                    if (!dataSource.getIsPlayedBefore()) {
                        dataSource.setIsPlayedBefore(true);
                        createHelpPopup();
                        popupScreenIndex = POPUP_SCREEN_HELP_INDEX;
                        playScreen.pause();
                    }
                } else if (startScreen.isSettingsButtonPressed) {
                    startScreen.enabled = false;
                    createSettingsPopup();
                    popupScreenIndex = POPUP_SCREEN_SETTINGS_INDEX;
                }
                break;
            case MAIN_SCREEN_CREDIT_INDEX:
                creditScreen.update();
                // Either the device back key (only while the screen is enabled) or the on-screen
                // back button returns to the start screen.
                if ((creditScreen.enabled && this.isDeviceBackButtonPressed) || creditScreen.isBackButtonPressed) {
                    this.isDeviceBackButtonPressed = false;
                    createStartScreen();
                    mainScreenIndex = MAIN_SCREEN_START_INDEX;
                    destroyCreditScreen();
                }
                break;
            case MAIN_SCREEN_PLAY_INDEX:
                playScreen.update();
                if (playScreen.isGameOver) {
                    if (!showingFullScreenAd) {
                        //showScoreScreen is set after interstitial closed.
                        score = playScreen.coveredDistance * 5 + playScreen.coinCount * 10;
                        createScoreScreen();
                        // With an ad, the play screen remains until the ad closes; without one,
                        // the score screen takes over at once.
                        if (canShowFullScreenAd()) {
                            showingFullScreenAd = true;
                            showFullScreenAd();
                        } else {
                            showScoreScreen();
                            destroyPlayScreen();
                        }
                    }
                } else if (playScreen.isGamePaused && this.popupScreenIndex == POPUP_SCREEN_NOTHING_INDEX) {
                    createPausedPopup();
                    popupScreenIndex = POPUP_SCREEN_PAUSED_INDEX;
                } else if (playScreen.enabled && this.isDeviceBackButtonPressed && this.popupScreenIndex == POPUP_SCREEN_NOTHING_INDEX) {
                    this.isDeviceBackButtonPressed = false;
                    playScreen.pause();
                    createPausedPopup();
                    popupScreenIndex = POPUP_SCREEN_PAUSED_INDEX;
                }
                break;
            case MAIN_SCREEN_SCORE_INDEX:
                scoreScreen.update();
                if ((scoreScreen.enabled &&  this.isDeviceBackButtonPressed) || scoreScreen.isHomeButtonPressed) {
                    this.isDeviceBackButtonPressed = false;
                    scoreScreen.enabled = false;
                    createStartScreen();
                    mainScreenIndex = MAIN_SCREEN_START_INDEX;
                    destroyScoreScreen();
                } else if (scoreScreen.isPlayAgainButtonPressed) {
                    createPlayScreen();
                    mainScreenIndex = MAIN_SCREEN_PLAY_INDEX;
                    destroyScoreScreen();
                }
                break;
        }

        switch (popupScreenIndex) {
            case POPUP_SCREEN_PAUSED_INDEX:
                this.pausedPopup.update();
                // Quit from the pause menu, or back, abandons the run and returns to the start
                // screen without a score.
                if ((pausedPopup.enabled && this.isDeviceBackButtonPressed) || pausedPopup.isQuitButtonClicked) {
                    this.isDeviceBackButtonPressed = false;
                    destroyPausedPopup();
                    popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
                    createStartScreen();
                    mainScreenIndex = MAIN_SCREEN_START_INDEX;
                    destroyPlayScreen();
                } else if (pausedPopup.isPlayButtonClicked) {
                    destroyPausedPopup();
                    popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
                    playScreen.resume();
                } else if (pausedPopup.isHelpButtonClicked) {
                    destroyPausedPopup();
                    createHelpPopup();
                    popupScreenIndex = POPUP_SCREEN_HELP_INDEX;
                }
                break;
            case POPUP_SCREEN_QUIT_INDEX:
                this.quitPopup.update();
                // Yes ends the app; no or back closes the popup and re-enables the start screen.
                if (quitPopup.isYesButtonClicked) {
                    exitGame();
                } else if (quitPopup.isNoButtonClicked || (quitPopup.enabled && this.isDeviceBackButtonPressed)) {
                    this.isDeviceBackButtonPressed = false;
                    popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
                    startScreen.enabled = true;
                    destroyQuitPopup();
                }
                break;
            case POPUP_SCREEN_HELP_INDEX:
                 helpPopup.update();
                if ((helpPopup.enabled && this.isDeviceBackButtonPressed) || helpPopup.isOkButtonPressed) {
                    this.isDeviceBackButtonPressed = false;
                    popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
                    destroyHelpPopup();
                    playScreen.resume();
                }
                break;
            case POPUP_SCREEN_PROGRESS_INDEX:
                // Has no exit condition here; it stays until a showMessage request replaces it.
                progressPopup.update();
                break;
            case POPUP_SCREEN_MESSAGE_INDEX:
                messagePopup.update();
                if ((messagePopup.enabled && this.isDeviceBackButtonPressed) || messagePopup.isOkButtonClicked) {
                    this.isDeviceBackButtonPressed = false;
                    popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
                    destroyMessagePopup();
                    // Assumes the message was raised while the score screen was current, and gives
                    // the score screen its input back.
                    scoreScreen.enabled = true;
                }
                break;
            case POPUP_SCREEN_SETTINGS_INDEX:
                settingsPopup.update();
                // About swaps the start screen for the credit screen and closes the popup in one
                // step.
                if (settingsPopup.isAboutButtonClicked) {
                    destroySettingsPopup();
                    popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
                    createCreditScreen();
                    mainScreenIndex = MAIN_SCREEN_CREDIT_INDEX;
                    destroyStartScreen();
                } else if (this.isDeviceBackButtonPressed || settingsPopup.isCloseButtonClicked) {
                    this.isDeviceBackButtonPressed = false;
                    settingsPopup.enabled = false;
                    destroySettingsPopup();
                    popupScreenIndex = POPUP_SCREEN_NOTHING_INDEX;
                    startScreen.enabled = true;
                    ((GameActivity) context).showHideAdView(false);
                }
                break;
        }
        // Drops any back press that nothing handled this frame.
        this.isDeviceBackButtonPressed = false;
    }

    /**
     * Main screen first, popup second, so the popup is drawn over it; both buffers are cleared so
     * depth from the last frame does not hide anything.
     */
    private void draw() {
        //clear the screen
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        switch (mainScreenIndex) {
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
        switch (popupScreenIndex) {

            case POPUP_SCREEN_PAUSED_INDEX:
                pausedPopup.draw(this);
                break;
            case POPUP_SCREEN_QUIT_INDEX:
                quitPopup.draw(this);
                break;
            case POPUP_SCREEN_HELP_INDEX:
                helpPopup.draw(this);
                break;
            case POPUP_SCREEN_PROGRESS_INDEX:
                progressPopup.draw(this);
                break;
            case POPUP_SCREEN_MESSAGE_INDEX:
                messagePopup.draw(this);
                break;
            case POPUP_SCREEN_SETTINGS_INDEX:
                settingsPopup.draw(this);
                break;
        }
    }

    /**
     * Sends each event to the current main screen and then to the current popup; the null checks
     * skip screens already destroyed, and the progress popup receives no touches.
     */
    public void onTouchEvent(MotionEvent event) {
        switch (mainScreenIndex) {
            case MAIN_SCREEN_START_INDEX:
                if (startScreen != null) {
                    startScreen.onTouchEvent(event);
                }
                break;
            case MAIN_SCREEN_CREDIT_INDEX:
                if (creditScreen != null) {
                    creditScreen.onTouchEvent(event);
                }
                break;
            case MAIN_SCREEN_PLAY_INDEX:
                if (playScreen != null) {
                    playScreen.onTouchEvent(event);
                }
                break;
            case MAIN_SCREEN_SCORE_INDEX:
                if (scoreScreen != null) {
                    scoreScreen.onTouchEvent(event);
                }
                break;
        }
        switch (popupScreenIndex) {
            case POPUP_SCREEN_PAUSED_INDEX:
                if (pausedPopup != null) {
                    pausedPopup.onTouchEvent(event);
                }
                break;
            case POPUP_SCREEN_QUIT_INDEX:
                if (quitPopup != null) {
                    quitPopup.onTouchEvent(event);
                }
                break;
            case POPUP_SCREEN_HELP_INDEX:
                if (helpPopup != null) {
                    helpPopup.onTouchEvent(event);
                }
                break;
            case POPUP_SCREEN_MESSAGE_INDEX:
                if (messagePopup != null) {
                    messagePopup.onTouchEvent(event);
                }
                break;
            case POPUP_SCREEN_SETTINGS_INDEX:
                if (settingsPopup != null) {
                    settingsPopup.onTouchEvent(event);
                }
                break;
        }
    }

    /**
     * Maps a surface pixel into design units, e.g. on 1280x720 (offset 40, scale 1.5) the point
     * (640, 360) becomes (400, 240); y is not flipped.
     */
    public PointF getScaledTouchLocation(float x, float y) {
        return new PointF((x - projectedScreenX) / projectionScale, (y - projectedScreenY) / projectionScale);
    }

    /**
     * Only records the press; update acts on it in the next frame.
     */
    public void onBackPressed() {
        this.isDeviceBackButtonPressed = true;
    }


    /**
     * Stops music and saves status before finishing the activity.
     */
    private void exitGame() {
        Log.d(TAG, "exitGame");
        //stop the main sound
        soundManager.stopBackgroundSound();
        dataSource.saveStatus();
        ((GameActivity) this.context).finish();
    }

    /**
     * Only raises a flag; update completes the switch to the score screen on the render thread.
     */
    public void onInterstitialAdClosed() {
        this.isInterstitialAdJustClosed = true;
        Log.d(TAG, "onInterstitialAdClosed");
    }

    /**
     * An ad is allowed only if one is loaded and more than 40000 ms (40 s) have passed since the
     * last one; when none is loaded it asks for a load and returns false.
     */
    private boolean canShowFullScreenAd() {
        Long currentTimeOfFullScreen = new Date().getTime();
        if (((GameActivity) context).isInterstitialAdLoaded()) {
            return (currentTimeOfFullScreen - lastTimeOfFullScreenAd) > 40000;
        } else {
            //prepare to load the full screen ad;
            ((GameActivity) context).triggerInterstitialAdLoad();
            return false;
        }
    }

    /**
     * Records the time before showing, so the 40 s gap counts from when the ad starts.
     */
    private void showFullScreenAd() {
        Log.d(TAG, "showFullScreenAd");
        lastTimeOfFullScreenAd = new Date().getTime();
        ((GameActivity) context).showInterstitial();
    }
}
