/*
 * Runs the cube renderer as a live wallpaper. Each engine makes its own GLSurfaceView whose holder
 * is the engine's surface, gives it GLES 2 and a new CubeRenderer, then resumes or pauses
 * rendering as the wallpaper is shown or hidden. Destroying the engine detaches the view, which
 * stops its rendering thread.
 */
package com.dorrivio.openglwallpaper.widgetwallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.dorrivio.openglwallpaper.cube.CubeRenderer;

/**
 * The live wallpaper: a GLSurfaceView drawing with CubeRenderer on the engine's surface.
 */
public class CubeWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new CubeEngine();
    }

    class CubeEngine extends Engine {

        private WallpaperGLSurfaceView glSurfaceView;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            glSurfaceView = new WallpaperGLSurfaceView(CubeWallpaperService.this);
            // The client version must be set before setRenderer, which creates the GL context with
            // it.
            glSurfaceView.setEGLContextClientVersion(2);
            // setRenderer starts the view's GL thread, which then calls the renderer's surface and
            // frame methods.
            glSurfaceView.setRenderer(new CubeRenderer(CubeWallpaperService.this));
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                glSurfaceView.onResume();
            } else {
                // Pausing stops frames while hidden, so no GL work runs for an invisible
                // wallpaper.
                glSurfaceView.onPause();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            glSurfaceView.onDestroy();
        }

        // Draws on the engine's surface instead of a window's.
        class WallpaperGLSurfaceView extends GLSurfaceView {

            WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                // GLSurfaceView takes its surface from getHolder, so returning the engine's holder
                // makes it draw onto the wallpaper instead of a window.
                return getSurfaceHolder();
            }

            public void onDestroy() {
                // The view is never attached to a window, so detaching by hand is how its GL
                // thread gets stopped.
                super.onDetachedFromWindow();
            }
        }
    }
}
