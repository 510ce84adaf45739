// Stand-in for a device's GL render thread and its GL10, which Robolectric does not run: it calls
// the activity's Renderer methods as that thread would, on the caller's thread, with a GL10 that
// accepts every call and draws nothing (glGenTextures hands out ids).
package standin;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.View;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class RenderThread {
    /** About 60 frames a second. */
    public static final long FRAME_MILLIS = 16;

    final GLSurfaceView.Renderer renderer;
    final View view;
    final GL10 gl;
    int nextTextureId = 1;

    public RenderThread(GLSurfaceView.Renderer renderer, View view) {
        this.renderer = renderer;
        this.view = view;
        this.gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGenTextures")) {
                        int[] ids = (int[]) args[1];
                        for (int i = 0; i < (Integer) args[0]; i++) {
                            ids[(Integer) args[2] + i] = nextTextureId++;
                        }
                    }
                    Class<?> type = method.getReturnType();
                    // the default value of a primitive return type, null for the rest
                    return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
                });
    }

    /**
     * The surface is ready: created, then sized as the view is.
     */
    public void surfaceCreated() {
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, view.getWidth(), view.getHeight());
    }

    /**
     * Waits a frame's time, then draws a frame. On a device SystemClock.sleep really waits; under
     * Robolectric it moves the clock on at once.
     */
    public void drawFrame() {
        SystemClock.sleep(FRAME_MILLIS);
        renderer.onDrawFrame(gl);
    }
}
