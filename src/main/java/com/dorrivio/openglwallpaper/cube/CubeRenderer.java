/*
 * Renders the wallpaper with GLES 2. onSurfaceCreated reads the settings, builds the single shader
 * program, binds the shared quad's two attributes and loads every texture. onSurfaceChanged sets
 * the perspective, and onDrawFrame works out the turn angle and image step from the time since
 * creation. Every draw goes through drawQuad, which binds a texture, sets the matrix and draws the
 * same four-vertex strip: the identity matrix for the background, and a model turned by FACES for
 * each cube face. Frames reuse the GL state bound at creation, so onSurfaceCreated must run on the
 * GL thread before any frame.
 */
package com.dorrivio.openglwallpaper.cube;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.SystemClock;

import com.dorrivio.openglwallpaper.R;
import com.dorrivio.openglwallpaper.etc.AppPreferences;
import com.dorrivio.openglwallpaper.etc.Utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the chosen background full-screen and, in front of it, one turning cube or a factor by
 * factor grid of cubes, each 1/factor the size, in the single cube's place. Each face shows a cube
 * image and steps to the next image every change interval. Settings are read when the surface is
 * created.
 */
public class CubeRenderer implements GLSurfaceView.Renderer {

    /**
     * Passes the texture coordinate through and places each vertex by the single uMVPMatrix
     * uniform. With the identity matrix, the quad's corners at ±1 span the whole clip space, which
     * is how the background fills the screen.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  vTexCoord = aTexCoord;\n"
            + "  gl_Position = uMVPMatrix * aPosition;\n"
            + "}\n";

    /**
     * Colours each fragment from the bound texture alone, with no lighting, so every face shows
     * its image flat.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform sampler2D uTexture;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";

    /**
     * The front face, a triangle strip of x, y, z, u, v: a square of side 2 at z = 1, the top of
     * the image at the top. Turned by FACES it makes every face of a cube of side 2.
     */
    private static final float[] QUAD = {
            -1, -1, 1, 0, 1,
            1, -1, 1, 1, 1,
            -1, 1, 1, 0, 0,
            1, 1, 1, 1, 0
    };

    // Angle and axis that turn the front face onto each face: front, right, back, left, top, bottom.
    private static final float[][] FACES = {
            {0, 0, 1, 0}, {90, 0, 1, 0}, {180, 0, 1, 0}, {270, 0, 1, 0}, {-90, 1, 0, 0}, {90, 1, 0, 0}
    };

    // Degrees turned per millisecond at speed 1.
    private static final float TURN_RATE = 0.5f;

    private final Context context;
    /**
     * Holds QUAD in direct, native-order memory, which glVertexAttribPointer reads from outside
     * the Java heap.
     */
    private final FloatBuffer quad;
    /**
     * Set by onSurfaceChanged and multiplied into every face's matrix.
     */
    private final float[] projection = new float[16];
    /**
     * Scratch matrices rebuilt for each cube and each face, so no frame depends on the previous
     * one.
     */
    private final float[] model = new float[16];
    private final float[] face = new float[16];
    private final float[] mvp = new float[16];
    /**
     * Drawing the background with this matrix leaves the quad in clip space, covering the
     * viewport.
     */
    private final float[] identity = new float[16];

    /**
     * mvpHandle is where drawQuad uploads each draw's matrix.
     */
    private int program, mvpHandle;
    /**
     * A face picks its texture by (imageStep + face index) modulo the length of this array.
     */
    private int[] textures;
    private int backgroundTexture;
    /**
     * 1 for the single cube, otherwise the factor; the grid has this many cubes per row and per
     * column.
     */
    private int cubesPerSide;
    /**
     * distance is the z offset given to every cube, taken from the cube size setting, so it sets
     * how large the cubes appear through the perspective.
     */
    private float speed, distance;
    private long interval, startTime;

    /**
     * Recomputed every frame from the elapsed time and left readable so the tests can check the
     * turn.
     */
    float angle;
    int imageStep;

    public CubeRenderer(Context context) {
        this.context = context;
        // Four bytes per float: 20 floats take 80 bytes.
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD);
        Matrix.setIdentityM(identity, 0);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // A factor of 3.0 gives a 3 by 3 grid; the cast truncates, so 2.7 gives 2. Any cube type
        // other than multi gives one cube.
        cubesPerSide = AppPreferences.getLongSharedPreference(context, AppPreferences.KEY_CUBE_TYPE, AppPreferences.DEFAULT_CUBE_TYPE) == AppPreferences.CUBE_TYPE_MULTI
                ? (int) AppPreferences.getFloatSharedPreference(context, AppPreferences.KEY_CUBE_FACTOR, AppPreferences.DEFAULT_CUBE_FACTOR) : 1;
        speed = AppPreferences.getFloatSharedPreference(context, AppPreferences.KEY_CUBE_SPEED, AppPreferences.DEFAULT_CUBE_SPEED);
        distance = AppPreferences.getFloatSharedPreference(context, AppPreferences.KEY_CUBE_SIZE, AppPreferences.DEFAULT_CUBE_SIZE);
        interval = AppPreferences.getLongSharedPreference(context, AppPreferences.KEY_CUBE_IMAGE_CHANGE_INTERVAL, AppPreferences.DEFAULT_IMAGE_CHANGE_INTERVAL);
        int background = (int) AppPreferences.getLongSharedPreference(context, AppPreferences.KEY_WALLPAPER_BACKGROUND_INDEX, 0);

        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        // Locations are looked up after linking, since only a linked program has them.
        mvpHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        int positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord");
        // The program and the quad stay the same for every frame, so they are bound once here.
        GLES20.glUseProgram(program);
        quad.position(0);
        // The stride of 20 bytes is 5 floats of 4 bytes each. The pointer starts at the buffer's
        // current position, here the first vertex's x.
        GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 20, quad);
        GLES20.glEnableVertexAttribArray(positionHandle);
        // Moving to float 3 skips x, y and z, so the coordinate pointer starts at the first
        // vertex's u and strides to each next u.
        quad.position(3);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 20, quad);
        GLES20.glEnableVertexAttribArray(texCoordHandle);

        textures = TextureHelper.loadTexture(context, Utils.getCubeImages(context));
        backgroundTexture = loadBackground(Utils.getImagesArray(context, R.array.backgrounds)[background]);

        GLES20.glClearColor(0f, 0f, 0f, 1f);
        // Back faces are culled with the default counter-clockwise front. QUAD's first triangle
        // runs counter-clockwise seen from +z, so each face is kept only while it points at the
        // camera.
        GLES20.glEnable(GLES20.GL_CULL_FACE);
        // Time zero for angle and imageStep: both restart whenever the surface is created again.
        startTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // A 45-degree vertical view with near 1 and far 20, so only points 1 to 20 units in front
        // of the camera are drawn. For example, 480 by 800 gives an aspect of 0.6.
        Matrix.perspectiveM(projection, 0, 45f, (float) width / height, 1f, 20f);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        long elapsed = SystemClock.uptimeMillis() - startTime;
        // At speed 1, 1000 ms gives 1000 × 1 × 0.5 = 500 degrees; the angle grows linearly with
        // time and speed.
        angle = elapsed * speed * TURN_RATE;
        // Integer division: with an interval of 2500, 2499 ms gives step 0 and 2500 ms gives step
        // 1.
        imageStep = (int) (elapsed / interval);

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Without the depth test the background writes no depth, so the cleared depth stays and
        // every cube lands in front of it.
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        drawQuad(identity, backgroundTexture);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        // Each cell's width within the 2-unit span. For factor 3 the cell is 2/3, and the centres
        // fall at -2/3, 0 and 2/3, with rows running from the top down.
        float cell = 2f / cubesPerSide;
        for (int row = 0; row < cubesPerSide; row++) {
            for (int column = 0; column < cubesPerSide; column++) {
                Matrix.setIdentityM(model, 0);
                Matrix.translateM(model, 0, -1 + cell * (column + 0.5f), 1 - cell * (row + 0.5f), distance);
                // Scaling by 1/factor makes each cube's side of 2 equal the cell width, for
                // example 2/3 for factor 3.
                Matrix.scaleM(model, 0, 1f / cubesPerSide, 1f / cubesPerSide, 1f / cubesPerSide);
                // Applied to vertices last-to-first, the cube turns about its own centre first,
                // then is scaled, then moved to its cell. The axis (1, 1, 0) is the diagonal of
                // the x-y plane.
                Matrix.rotateM(model, 0, angle, 1f, 1f, 0f);
                for (int i = 0; i < FACES.length; i++) {
                    // Writes into face, leaving model unchanged, so all six faces start from the
                    // same cube transform.
                    Matrix.rotateM(face, 0, model, 0, FACES[i][0], FACES[i][1], FACES[i][2], FACES[i][3]);
                    Matrix.multiplyMM(mvp, 0, projection, 0, face, 0);
                    // With 3 images at step 0, the faces show 0,1,2,0,1,2; at step 1 they show
                    // 1,2,0,1,2,0, so each face moves on by one image.
                    drawQuad(mvp, textures[(imageStep + i) % textures.length]);
                }
            }
        }
    }

    /**
     * Relies on the program and attribute pointers bound in onSurfaceCreated; four strip vertices
     * make the two triangles of one square.
     */
    private void drawQuad(float[] matrix, int texture) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniformMatrix4fv(mvpHandle, 1, false, matrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Compiles the source into a new shader object of the given type and returns its handle for
     * attaching.
     */
    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    // Background images need not have power-of-two sides, so they get no mipmaps and clamp at
    // the edges, as GLES 2 requires.
    private int loadBackground(int drawableId) {
        int[] handle = new int[1];
        GLES20.glGenTextures(1, handle, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, handle[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        // Uploads the bitmap as mip level 0 in its own format. GL keeps its own copy, so the
        // bitmap can be recycled right after.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
        return handle[0];
    }
}
