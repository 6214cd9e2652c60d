/*
 * Drives CubeRenderer on the host with GLES20 shadowed. RecordingGLES20 hands out texture handles
 * and logs the texture bound at each draw, so a frame becomes a list: the background first, then
 * each face in cube and face order. start stores the given number of images as the cube list, then
 * creates and sizes the surface, so settings must be stored before calling it. frame moves the
 * clock and draws one frame.
 */
package com.dorrivio.openglwallpaper.cube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;

import com.dorrivio.openglwallpaper.TestHelper;
import com.dorrivio.openglwallpaper.etc.AppPreferences;
import com.dorrivio.openglwallpaper.etc.BitmapHelper;
import com.dorrivio.openglwallpaper.etc.Utils;
import com.dorrivio.openglwallpaper.widgetwallpaper.CubeWallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CubeRendererTest.RecordingGLES20.class)
public class CubeRendererTest {

    /** GLES20 of the host: hands out texture handles and records the texture of each draw. */
    @Implements(GLES20.class)
    public static class RecordingGLES20 {
        /**
         * Static and shared by every renderer; frame clears it before each draw.
         */
        static final List<Integer> drawn = new ArrayList<>();
        private static int textures, bound;

        @Implementation
        protected static void glGenTextures(int n, int[] handles, int offset) {
            // Handles count up from 1 and are never reused within a run, so every texture gets its
            // own non-zero handle.
            for (int i = 0; i < n; i++) handles[offset + i] = ++textures;
        }

        @Implementation
        protected static void glBindTexture(int target, int texture) {
            // Remembering the last binding lets each draw record the texture it used.
            bound = texture;
        }

        @Implementation
        protected static void glDrawArrays(int mode, int first, int count) {
            drawn.add(bound);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private CubeRenderer start(int images) throws Exception {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < images; i++) {
            // Each image is a 30 by 20 PNG named by its index, so a later call overwrites earlier
            // files of the same name.
            paths.add(TestHelper.image(new File(app.getFilesDir(), i + ".png"), 30, 20).getPath());
        }
        Utils.setCubeImages(app, paths);
        CubeRenderer renderer = new CubeRenderer(app);
        // The renderer ignores the GL and config arguments, so nulls are enough. 480 by 800 gives
        // an aspect of 0.6.
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 480, 800);
        return renderer;
    }

    // The textures drawn by a frame drawn after millis more: the background first, then each face.
    private static List<Integer> frame(CubeRenderer renderer, long millis) {
        // Moves the uptime clock the renderer reads; 0 ms draws again at the same moment.
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        RecordingGLES20.drawn.clear();
        renderer.onDrawFrame(null);
        // Copied because the next frame clears the shared list.
        return new ArrayList<>(RecordingGLES20.drawn);
    }

    @Test
    public void engineStartsAndRendererDrawsBackgroundAndTexturedCube() throws Exception {
        // Runs the engine through create, hide, show and destroy, which passes if none of them
        // throws.
        WallpaperService.Engine engine = Robolectric.setupService(CubeWallpaperService.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        engine.onDestroy();

        List<Integer> drawn = frame(start(2), 0);
        // One background plus six faces of a single cube.
        assertEquals(7, drawn.size());
        List<Integer> faces = drawn.subList(1, 7);
        // With 2 images at step 0, the faces alternate between the two textures, and the
        // background uses a third handle.
        assertEquals(2, new HashSet<>(faces).size());
        assertFalse(faces.contains(drawn.get(0)));
    }

    @Test
    public void turnGrowsWithTimeAndSpeed() throws Exception {
        float[] turned = new float[3];
        float[] speeds = {AppPreferences.DEFAULT_CUBE_SPEED_SLOW, AppPreferences.DEFAULT_CUBE_SPEED, AppPreferences.DEFAULT_CUBE_SPEED_FAST};
        for (int i = 0; i < speeds.length; i++) {
            AppPreferences.setFloatSharedPreference(app, AppPreferences.KEY_CUBE_SPEED, speeds[i]);
            CubeRenderer renderer = start(1);
            frame(renderer, 1000);
            // The absolute value keeps the check independent of the angle's sign.
            turned[i] = Math.abs(renderer.angle);
            frame(renderer, 1000);
            // The angle is linear in time: 2000 ms must give twice the 1000 ms angle.
            assertEquals(2 * turned[i], Math.abs(renderer.angle), 0.01f);
        }
        assertTrue(Arrays.toString(turned), 0 < turned[0] && turned[0] < turned[1] && turned[1] < turned[2]);
    }

    @Test
    public void facesStepToTheNextImageEveryInterval() throws Exception {
        AppPreferences.setLongSharedPreference(app, AppPreferences.KEY_CUBE_IMAGE_CHANGE_INTERVAL, AppPreferences.DEFAULT_IMAGE_CHANGE_INTERVAL_FAST);
        CubeRenderer renderer = start(3);
        List<Integer> first = frame(renderer, 0);
        // The draws at 0 ms and 2499 ms match, and one more millisecond moves every face on by one
        // step.
        assertEquals(first, frame(renderer, 2499));
        List<Integer> next = frame(renderer, 1);
        // With 3 images, step 1 gives face 0 image 1, which face 1 showed at step 0.
        assertEquals(first.get(2), next.get(1));
        // At step 1, face 5 shows (1 + 5) mod 3 = 0, the image face 0 showed at step 0.
        assertEquals(first.get(1), next.get(6));
        assertNotEquals(first.get(1), next.get(1));
    }

    @Test
    public void multiDrawsFactorByFactorCubes() throws Exception {
        AppPreferences.setLongSharedPreference(app, AppPreferences.KEY_CUBE_TYPE, AppPreferences.CUBE_TYPE_MULTI);
        AppPreferences.setFloatSharedPreference(app, AppPreferences.KEY_CUBE_FACTOR, 3f);
        // Factor 3 gives 3 × 3 cubes of 6 faces each, plus the background: 55 draws.
        assertEquals(1 + 9 * 6, frame(start(1), 0).size());
    }

    @Test
    public void bitmapSidesArePowersOfTwoAndUnreadableFilesGiveNull() throws Exception {
        // 30 rounds up to 32, and 20 also rounds up to 32.
        Bitmap bitmap = BitmapHelper.asBitmap(TestHelper.image(new File(app.getFilesDir(), "odd.png"), 30, 20).getPath());
        assertEquals(32, bitmap.getWidth());
        assertEquals(32, bitmap.getHeight());
        // A side of 64 is already a power of two and stays 64; a missing file decodes to null.
        assertEquals(64, BitmapHelper.asBitmap(TestHelper.image(new File(app.getFilesDir(), "even.png"), 64, 5).getPath()).getWidth());
        assertNull(BitmapHelper.asBitmap(new File(app.getFilesDir(), "missing.png").getPath()));
    }
}
