/*
 * Asks the player to confirm quitting. It draws the dimming cover and a dialog image, and places
 * two invisible touch areas over the dialog. onTouchEvent() passes each release point to both
 * buttons, and the next update() turns a touched button into an isYesButtonClicked or
 * isNoButtonClicked flag and disables further input. The flags are cleared at the start of every
 * update(), so the caller must read them after update() and before the next call.
 */
package com.peldedex.pandaslide.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.pandaslide.GL2GameSurfaceRenderer;
import com.peldedex.pandaslide.component.screen.Background;
import com.peldedex.pandaslide.component.screen.InvisibleButton;
import com.peldedex.pandaslide.data.TextureSource;

public class QuitPopupScreen {

    private static final String TAG = "QuitPopupScreen";

    private GL2GameSurfaceRenderer renderer;

    private Background trBackground;
    private Background background;
    private InvisibleButton yesButton;
    private InvisibleButton noButton;

    public boolean isYesButtonClicked = false;
    public boolean isNoButtonClicked = false;
    public boolean enabled = false;

    public QuitPopupScreen(GL2GameSurfaceRenderer renderer) {

        this.renderer = renderer;

        trBackground = new Background(renderer, new PointF(0, 0), new PointF(1024, 512), renderer.textureSource.commonTextures[TextureSource.TRANSPARENT_COVER]);
        background = new Background(renderer, new PointF(161, 176), new PointF(512, 128), renderer.textureSource.quitPopupTextures[TextureSource.QUIT_POPUP_BG]);
        yesButton = new InvisibleButton(new PointF(185, 201), new PointF(65, 78));
        noButton = new InvisibleButton(new PointF(550, 201), new PointF(65, 78));

        enabled = true;
    }

    public void update() {

        // Clearing the flags here means a click is reported for one frame only.
        isYesButtonClicked = false;
        isNoButtonClicked = false;

        // The two buttons are checked independently, so both flags could be set in the same frame.
        if (yesButton.getIsTouched()) {

            isYesButtonClicked = true;
            enabled = false;

            yesButton.update();
        }

        if (noButton.getIsTouched()) {

            isNoButtonClicked = true;
            enabled = false;

            noButton.update();
        }
    }

    public void draw(GL2GameSurfaceRenderer renderer) {

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha, 1.0f);

        // The buttons have no drawing of their own, so only the cover and the dialog image are
        // drawn.
        trBackground.draw(renderer);
        background.draw(renderer);
    }

    public void onTouchEvent(MotionEvent event) {

        // Only a release counts as a click, and its point is scaled to game coordinates before it
        // reaches the buttons.
        if (enabled && event.getAction() == MotionEvent.ACTION_UP) {

            PointF pointF = renderer.getScaledTouchLocation(event.getX(), event.getY());

            yesButton.onTouchEvent(pointF);
            noButton.onTouchEvent(pointF);
        }
    }

    public void destroy() {

        trBackground.destroy();
        background.destroy();
    }
}
