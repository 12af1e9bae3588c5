/*
 * Runs one round of the sliding game. The constructor builds the scene from queued layout data,
 * update() advances the panda each frame, and onTouchEvent() turns taps and drags into flip and
 * jump requests. Touch handling only sets the flags hasToChangePandaFace, jumpInvoked and
 * jumpSide, which the next update() consumes, so input and the frame step meet through those
 * fields. Each frame, update() moves the panda and resolves its state (sliding on a bamboo,
 * jumping or falling). It then spawns bamboos and banana groups from the pending data lists as
 * they come into view, drops what scrolled past, and recenters the public static cameraOffset.
 * draw() paints back to front, and destroy() releases what the constructor built.
 */
package com.peldedex.pandaslide.screen;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.peldedex.pandaslide.GL2GameSurfaceRenderer;
import com.peldedex.pandaslide.component.play.BackgroundDynamic;
import com.peldedex.pandaslide.component.play.BackgroundStatic;
import com.peldedex.pandaslide.component.play.Bamboo;
import com.peldedex.pandaslide.component.play.BananaGroup;
import com.peldedex.pandaslide.component.play.Branch;
import com.peldedex.pandaslide.component.play.Panda;
import com.peldedex.pandaslide.component.play.ScoreDisplay;
import com.peldedex.pandaslide.component.screen.InnockButton;
import com.peldedex.pandaslide.data.BambooData;
import com.peldedex.pandaslide.data.BananaGroupData;
import com.peldedex.pandaslide.data.BranchData;
import com.peldedex.pandaslide.data.DataSource;
import com.peldedex.pandaslide.data.ItemsSetData;
import com.peldedex.pandaslide.sound.SoundManager;
import com.peldedex.pandaslide.data.TextureSource;

import java.util.ArrayList;

public class PlayScreen {

    /**
     * Added to vy once per frame, up to a vy of 20 while jumping and 50 while falling.
     */
    public static final float GRAVITY = 1.0f;
    private static final String TAG = "PlayScreen";
    /**
     * Static, and reassigned by every constructor, so building a new PlayScreen resets it to (0,
     * 0).
     */
    public static PointF cameraOffset; // keeps the panda at a fixed screen position

    private GL2GameSurfaceRenderer renderer;
    private DataSource dataSource;
    private InnockButton pauseButton;
    private ScoreDisplay scoreDisplay;

    private BackgroundStatic backgroundStatic;
    private ArrayList<Bamboo> bamboos = new ArrayList<>();

    private Panda panda;

    private ArrayList<BananaGroup> bananaGroups = new ArrayList<>();


    /**
     * The scaled point where the current drag began; its x moves forward on each jump request, so
     * a further 50-unit drag is needed for the next one.
     */
    private PointF mouseDownPoint = new PointF();

    /**
     * Raised by 0.15 on each updateDataList() call while below 10, and copied into panda.vy on
     * every landing; the constructor's first call makes it 5.15 before the panda starts.
     */
    private float slidingSpeed = 5; // initial sliding speed
    private PointF jumpVelocity = new PointF(15, 10); // x = horizontal jump velocity, y = vertical jump velocity

    /**
     * Set by a release in onTouchEvent() and cleared by update() when it flips the panda.
     */
    private boolean hasToChangePandaFace = false;
    /**
     * Pending bamboo layouts in world coordinates, kept in set order, because update() builds them
     * only from the front of the list.
     */
    private ArrayList<BambooData> bambooDataList = new ArrayList<>();
    private ArrayList<BananaGroupData> bananaGroupDataList = new ArrayList<>();
    /**
     * Indices into dataSource.itemSetDataList that updateDataList() picks from; the pool is
     * replaced at fixed call counts.
     */
    private int[] itemSetDataIndices = {0};
    /**
     * Counts updateDataList() calls, and so drives both the speed increase and the pool changes.
     */
    private int dataListUpdateCount = 0;

    /**
     * Rises by one for each 150 units the panda gets below pandaStartY, and never goes down.
     */
    public int coveredDistance = 0; // in score units!
    public int coinCount = 0;
    private ArrayList<BackgroundDynamic> floatingBackgrounds = new ArrayList<>();

    public boolean enabled = false;
    public boolean isGamePaused = false;
    public boolean isGameOver = false;
    /**
     * The panda's y on its first bamboo, used as the origin for coveredDistance.
     */
    private float pandaStartY;
    private boolean jumpInvoked = false;
    /**
     * Set by a sideways drag in onTouchEvent() and read only together with jumpInvoked.
     */
    private int jumpSide = 0; // 0 = right, 1 = left

    public PlayScreen(GL2GameSurfaceRenderer renderer) {

        this.renderer = renderer;
        this.dataSource = renderer.dataSource;

        cameraOffset = new PointF(0, 0);

        pauseButton = new InnockButton(renderer, 736, 10, renderer.textureSource.commonTextures[TextureSource.PAUSE_BTN], new RectF(0, 0, 58, 66), new RectF(0, 0, 64, 64));

        scoreDisplay = new ScoreDisplay(renderer, 605, 10);
        scoreDisplay.updateDistanceTexture(0);
        scoreDisplay.updateCoinTexture(0);

        backgroundStatic = new BackgroundStatic(renderer);

        floatingBackgrounds.add(new BackgroundDynamic(renderer, BackgroundDynamic.TYPE_LEVEL_3));
        floatingBackgrounds.add(new BackgroundDynamic(renderer, BackgroundDynamic.TYPE_LEVEL_2));
        floatingBackgrounds.add(new BackgroundDynamic(renderer, BackgroundDynamic.TYPE_LEVEL_1));

        // The first call sets the count to 1 and uses index 0, so the first set is shifted by
        // (400, 150 - 200) = (400, -50).
        updateDataList(400, 150);

        panda = new Panda(renderer);

        for (int i=0; i<bambooDataList.size(); i++) {

            BambooData bambooData = bambooDataList.get(i);
            // cameraOffset.y is still 0 here, so every queued bamboo above y 500 is built; the panda
            // needs bamboos.get(0) below, which fails if none qualifies.
            if (bambooData.y < cameraOffset.y + 500) {
                Bamboo bamboo = new Bamboo(renderer, bambooData);
                bamboos.add(bamboo);
                // Stepping i back after remove(i) keeps the loop from skipping the element that
                // shifts into slot i.
                bambooDataList.remove(i);
                i--;
            }
        }

        panda.bamboo = bamboos.get(0);
        // Places the panda so that its hand offset lands exactly on the bamboo's x.
        panda.x = panda.bamboo.x - panda.getHandX();
        pandaStartY = panda.y = panda.bamboo.y;
        panda.vy = slidingSpeed;

        enabled = true;

        renderer.soundManager.loadSounds(SoundManager.SOUND_GROUP_PLAY);
    }

    /**
     * Appends one randomly chosen ItemsSetData to the pending lists, shifted by (difx, dify) and
     * by an extra per-index lift. Every bamboo, branch and banana group is copied into a new
     * object, so the templates in dataSource are not changed here.
     */
    private void updateDataList(float difx, float dify) {

        dataListUpdateCount++;

        if (slidingSpeed < 10) {
            // The double 0.15 is cast back to float by the compound assignment. After 33 calls the
            // speed is 9.95, and the 34th call lifts it to 10.1, where it stops.
            slidingSpeed += 0.15;
        }

        // The pool changes only on exactly these counts, and in between the previous pool stays;
        // from call 26 on it stays at indices 8 to 15.
        switch (dataListUpdateCount) {
            case 2: itemSetDataIndices = new int[]{1, 2}; break;
            case 5: itemSetDataIndices = new int[]{3, 4}; break;
            case 8: itemSetDataIndices = new int[]{5, 6, 7}; break;
            case 12: itemSetDataIndices = new int[]{8, 9}; break;
            case 15: itemSetDataIndices = new int[]{10, 11, 12}; break;
            case 20: itemSetDataIndices = new int[]{13, 14, 15}; break;
            case 26: itemSetDataIndices = new int[]{8, 9, 10, 11, 12, 13, 14, 15}; break;
        }

        // Math.random() lies in [0, 1), so the floor of it times the length gives each position
        // from 0 to length-1 with equal chance.
        int randomIndex = itemSetDataIndices[(int) Math.floor(Math.random() * itemSetDataIndices.length)];

        // Moves the set up, to smaller y, by 200, 150, 100 or 90 depending on the index. Since
        // update() passes the newest bamboo's bottom as dify, the next set starts that far above
        // it and overlaps it.
        switch (randomIndex) {
            case 0: dify -= 200; break;
            case 1: dify -= 200; break;
            case 2: dify -= 200; break;
            case 3: dify -= 150; break;
            case 4: dify -= 150; break;
            case 5: dify -= 100; break;
            case 6: dify -= 100; break;
            case 7: dify -= 100; break;
            case 8: dify -= 90; break;
            case 9: dify -= 90; break;
            case 10: dify -= 90; break;
            case 11: dify -= 90; break;
            case 12: dify -= 90; break;
            case 13: dify -= 90; break;
            case 14: dify -= 90; break;
            case 15: dify -= 90; break;
        }

        // Every value in the pool, up to 15, must be a valid index into
        // dataSource.itemSetDataList.
        ItemsSetData itemsSetData = dataSource.itemSetDataList.get(randomIndex);
        for (int i=0; i<itemsSetData.bambooDataList.size(); i++) {

            BambooData bambooData = itemsSetData.bambooDataList.get(i);
            BambooData baData = new BambooData(bambooData.x + difx, bambooData.y + dify, bambooData.sizeNo);
            bambooDataList.add(baData);
            for (int j=0; j<bambooData.branches.size(); j++) {

                BranchData branchData = bambooData.branches.get(j);
                BranchData brData = new BranchData(branchData.type, branchData.jointNo);
                baData.branches.add(brData);
            }
        }
        for (int i=0; i<itemsSetData.bananaGroupDataList.size(); i++) {

            BananaGroupData bananaGroupData = itemsSetData.bananaGroupDataList.get(i);
            BananaGroupData bgData = new BananaGroupData(bananaGroupData.x + difx, bananaGroupData.y + dify, bananaGroupData.structureIndex);
            bananaGroupDataList.add(bgData);
        }
    }

    public void resume() {

        enabled = true;
        isGamePaused = false;
    }

    public void pause() {

        // With enabled false, onTouchEvent() ignores all input until resume() sets it back.
        enabled = false;
        isGamePaused = true;
    }

    /**
     * While not paused, one frame runs in this order: apply a queued flip, apply a queued jump,
     * move the panda, resolve its state, score and spawn, cull, collect bananas, then move the
     * camera. The pause button is checked even while the game is paused.
     */
    public void update() {

        if (!isGamePaused) {

            // The flip is applied here, between frames, and x is then re-aligned from the hand
            // offset read after the flip, so the hand stays on the bamboo.
            if (hasToChangePandaFace) {

                hasToChangePandaFace = false;

                panda.changeFaceSide();
                panda.x = panda.bamboo.x - panda.getHandX();
                renderer.soundManager.playSound(renderer.soundManager.sideFlipSoundID, false, 1.0f);
            }

            if (jumpInvoked) {

                jumpInvoked = false;

                // A rightward drag (jumpSide 0) launches with vx +15 and vy -10; y grows downward
                // here, so a negative vy moves the panda up against GRAVITY.
                if (jumpSide == 0) {

                    panda.vx = jumpVelocity.x;
                    panda.vy = -jumpVelocity.y;

                    panda.setFaceSide(Panda.FACE_SIDE_LEFT);
                    panda.setStatus(Panda.STATUS_JUMPING);
                }
                else {

                    panda.vx = -jumpVelocity.x;
                    panda.vy = -jumpVelocity.y;

                    panda.setFaceSide(Panda.FACE_SIDE_RIGHT);
                    panda.setStatus(Panda.STATUS_JUMPING);
                }

                renderer.soundManager.playSound(renderer.soundManager.jumpSoundID, false, 1.0f);
            }

            // Position is moved before the state checks, so the tests below recover the previous
            // position by subtracting the velocity.
            panda.x += panda.vx;
            panda.y += panda.vy;

            switch (panda.getStatus()) {

                case Panda.STATUS_ON_BAMBOO:

                    // Sliding past the bottom of its bamboo makes the panda fall.
                    if (panda.y > panda.bamboo.y + panda.bamboo.height) {

                        panda.setStatus(Panda.STATUS_FALLING);
                    }
                    else {

                        for (int i=0; i<panda.bamboo.branches.size(); i++) {

                            Branch branch = panda.bamboo.branches.get(i);

                            // Only a branch on the side the panda faces can knock it off, and only
                            // in the frame its bum crosses the branch bottom: at or below the
                            // branch now, above it one step earlier. This crossing test makes each
                            // branch hit at most once as the panda passes.
                            if (((panda.faceSide == Panda.FACE_SIDE_LEFT && branch.type == Branch.BRANCH_LEFT) || (panda.faceSide == Panda.FACE_SIDE_RIGHT && branch.type == Branch.BRANCH_RIGHT)) && panda.getBumY() >= branch.getBottomY() && panda.getBumY() - panda.vy < branch.getBottomY()) {

                                // knocked off by a branch
                                if (panda.faceSide == Panda.FACE_SIDE_LEFT) {

                                    panda.vx = -5;
                                }
                                else {

                                    panda.vx = 5;
                                }

                                panda.vy = -panda.vy; // reverse vertical velocity
                                panda.setStatus(Panda.STATUS_FALLING);
                            }
                        }
                    }

                    break;

                case Panda.STATUS_JUMPING:

                    // From a launch vy of -10, it takes 30 frames to reach the cap of 20.
                    if (panda.vy < 20) {
                        panda.vy += GRAVITY;
                    }

                    for (int i=0; i<bamboos.size(); i++) {

                        Bamboo bamboo = bamboos.get(i);

                        if (bamboo != panda.bamboo) {

                            // The hand point, despite its name, is what has to cross another
                            // bamboo.
                            PointF pBum = new PointF(panda.x + panda.getHandX(), panda.y + panda.getHandY());

                            if (pBum.y >= bamboo.y && pBum.y < bamboo.y + bamboo.height) {

                                float prevBumX = pBum.x - panda.vx;

                                // The && tests bind before ||, so this reads as a crossing to the
                                // right or a crossing to the left: the bamboo's x lies between the
                                // previous and current hand x, in the direction of travel.
                                if (panda.vx > 0 && pBum.x >= bamboo.x && prevBumX < bamboo.x || panda.vx < 0 && pBum.x <= bamboo.x && prevBumX > bamboo.x) {

                                    panda.bamboo = bamboo;

                                    panda.setStatus(Panda.STATUS_ON_BAMBOO);
                                    // Undoes the overshoot of this frame's step: the fraction of
                                    // the step past the bamboo, |dx / vx|, times vy. For example,
                                    // 6 units past with vx 15 and vy 5 takes 2 off y.
                                    panda.y -= (Math.abs((pBum.x - bamboo.x) / panda.vx) * panda.vy);

                                    panda.x = bamboo.x - panda.getHandX();

                                    panda.vx = 0;
                                    panda.vy = slidingSpeed;

                                    // Stops at the first bamboo caught, so later bamboos in the
                                    // list are not tested.
                                    break;
                                }
                            }
                        }
                    }

                    // panda.bamboo still holds the bamboo left behind unless a landing just
                    // replaced it, so drifting more than 700 units from it in x ends the jump.
                    if (Math.abs(panda.x - panda.bamboo.x) > 700) {

                        panda.setStatus(Panda.STATUS_FALLING);
                    }

                    break;

                case Panda.STATUS_FALLING:

                    // Once vy reaches 50, this else branch runs on every following frame that
                    // update() executes.
                    if (panda.vy < 50) {
                        panda.vy += GRAVITY;
                    }
                    else {

                        isGameOver = true;
                        renderer.soundManager.playSound(renderer.soundManager.gameOverSoundID, false, 2.0f);
                    }

                    break;
            }

            // Distance and spawning stop while falling or stuck.
            if (panda.getStatus() != Panda.STATUS_FALLING && panda.getStatus() != Panda.STATUS_STUCK) {

                // The int cast truncates toward zero, so 450 units below the start gives 3, and
                // any point above the start gives 0 or less.
                int distance = (int) ((panda.y-pandaStartY) / 150);

                if (distance > coveredDistance) {

                    coveredDistance = distance;
                    scoreDisplay.updateDistanceTexture(coveredDistance);
                }

                // The queue is refilled only when it is empty. The next set goes 200 to 350 units
                // left or right of the last bamboo in the list, at that bamboo's bottom, so
                // bamboos must not be empty here.
                if (bambooDataList.size() == 0) {

                    Bamboo bamboo = bamboos.get(bamboos.size()-1);
                    int rand = (int) (Math.random() * 2);
                    float dif = 200 + (float) Math.random() * 150;

                    updateDataList((rand == 0 ? bamboo.x-dif : bamboo.x+dif), bamboo.y + bamboo.height);
                }

                // Builds from the front only, and stops at the first bamboo whose on-screen y is
                // not yet under 500.
                while (bambooDataList.size() > 0) {

                    BambooData bambooData = bambooDataList.get(0);
                    if (bambooData.y + cameraOffset.y < 500) {

                        Bamboo bamboo = new Bamboo(renderer, bambooData);
                        bamboos.add(bamboo);
                        bambooDataList.remove(0);
                    }
                    else {

                        break;
                    }
                }
                // Unlike bamboos, banana groups are scanned over the whole list, and each one that
                // qualifies is built, whatever its position in the list.
                for (int i=0; i<bananaGroupDataList.size(); i++) {

                    BananaGroupData bananaGroupData = bananaGroupDataList.get(i);
                    if (bananaGroupData.y + cameraOffset.y < 500) {

                        BananaGroup bananaGroup = new BananaGroup(renderer, bananaGroupData);
                        bananaGroups.add(bananaGroup);
                        bananaGroupDataList.remove(i);
                        i--;
                    }
                }
            }

            for (int i=0; i<bamboos.size(); i++) {

                Bamboo bamboo = bamboos.get(i);
                // A bamboo is destroyed and dropped once its bottom is above the top of the view,
                // where world y equals -cameraOffset.y.
                if (bamboo.y + bamboo.height < -cameraOffset.y) {

                    bamboo.destroy();
                    bamboos.remove(i);
                    i--;
                }
            }
            for (int i=0; i<bananaGroups.size(); i++) {

                BananaGroup bananaGroup = bananaGroups.get(i);
                if (bananaGroup.y < -cameraOffset.y) {

                    bananaGroup.checkForScreenOut(-cameraOffset.y);
                }
                // Touches are tested only while the group's y is above the panda's bum; each touch
                // adds to coinCount and refreshes the coin texture.
                if (bananaGroup.y < panda.getBumY()) {

                    int coinsTouched = bananaGroup.checkForPandaTouch(panda.getRect());
                    if (coinsTouched > 0) {

                        coinCount += coinsTouched;
                        renderer.soundManager.playSound(renderer.soundManager.coinGotSoundID, false, 1.0f);

                        Log.d(TAG, "coinCount: " +coinCount);
                        scoreDisplay.updateCoinTexture(coinCount);
                    }
                }
                // Removed from the list once isFilled() returns false.
                if (!bananaGroup.isFilled()) {

                    Log.d(TAG, "banana group removed");
                    bananaGroups.remove(i);
                    i--;
                }
            }

            // The camera moves after the world update so that the panda's center maps to (400,
            // 150). The frame's change in offset is handed to each moving layer.
            PointF prevCameraOffset = new PointF(cameraOffset.x, cameraOffset.y);

            cameraOffset.x = 400 - panda.getCenterX();
            cameraOffset.y = 150 - panda.getCenterY();

            PointF pointF = new PointF(cameraOffset.x - prevCameraOffset.x, cameraOffset.y - prevCameraOffset.y);

            for (int i=0; i<floatingBackgrounds.size(); i++) {

                BackgroundDynamic background = floatingBackgrounds.get(i);
                background.move(renderer, pointF);
            }
        }

        // Checked outside the pause guard; a press pauses the game and also disables touch input.
        if (pauseButton.getIsTouched()) {

            isGamePaused = true;
            enabled = false;

            pauseButton.update();
        }
    }

    /**
     * Painter's order: the static background, the moving layers in list order (level 3, 2, 1),
     * bamboos, banana groups, the panda, then the pause button and score on top. The alpha uniform
     * is first reset to fully opaque.
     */
    public void draw(GL2GameSurfaceRenderer renderer) {

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glUniform1f(renderer.iAlpha, 1.0f);

        backgroundStatic.draw(renderer);

        for (int i=0; i<floatingBackgrounds.size(); i++) {

            BackgroundDynamic background = floatingBackgrounds.get(i);
            background.draw(renderer);
        }

        for (int i=0; i<bamboos.size(); i++) {

            Bamboo bamboo = bamboos.get(i);
            bamboo.draw(renderer);
        }

        for (int i=0; i<bananaGroups.size(); i++) {

            BananaGroup bananaGroup = bananaGroups.get(i);
            bananaGroup.draw(renderer);
        }

        panda.draw(renderer);

        pauseButton.draw(renderer);

        scoreDisplay.draw(renderer);
    }

    public void onTouchEvent(MotionEvent event) {

        if (enabled) {

            PointF pointF = renderer.getScaledTouchLocation(event.getX(), event.getY());
            pauseButton.onTouchEvent(event.getAction(), pointF);

            // A touch that lands on the pause button is not treated as a flip or a jump.
            if (!pauseButton.getIsTouched()) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_UP:

                        // A release after a jump drag does not flip: jumpInvoked blocks it until
                        // update() consumes the request, and by then the panda's status has been
                        // set to jumping.
                        if (panda.getStatus() == Panda.STATUS_ON_BAMBOO && !jumpInvoked) {

                            hasToChangePandaFace = true;
                        }

                        break;

                    case MotionEvent.ACTION_DOWN:

                        mouseDownPoint.x = pointF.x;
                        mouseDownPoint.y = pointF.y;

                        // A new press drops any jump request that update() has not yet consumed.
                        jumpInvoked = false;

                        break;

                    case MotionEvent.ACTION_MOVE:

                        if (panda.getStatus() == Panda.STATUS_ON_BAMBOO) {

                            // The threshold is 50 scaled units. Moving mouseDownPoint.x to the
                            // current point means one long drag can queue a further jump after
                            // each additional 50 units.
                            if (pointF.x > mouseDownPoint.x + 50) {

                                jumpInvoked = true;
                                jumpSide = 0; // means right side
                                mouseDownPoint.x = pointF.x;
                            }
                            else if (pointF.x < mouseDownPoint.x - 50) {

                                jumpInvoked = true;
                                jumpSide = 1; // means left side
                                mouseDownPoint.x = pointF.x;
                            }
                        }

                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Releases the layers, bamboos, banana groups, panda, pause button and score display, and
     * unloads the play sound group that the constructor loaded.
     */
    public void destroy() {

        backgroundStatic.destroy();

        for (int i=0; i<floatingBackgrounds.size(); i++) {

            BackgroundDynamic background = floatingBackgrounds.get(i);
            background.destroy();
        }

        for (int i=0; i<bamboos.size(); i++) {

            Bamboo bamboo = bamboos.get(i);
            bamboo.destroy();
        }

        for (int i=0; i<bananaGroups.size(); i++) {

            BananaGroup bananaGroup = bananaGroups.get(i);
            bananaGroup.destroy();
        }

        panda.destroy();

        pauseButton.destroy();

        scoreDisplay.destroy();

        renderer.soundManager.unloadSounds(SoundManager.SOUND_GROUP_PLAY);
    }
}
