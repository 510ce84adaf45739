package com.dalnenor.fw.io.input;

import android.view.View;

import com.dalnenor.fw.util.Pool;

import java.util.ArrayList;
import java.util.List;

/**
 * Touches come from a TouchHandler on the view. Keys are queued by the activity through onKey and
 * kept the same way: a buffer that getKeyEvents swaps out.
 */
public class Input {

    /**
     * type 0: down, 1: up, 2: dragged. x and y are view pixels times the handler's scale.
     */
    public static class TouchEvent {
        public int type;
        public int pointer;
        public int x, y;
    }

    /**
     * type 0: down, 1: up. keyCode is android.view.KeyEvent's, 4 for Back.
     */
    public static class KeyEvent {
        public int type;
        public int keyCode;
    }

    TouchHandler touchHandler;

    Pool<KeyEvent> keyEventPool;
    List<KeyEvent> keyEvents = new ArrayList<KeyEvent>();
    List<KeyEvent> keyEventsBuffer = new ArrayList<KeyEvent>();

    public Input(View view, float scaleX, float scaleY) {
        touchHandler = new TouchHandler(view, scaleX, scaleY);
        Pool.PoolObjectFactory<KeyEvent> factory = new Pool.PoolObjectFactory<KeyEvent>() {
            @Override
            public KeyEvent createObject() {
                return new KeyEvent();
            }
        };
        keyEventPool = new Pool<KeyEvent>(factory, 100);
    }

    public void onKey(int type, int keyCode) {
        synchronized (this) {
            KeyEvent keyEvent = keyEventPool.newObject();
            keyEvent.type = type;
            keyEvent.keyCode = keyCode;
            keyEventsBuffer.add(keyEvent);
        }
    }

    public List<TouchEvent> getTouchEvents() {
        return touchHandler.getTouchEvents();
    }

    /**
     * Like getTouchEvents: the returned list and its events stay valid only until the next call.
     */
    public List<KeyEvent> getKeyEvents() {
        synchronized (this) {
            int len = keyEvents.size();
            for (int i = 0; i < len; i++) {
                keyEventPool.free(keyEvents.get(i));
            }
            keyEvents.clear();
            keyEvents.addAll(keyEventsBuffer);
            keyEventsBuffer.clear();
            return keyEvents;
        }
    }
}
