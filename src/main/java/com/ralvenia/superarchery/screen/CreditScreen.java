/*
 * Shows a credits screen: a full-screen background, a block of credit details and a back button,
 * with the credits either scrolling upward on their own or following a finger drag. onTouchEvent
 * records the drag pointer in activePointerId and passes touches to the back button; update reads
 * both each frame. While no pointer is held, update moves the credits up by one unit per call.
 * Auto-scroll and drag both wrap the credits between GAME_SCREEN_HEIGHT and minus their height.
 * When the back button has been touched, update sets wantToBack for that one frame and clears
 * enabled, after which onTouchEvent ignores all input.
 */
package com.ralvenia.superarchery.screen;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.ralvenia.superarchery.GL2GameSurfaceRenderer;
import com.ralvenia.superarchery.component.screen.Background;
import com.ralvenia.superarchery.component.screen.CreditDetails;
import com.ralvenia.superarchery.component.screen.InnockButton;
import com.ralvenia.superarchery.data.TextureSource;

public class CreditScreen extends Screen {
    private static final String TAG = "CreditScreen";

    /**
     * Flag for the caller to poll after update; it is true only on the update that handled the
     * back button touch.
     */
    public boolean wantToBack = false;

    private Background background;
    private CreditDetails creditDetails;

    private InnockButton backButton;
    private GL2GameSurfaceRenderer renderer;



    public CreditScreen(GL2GameSurfaceRenderer renderer) {
        super();

        this.renderer = renderer;
        background = new Background(renderer, new PointF(0,0), new PointF(1024, 1024), renderer.textureSource.creditScreenTextures[TextureSource.CREDIT_SCREEN_BG]);
        backButton = new InnockButton(renderer, 16, 460, renderer.textureSource.commonTextures[TextureSource.BACK_BTN], new RectF(0,0,64,64), new RectF(0,0,64,64));
        creditDetails = new CreditDetails(renderer, new PointF(224, 200));

        enabled=true;
    }

    @Override
    public void destroy() {
    }

    public void update() {
        // Reset on every call, so a true value never carries over to the next frame.
        wantToBack = false;

        if (backButton.getIsTouched()) {
            backButton.update();
            // Clearing enabled makes onTouchEvent skip all later touches, so the credits cannot be
            // dragged once going back has started.
            enabled = false;
            wantToBack = true;
        }

        // Auto-scroll the credits upwards while not being dragged, wrapping back to the bottom
        if (activePointerId == INVALID_POINTER_ID) {
            // With a height of 600, the credits move from y = -600 to -601, the test below sees
            // -601 < -600, and they reappear at GAME_SCREEN_HEIGHT. The wrap only happens once y
            // is strictly below -height.
            creditDetails.position.y -=1;
            if (creditDetails.position.y < -creditDetails.height) {
                creditDetails.position.y = GL2GameSurfaceRenderer.GAME_SCREEN_HEIGHT;
            }
        }
    }

    public void draw(GL2GameSurfaceRenderer renderer) {
        GLES20.glEnable(GLES20.GL_BLEND);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        GLES20.glUniform1f(renderer.iAlpha, 1f);

        background.draw(renderer);
        creditDetails.draw(renderer);
        backButton.draw(renderer);

        GLES20.glDisable(GLES20.GL_BLEND);
    }

    /**
     * A value of -1 means no drag is in progress. update uses this to decide whether to
     * auto-scroll, since Android pointer ids are never negative.
     */
    private static final int INVALID_POINTER_ID = -1;
    private int activePointerId = INVALID_POINTER_ID;
    private float lastTouchY;

    public void onTouchEvent(MotionEvent e) {

        if (enabled) {
            // The raw screen coordinates are scaled to game coordinates, so the drag distances
            // match the credits' position units.
            PointF location = renderer.getScaledTouchLocation(e.getX(), e.getY());
            backButton.onTouchEvent(e.getAction(), location);

            // Masking removes the pointer-index bits, so ACTION_POINTER_UP is matched whichever
            // finger lifted. The back button still receives the unmasked action.
            switch(e.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchY = location.y;
                    activePointerId = e.getPointerId(0);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (activePointerId == INVALID_POINTER_ID) {
                        break;
                    }
                    float moveY;

                    // A pointer's index can change between events while its id stays the same, so
                    // the index is looked up again on every move.
                    int pointerIndex = e.findPointerIndex(activePointerId);
                    float y = renderer.getScaledTouchLocation(e.getX(pointerIndex), e.getY(pointerIndex)).y;

                    // If lastTouchY is 300 and the finger is now at 310, moveY is 10 and the
                    // credits shift by 10, unless the bounds below apply.
                    moveY = y - lastTouchY;

                    // A drag that would take the credits past either end jumps them to the
                    // opposite end instead, so the loop stays continuous in both directions, just
                    // as the auto-scroll wrap does.
                    if (creditDetails.position.y + moveY > GL2GameSurfaceRenderer.GAME_SCREEN_HEIGHT) {
                        creditDetails.position.y = -creditDetails.height;
                    } else if(creditDetails.position.y + moveY < -creditDetails.height) {
                        creditDetails.position.y = GL2GameSurfaceRenderer.GAME_SCREEN_HEIGHT;
                    } else {
                        creditDetails.position.y += moveY;
                    }

                    // Storing the current y makes the next move event add only the new distance,
                    // not the total since the finger went down.
                    lastTouchY = y;

                    break;
                case MotionEvent.ACTION_UP:
                    if (activePointerId == INVALID_POINTER_ID) {
                        break;
                    }
                    // Clearing the id lets update resume auto-scrolling on its next call.
                    activePointerId = INVALID_POINTER_ID;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    activePointerId = INVALID_POINTER_ID;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // For ACTION_POINTER_UP, the index of the lifted finger is held in the
                    // action's upper bits.
                    pointerIndex = (e.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                    final int pointerId = e.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // The active pointer went up; hand tracking over to the other pointer
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;

                        // The other finger takes over from its current position, so the credits do
                        // not jump by the distance between the two fingers.
                        lastTouchY = renderer.getScaledTouchLocation(e.getX(newPointerIndex), e.getY(newPointerIndex)).y;
                        activePointerId = e.getPointerId(newPointerIndex);
                    }
                    break;
            }

        }
    }
}
