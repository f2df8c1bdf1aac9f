/*
 * Records each touch position in GameSession and forwards every press, move and release to
 * GameEngine.moveCursor. A press inside the play area starts a drag. Every press also sets
 * GameEngine.pendingAction to the index of the first of three button rectangles that contains it,
 * or to 3 when none does. Returning true claims the event, so the view keeps receiving the rest of
 * the gesture.
 */
package app.game;

import ads.GameSession;
import ads.Painter;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import brabelio.worklads.MyApp;

public final class TouchListener implements View.OnTouchListener
{
    public final MyApp app;

    public TouchListener(final MyApp owner)
    {
        app = owner;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event)
    {
        final MyApp app = this.app;
        final float px = event.getX();
        final float py = event.getY();

        GameSession.touchX = Math.round(px);
        GameSession.touchY = Math.round(py);

        // Extra fingers arrive as ACTION_POINTER_DOWN, which no case handles, so for them only the
        // touch coordinates above are updated.
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                if (!GameSession.touchActive && GameSession.areaLeft < px && 0 < py && px < GameSession.areaRight && py < GameSession.areaBottom)
                {
                    GameSession.touchActive = true;
                    GameSession.touchMoved = false;
                    GameSession.dragStartX = px;
                    GameSession.dragStartY = py;

                    GameEngine.moveCursor(app, false, false);
                }

                GameEngine.pendingAction = 3;

                // buttonRects must hold at least three rectangles before the first press, and the
                // first match wins, so a press outside all three leaves pendingAction at 3.
                for (int i = 0; i < 3; ++i)
                {
                    Rect rect = Painter.buttonRects[i];
                    
                    if (rect.left < px && rect.top < py && px < rect.right && py < rect.bottom)
                    {
                        GameEngine.pendingAction = i;
                        break;
                    }
                }

                break;

            case MotionEvent.ACTION_MOVE:
                {
                    // Marks movement even when the press began outside the area and touchActive is
                    // false.
                    GameSession.touchMoved = true;
                    GameEngine.moveCursor(app, false, false);
                    break;
                }

            case MotionEvent.ACTION_UP:
                {
                    GameSession.touchActive = false;
                    GameSession.touchMoved = false;

                    GameEngine.moveCursor(app, false, false);
                    break;
                }
            }

        return true;
    }
}
