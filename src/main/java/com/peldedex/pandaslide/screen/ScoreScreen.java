/*
 * Shows the result of a finished run. A full-screen background carries three ScoreText values
 * built once from the constructor's numbers, and two invisible touch areas act as play-again and
 * home buttons. As in the quit popup, onTouchEvent() feeds release points to the buttons, and
 * update() turns a touched button into a pressed flag that lasts one frame while disabling further
 * input. enabled starts true, so the screen accepts touches as soon as it is built.
 */
package com.peldedex.pandaslide.screen;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.peldedex.pandaslide.GL2GameSurfaceRenderer;
import com.peldedex.pandaslide.component.screen.Background;
import com.peldedex.pandaslide.component.screen.InvisibleButton;
import com.peldedex.pandaslide.component.screen.ScoreText;
import com.peldedex.pandaslide.data.TextureSource;

public class ScoreScreen {

    private static final String TAG = "ScoreScreen";

    private GL2GameSurfaceRenderer renderer;

    private Background bg;
    private InvisibleButton playAgainButton;
    private InvisibleButton homeButton;

    private ScoreText scoreText;
    private ScoreText distanceText;
    private ScoreText honeyPotsText;

    /**
     * Cleared at the start of every update(), so the caller must read them between update() calls.
     */
    public boolean isPlayAgainButtonPressed = false;
    public boolean isSubmitScoreButtonPressed = false;
    public boolean isHighScoreButtonPressed = false;
    public boolean isHomeButtonPressed = false;

    public boolean enabled = true;

    public ScoreScreen(GL2GameSurfaceRenderer renderer, int score, int distance, int honeyPots) {

        this.renderer = renderer;

        bg = new Background(renderer, new PointF(0, 0), new PointF(1024, 512), renderer.textureSource.scoreScreenTextures[TextureSource.SCORE_SCREEN_BG]);
        playAgainButton = new InvisibleButton(new PointF(11, 264), new PointF(210, 85));
        homeButton = new InvisibleButton(new PointF(584, 264), new PointF(201, 85));

        // The numbers are turned into text once, here, so later changes to the run's values do not
        // appear on this screen.
        scoreText = new ScoreText(renderer, 413, 160, 2, 32, String.valueOf(score));

        distanceText = new ScoreText(renderer, 523, 205, 1, 24, String.valueOf(distance));

        honeyPotsText = new ScoreText(renderer, 523, 242, 1, 24, String.valueOf(honeyPots));
    }

    public void update() {

        isPlayAgainButtonPressed = false;
        isSubmitScoreButtonPressed = false;
        isHighScoreButtonPressed = false;
        isHomeButtonPressed = false;

        // Each button is checked on its own, so both flags could come out true in the same frame.
        if (playAgainButton.getIsTouched()) {

            isPlayAgainButtonPressed = true;
            enabled = false;

            playAgainButton.update();
        }
        if (homeButton.getIsTouched()) {

            isHomeButtonPressed = true;
            enabled = false;

            homeButton.update();
        }
    }

    public void draw(GL2GameSurfaceRenderer renderer) {

        // Selects texture unit 0 and sets the alpha uniform to opaque before painting the
        // background and then the three texts over it.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha, 1.0f);

        bg.draw(renderer);
        scoreText.draw(renderer);
        distanceText.draw(renderer);
        honeyPotsText.draw(renderer);
    }

    public void onTouchEvent(MotionEvent event) {

        // Only a release is passed on, scaled to game coordinates and offered to both buttons.
        if (enabled && event.getAction() == MotionEvent.ACTION_UP) {

            PointF pointF = renderer.getScaledTouchLocation(event.getX(), event.getY());

            playAgainButton.onTouchEvent(pointF);
            homeButton.onTouchEvent(pointF);
        }
    }

    public void destroy() {

        bg.destroy();
        scoreText.destroy();
        distanceText.destroy();
        honeyPotsText.destroy();
    }
}
