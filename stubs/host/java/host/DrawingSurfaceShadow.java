/*
 * Stand-in for the device's drawing surface, which is the host's part and not the app's. Under
 * Robolectric a SurfaceView's holder has no surface, so a render thread that checks
 * getSurface().isValid() dies. This shadow's holder hands out a valid Surface and a Canvas over a
 * Bitmap the size of the view. robolectric.properties registers it for the tests and the start;
 * like the device, a caller reports the surface created once the view is laid out.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class DrawingSurfaceShadow extends ShadowSurfaceView {

    private final DrawingHolder drawingHolder = new DrawingHolder();

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return drawingHolder;
    }

    private class DrawingHolder extends FakeSurfaceHolder {
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }
        };
        private Bitmap bitmap;

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public synchronized Canvas lockCanvas() {
            // Never null, unlike a real holder before its surface has a size; 1 x 1 at least.
            int width = Math.max(1, realView.getWidth());
            int height = Math.max(1, realView.getHeight());
            if (bitmap == null || bitmap.getWidth() != width || bitmap.getHeight() != height) {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(bitmap);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }
    }
}
