/*
 * Decodes PNG assets and uploads them as OpenGL textures, keeping the ids in one int array per
 * screen or popup. The constants index those arrays. They restart at 0 for each array, so they
 * only have meaning together with their array. Each load method fills its array, and the matching
 * unload deletes every id in it. The help popup also cuts a sprite sheet into separate frame
 * textures through createTextureSprite. The GLES20 calls need a GL context that is current on the
 * calling thread.
 */
package com.peldedex.pandaslide.data;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Log;

import com.peldedex.pandaslide.GameActivity;
import com.peldedex.pandaslide.OpenGLUtils;

import java.io.IOException;
import java.io.InputStream;

public class TextureSource {

    private static final String TAG = "TextureSource";

    private Context context;
    private AssetManager assetManager;

    /**
     * Indices into commonTextures, 0 to 6, which matches its length of 7.
     */
    public static final int BACK_BTN = 0;
    public static final int PAUSE_BTN = 1;
    public static final int YES_BTN = 2;
    public static final int SOUND_BUTTON_ON = 3;
    public static final int SOUND_BUTTON_OFF = 4;
    public static final int TRANSPARENT_COVER = 5;
    public static final int PROGRESS_ANIMATION_CIRCLE = 6;

    /**
     * Index into startScreenTextures.
     */
    public static final int START_SCREEN_BG = 0;

    /**
     * Indices into creditScreenTextures, 0 to 3.
     */
    public static final int CREDIT_SCREEN_BG = 0;
    public static final int CREDIT_LOGO = 1;
    public static final int CREDIT_NAME1 = 2;
    public static final int CREDIT_NAME2 = 3;

    /**
     * Indices into playScreenTextures, 0 to 21, which matches its length of 22.
     */
    public static final int PLAY_SCREEN_BG = 0;
    public static final int PANDA_LEFT = 1;
    public static final int PANDA_RIGHT = 2;
    public static final int PANDA_JUMPING_LEFT = 3;
    public static final int PANDA_JUMPING_RIGHT = 4;
    public static final int PANDA_STUCK_LEFT = 5;
    public static final int PANDA_STUCK_RIGHT = 6;
    public static final int PANDA_FALLING_LEFT = 7;
    public static final int PANDA_FALLING_RIGHT = 8;
    public static final int BAMBOO = 9;
    public static final int BRANCH_LEFT = 10;
    public static final int BRANCH_RIGHT = 11;
    public static final int HONEY = 12;
    /**
     * The clouds form three sets of three, where CLOUD_n_m is 13 + 3*(n-1) + (m-1). For example,
     * CLOUD_2_3 is 13 + 3 + 2 = 18.
     */
    public static final int CLOUD_1_1 = 13;
    public static final int CLOUD_1_2 = 14;
    public static final int CLOUD_1_3 = 15;
    public static final int CLOUD_2_1 = 16;
    public static final int CLOUD_2_2 = 17;
    public static final int CLOUD_2_3 = 18;
    public static final int CLOUD_3_1 = 19;
    public static final int CLOUD_3_2 = 20;
    public static final int CLOUD_3_3 = 21;

    /**
     * Each popup background is slot 0 of its own array. SETTINGS_SOUND_ON and SETTINGS_SOUND_OFF
     * are slots 1 and 2 of settingsPopupTextures.
     */
    public static final int SCORE_SCREEN_BG = 0;
    public static final int PAUSED_POPUP_BG = 0;
    public static final int MESSAGE_POPUP_BG = 0;
    public static final int QUIT_POPUP_BG = 0;
    public static final int SETTINGS_POPUP_BG = 0;
    public static final int SETTINGS_SOUND_ON = 1;
    public static final int SETTINGS_SOUND_OFF = 2;
    public static final int HELP_POPUP_BG = 0;


    /**
     * Each length must cover the largest constant used with that array. Slots that were never
     * loaded stay 0, and glDeleteTextures ignores 0 when an unload deletes the whole array.
     */
    public int[] commonTextures = new int[7];
    public int[] startScreenTextures = new int[1];
    public int[] creditScreenTextures = new int[4];
    public int[] playScreenTextures = new int[22];
    public int[] scoreScreenTextures = new int[1];
    public int[] helpPopupTextures = new int[1];
        /**
         * Holds the fifteen frames that loadHelpPopupTextures cuts from the help sprite sheet.
         */
        public int[] helpSpriteTextures = new int[15];
    public int[] pausedPopupTextures = new int[1];
    public int[] messagePopupTextures = new int[1];
    public int[] quitPopupTextures = new int[1];
    public int[] settingsPopupTextures = new int[3];


    public TextureSource(Context context)
    {
        this.context = context;
        // The context must be a GameActivity, or the cast throws ClassCastException. assetManager
        // is read only once, here, so it has to be set before this constructor runs.
        this.assetManager = ((GameActivity) this.context).assetManager;
    }

    /**
     * Cuts a grid sheet into spriteNos textures in row-major order, taking frame i from row i /
     * columns and column i % columns. Each frame is drawn at the top-left of a texture_size
     * bitmap, so sprite_size must fit inside it, and the remaining area stays transparent. The
     * sheet must span at least columns * sprite_size.x in width and enough rows in height for
     * spriteNos frames.
     */
    private void createTextureSprite(String imageName, int rows, int columns, int spriteNos, int[] textureArray, Point texture_size, Point sprite_size)
    {
        Bitmap img = null;
        try (InputStream stream = assetManager.open(imageName)) {

            img = BitmapFactory.decodeStream(stream);

        } catch (IOException e) {
            // On failure this only logs, so img stays null and the drawing below throws.
            Log.e(TAG, e.getMessage());
        }

        // One scratch bitmap serves every frame. It is cleared before each draw, so no earlier
        // frame shows through in the transparent margin.
        Bitmap spriteBitmap = Bitmap.createBitmap(texture_size.x, texture_size.y,
                Bitmap.Config.ARGB_8888);
        Canvas spriteCanvas = new Canvas(spriteBitmap);


        for(int i = 0; i < spriteNos; i++)
        {
            spriteBitmap.eraseColor(Color.TRANSPARENT);
            // With the help sheet (5 columns, 400x240 frames), i = 7 gives row 1 and column 2, so
            // the source rect runs from (800, 240) to (1200, 480).
            int rowToCopy = i / columns;
            int columnToCopy = i % columns;
            spriteCanvas.drawBitmap(img,
                    new Rect(columnToCopy * sprite_size.x,
                            rowToCopy * sprite_size.y,
                            columnToCopy * sprite_size.x + sprite_size.x,
                            rowToCopy  * sprite_size.y + sprite_size.y),
                    new Rect(0, 0, sprite_size.x, sprite_size.y),
                    null);
            textureArray[i] = OpenGLUtils.LoadTexture(spriteBitmap, false);
        }
        // Both bitmaps are recycled only after every frame has been uploaded.
        spriteBitmap.recycle();
        img.recycle();
    }


    /**
     * Each image is decoded and passed to LoadTexture with true. An IOException partway through
     * skips all later images and leaves their slots at 0.
     */
    public void loadCommonTextures() {

        try {

            Bitmap img = null;

            img = BitmapFactory.decodeStream(assetManager.open("img/common/back_button.png"));
            commonTextures[BACK_BTN] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/common/pause_button.png"));
            commonTextures[PAUSE_BTN] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/common/yes_button.png"));
            commonTextures[YES_BTN] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/common/sound_on_button.png"));
            commonTextures[SOUND_BUTTON_ON] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/common/sound_off_button.png"));
            commonTextures[SOUND_BUTTON_OFF] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/common/transparent_cover.png"));
            commonTextures[TRANSPARENT_COVER] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/common/progress_animation_circle.png"));
            commonTextures[PROGRESS_ANIMATION_CIRCLE] = OpenGLUtils.LoadTexture(img, true);

        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Deletes all seven ids. The array keeps the old values afterwards, so load again before
     * drawing with them.
     */
    public void unloadCommonTextures() {
        GLES20.glDeleteTextures(commonTextures.length, commonTextures, 0);
    }




    public void loadStartScreenTextures() {

        try {

            Bitmap img = null;

            img = BitmapFactory.decodeStream(assetManager.open("img/start_screen/start_screen_bg.png"));
            startScreenTextures[START_SCREEN_BG] = OpenGLUtils.LoadTexture(img, true);

        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public void unloadStartScreenTextures() {
        GLES20.glDeleteTextures(startScreenTextures.length, startScreenTextures, 0);

    }




    /**
     * Loads four textures in the order of their constants, and a failed asset skips the ones after
     * it.
     */
    public void loadCreditScreenTextures() {

        try {

            Bitmap img = null;

            img = BitmapFactory.decodeStream(assetManager.open("img/credit_screen/credit_screen_bg.png"));
            creditScreenTextures[CREDIT_SCREEN_BG] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/credit_screen/credit_logo.png"));
            creditScreenTextures[CREDIT_LOGO] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/credit_screen/credit_name1.png"));
            creditScreenTextures[CREDIT_NAME1] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/credit_screen/credit_name2.png"));
            creditScreenTextures[CREDIT_NAME2] = OpenGLUtils.LoadTexture(img, true);

        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public void unloadCreditScreenTextures() {
        GLES20.glDeleteTextures(creditScreenTextures.length, creditScreenTextures, 0);

    }




    /**
     * Each slot is set by its constant, so the order of the lines does not matter, except that an
     * IOException skips every image below the failing one.
     */
    public void loadPlayScreenTextures() {

        try {

            Bitmap img = null;

            img = BitmapFactory.decodeStream(assetManager.open("img/play_screen/play_screen_bg.png"));
            playScreenTextures[PLAY_SCREEN_BG] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/play_screen/panda_left.png"));
            playScreenTextures[PANDA_LEFT] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/play_screen/panda_right.png"));
            playScreenTextures[PANDA_RIGHT] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/play_screen/panda_jumping_left.png"));
            playScreenTextures[PANDA_JUMPING_LEFT] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/play_screen/panda_jumping_right.png"));
            playScreenTextures[PANDA_JUMPING_RIGHT] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/play_screen/panda_stuck_left.png"));
            playScreenTextures[PANDA_STUCK_LEFT] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/play_screen/panda_stuck_right.png"));
            playScreenTextures[PANDA_STUCK_RIGHT] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/play_screen/panda_falling_left.png"));
            playScreenTextures[PANDA_FALLING_LEFT] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/play_screen/panda_falling_right.png"));
            playScreenTextures[PANDA_FALLING_RIGHT] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/play_screen/bamboo.png"));
            playScreenTextures[BAMBOO] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/play_screen/branch_left.png"));
            playScreenTextures[BRANCH_LEFT] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/play_screen/branch_right.png"));
            playScreenTextures[BRANCH_RIGHT] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/play_screen/honey.png"));
            playScreenTextures[HONEY] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/play_screen/cloud_1_1.png"));
            playScreenTextures[CLOUD_1_1] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/play_screen/cloud_1_2.png"));
            playScreenTextures[CLOUD_1_2] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/play_screen/cloud_1_3.png"));
            playScreenTextures[CLOUD_1_3] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/play_screen/cloud_2_1.png"));
            playScreenTextures[CLOUD_2_1] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/play_screen/cloud_2_2.png"));
            playScreenTextures[CLOUD_2_2] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/play_screen/cloud_2_3.png"));
            playScreenTextures[CLOUD_2_3] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/play_screen/cloud_3_1.png"));
            playScreenTextures[CLOUD_3_1] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/play_screen/cloud_3_2.png"));
            playScreenTextures[CLOUD_3_2] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/play_screen/cloud_3_3.png"));
            playScreenTextures[CLOUD_3_3] = OpenGLUtils.LoadTexture(img, true);

        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }

    }

    public void unloadPlayScreenTextures() {
        // Deletes all 22 ids, including those of clouds and panda poses that a partial load may
        // have left at 0.
        GLES20.glDeleteTextures(playScreenTextures.length, playScreenTextures, 0);
    }




    public void loadScoreScreenTextures() {

        try {

            Bitmap img = null;

            // Loads score_screen_bg_no_sign_in.png as the only score screen background.
            img = BitmapFactory.decodeStream(assetManager.open("img/score_screen/score_screen_bg_no_sign_in.png"));
            scoreScreenTextures[SCORE_SCREEN_BG] = OpenGLUtils.LoadTexture(img, true);

        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public void unloadScoreScreenTextures() {
        GLES20.glDeleteTextures(scoreScreenTextures.length, scoreScreenTextures, 0);

    }




    /**
     * Fills slots 0 to 2 of settingsPopupTextures. A failure on the background skips both
     * sound-state images.
     */
    public void loadSettingsPopupTextures() {

        try {

            Bitmap img = null;

            img = BitmapFactory.decodeStream(assetManager.open("img/settings_popup/settings.png"));
            settingsPopupTextures[SETTINGS_POPUP_BG] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/settings_popup/settings_on.png"));
            settingsPopupTextures[SETTINGS_SOUND_ON] = OpenGLUtils.LoadTexture(img, true);

            img = BitmapFactory.decodeStream(assetManager.open("img/settings_popup/settings_off.png"));
            settingsPopupTextures[SETTINGS_SOUND_OFF] = OpenGLUtils.LoadTexture(img, true);

        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public void unloadSettingsPopupTextures() {
        GLES20.glDeleteTextures(settingsPopupTextures.length, settingsPopupTextures, 0);

    }




    /**
     * The background load and the sprite cutting are independent. createTextureSprite runs after
     * the catch, so a missing background still lets the 15 sprites load.
     */
    public void loadHelpPopupTextures() {

        try {

            Bitmap img = null;

            img = BitmapFactory.decodeStream(assetManager.open("img/help_popup/help_window_bg.png"));
            helpPopupTextures[HELP_POPUP_BG] = OpenGLUtils.LoadTexture(img, true);

        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
        // Three rows of five give 15 frames of 400x240, each placed in a 512x256 texture with 112
        // columns on the right and 16 rows at the bottom left transparent. The sheet must
        // therefore be at least 2000x720.
        createTextureSprite("img/help_popup/help_sprites.png",
                3,
                5,
                15,
                helpSpriteTextures,
                new Point(512, 256),
                new Point(400, 240));
    }

    /**
     * Deletes the background and all 15 sprite textures together, since loadHelpPopupTextures
     * creates both.
     */
    public void unloadHelpPopupTextures() {
        GLES20.glDeleteTextures(helpPopupTextures.length, helpPopupTextures, 0);
        GLES20.glDeleteTextures(helpSpriteTextures.length, helpSpriteTextures, 0);

    }




    /**
     * Loads the single paused popup background into slot 0.
     */
    public void loadPausedPopupTextures() {

        try {

            Bitmap img = null;

            img = BitmapFactory.decodeStream(assetManager.open("img/paused_popup/paused_popup_bg.png"));
            pausedPopupTextures[PAUSED_POPUP_BG] = OpenGLUtils.LoadTexture(img, true);

        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public void unloadPausedPopupTextures() {
        GLES20.glDeleteTextures(pausedPopupTextures.length, pausedPopupTextures, 0);

    }




    /**
     * Loads the single message popup background into slot 0.
     */
    public void loadMessagePopupTextures() {

        try {

            Bitmap img = null;

            img = BitmapFactory.decodeStream(assetManager.open("img/message_popup/message_popup_bg.png"));
            messagePopupTextures[MESSAGE_POPUP_BG] = OpenGLUtils.LoadTexture(img, true);

        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public void unloadMessagePopupTextures() {
        GLES20.glDeleteTextures(messagePopupTextures.length, messagePopupTextures, 0);

    }




    /**
     * Loads the single quit popup background into slot 0.
     */
    public void loadQuitPopupTextures() {

        try {

            Bitmap img = null;

            img = BitmapFactory.decodeStream(assetManager.open("img/quit_popup/quit_popup_bg.png"));
            quitPopupTextures[QUIT_POPUP_BG] = OpenGLUtils.LoadTexture(img, true);

        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public void unloadQuitPopupTextures() {
        GLES20.glDeleteTextures(quitPopupTextures.length, quitPopupTextures, 0);

    }



}
