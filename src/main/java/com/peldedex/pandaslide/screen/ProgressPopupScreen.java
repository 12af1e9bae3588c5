/*
 * Shows a busy overlay: the transparent cover with a ProgressAnimation placed at (400, 220).
 * update() advances the animation each frame, and draw() paints the cover first so the animation
 * sits on top of it.
 */
package com.peldedex.pandaslide.screen;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.peldedex.pandaslide.GL2GameSurfaceRenderer;
import com.peldedex.pandaslide.component.screen.Background;
import com.peldedex.pandaslide.component.screen.ProgressAnimation;
import com.peldedex.pandaslide.data.TextureSource;

public class ProgressPopupScreen {

    private static final String TAG = "ProgressPopupScreen";

    private GL2GameSurfaceRenderer renderer;

    private Background trBackground;
    private ProgressAnimation prAni;

    /**
     * Set true by the constructor; nothing in this class clears it.
     */
    public boolean enabled = false;

    public ProgressPopupScreen(GL2GameSurfaceRenderer renderer) {

        this.renderer = renderer;

        // Shares the transparent cover with the quit popup as a 1024x512 backdrop over the screen.
        trBackground = new Background(renderer, new PointF(0, 0), new PointF(1024, 512), renderer.textureSource.commonTextures[TextureSource.TRANSPARENT_COVER]);
        prAni = new ProgressAnimation(renderer, new PointF(400, 220));

        enabled = true;
    }

    public void update() {

        prAni.update();
    }

    public void draw(GL2GameSurfaceRenderer renderer) {

        // Selects texture unit 0 and sets the alpha uniform to opaque, so nothing set by an
        // earlier screen carries over.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha, 1.0f);

        trBackground.draw(renderer);
        prAni.draw(renderer);
    }

    public void destroy() {

        trBackground.destroy();
        prAni.destroy();
    }
}
