/*
 * Collects touch input from a view and hands it to a reader in batches. onTouch turns each
 * MotionEvent into pooled TouchEvent objects with scaled integer coordinates, appends them to a
 * buffer and updates per-pointer state. getTouchEvents returns the previous batch to the pool,
 * moves the buffer into the returned list and empties the buffer. Every method locks on this
 * handler, so neither side sees a half-built list.
 */
package com.dalnenor.fw.io.input;

import android.view.MotionEvent;
import android.view.View;

import com.dalnenor.fw.util.Pool;

import java.util.ArrayList;
import java.util.List;

public class TouchHandler implements View.OnTouchListener {

    /**
     * Raw view coordinates are multiplied by these and then truncated, so x 540 with scaleX 0.5 is
     * stored as 270.
     */
    float scaleX;
    float scaleY;

    /**
     * Per-pointer state indexed by pointer id, valid for ids 0 to 19.
     */
    boolean[] isTouched = new boolean[20];
    int[] touchX = new int[20];
    int[] touchY = new int[20];

    Pool<Input.TouchEvent> touchEventPool;
    /**
     * touchEvents is the batch last returned to the reader, and touchEventsBuffer gathers new
     * events until the next getTouchEvents call.
     */
    List<Input.TouchEvent> touchEvents = new ArrayList<Input.TouchEvent>();
    List<Input.TouchEvent> touchEventsBuffer = new ArrayList<Input.TouchEvent>();

    public TouchHandler(View view, float sx, float sy) {
        Pool.PoolObjectFactory<Input.TouchEvent> factory = new Pool.PoolObjectFactory<Input.TouchEvent>() {
            @Override
            public Input.TouchEvent createObject() {
                return new Input.TouchEvent();
            }
        };
        touchEventPool = new Pool<Input.TouchEvent>(factory, 100);
        // From here on the view's touches arrive in onTouch.
        view.setOnTouchListener(this);

        this.scaleX = sx;
        this.scaleY = sy;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        synchronized (this) {
            int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
            // The pointer index is packed into the action bits: for ACTION_DOWN it is 0, and for
            // the pointer variants it names the finger that went down or up.
            int pointerIndex = (motionEvent.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
            int pointerId = motionEvent.getPointerId(pointerIndex);

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Pooled objects may carry old values, so every field is set again below.
                    Input.TouchEvent downEvent = touchEventPool.newObject();
                    // event type 0: touch down
                    downEvent.type = 0;
                    downEvent.pointer = pointerId;
                    touchX[pointerId] = (int) (motionEvent.getX(pointerIndex) * scaleX);
                    touchY[pointerId] = (int) (motionEvent.getY(pointerIndex) * scaleY);
                    downEvent.x = touchX[pointerId];
                    downEvent.y = touchY[pointerId];
                    isTouched[pointerId] = true;
                    touchEventsBuffer.add(downEvent);

                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                // A cancel is handled like a lift, so a cancelled pointer reads as not touched.
                case MotionEvent.ACTION_CANCEL:
                    Input.TouchEvent upEvent = touchEventPool.newObject();
                    // event type 1: touch up
                    upEvent.type = 1;
                    upEvent.pointer = pointerId;
                    touchX[pointerId] = (int) (motionEvent.getX(pointerIndex) * scaleX);
                    touchY[pointerId] = (int) (motionEvent.getY(pointerIndex) * scaleY);
                    upEvent.x = touchX[pointerId];
                    upEvent.y = touchY[pointerId];
                    isTouched[pointerId] = false;
                    touchEventsBuffer.add(upEvent);

                    break;

                case MotionEvent.ACTION_MOVE:
                    // One move event covers all pointers, so one drag event is emitted per
                    // pointer, and isTouched is left as it is.
                    int pointerCount = motionEvent.getPointerCount();
                    for (int i = 0; i < pointerCount; i++) {
                        pointerId = motionEvent.getPointerId(i);
                        Input.TouchEvent moveEvent = touchEventPool.newObject();
                        // event type 2: drag
                        moveEvent.type = 2;
                        moveEvent.pointer = pointerId;
                        touchX[pointerId] = (int) (motionEvent.getX(i) * scaleX);
                        touchY[pointerId] = (int) (motionEvent.getY(i) * scaleY);
                        moveEvent.x = touchX[pointerId];
                        moveEvent.y = touchY[pointerId];
                        touchEventsBuffer.add(moveEvent);
                    }

                    break;
            }

            // Returning true consumes the event, so the view keeps sending the rest of the gesture
            // here.
            return true;
        }
    }

    public boolean isTouchDown(int pointerId) {

        synchronized (this) {
            // Ids outside 0 to 19 read as not touched instead of indexing past the arrays.
            if (pointerId < 0 || pointerId >= 20) {
                return false;
            } else {
                return isTouched[pointerId];
            }
        }
    }

    public int getTouchX(int pointerId) {

        synchronized (this) {
            if (pointerId < 0 || pointerId >= 20) {
                return 0;
            } else {
                return touchX[pointerId];
            }
        }
    }

    public int getTouchY(int pointerId) {

        synchronized (this) {
            if (pointerId < 0 || pointerId >= 20) {
                return 0;
            } else {
                return touchY[pointerId];
            }
        }
    }

    public List<Input.TouchEvent> getTouchEvents() {

        synchronized (this) {
            // The previous batch goes back to the pool here, so a caller must be done with the
            // last returned list before calling again, because its objects can be reused for later
            // touches.
            int len = touchEvents.size();
            for (int i = 0; i < len; i++) {
                touchEventPool.free(touchEvents.get(i));
            }
            touchEvents.clear();
            touchEvents.addAll(touchEventsBuffer);
            touchEventsBuffer.clear();

            // The same list object is returned on every call, and its contents change on the next
            // call.
            return touchEvents;
        }
    }
}
