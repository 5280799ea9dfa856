/*
 * Holds the photo, offset and GL objects that the renderer callbacks share. setBitmap and
 * setOffset never write that state themselves: they post tasks so the writes happen on the GL
 * thread, where onDrawFrame reads them. GLSurfaceView calls onSurfaceCreated, then
 * onSurfaceChanged, then onDrawFrame once per frame. A pending photo is uploaded lazily at the
 * start of a frame, and a recreated context uploads it again. release must also run on the GL
 * thread.
 */
package viet.dev.apps.hotgirl;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The live wallpaper's OpenGL ES 2.0 renderer. It draws the current photo scaled to cover the
 * screen and, when the photo is wider than the screen, shows the part that the launcher's x offset
 * points at (0 the left edge, 1 the right edge); a preview stays centred. New state is handed to
 * the GL thread through the TaskRunner.
 */
public class OffsetHandler implements GLSurfaceView.Renderer {
    /**
     * The engine side: runs tasks on the GL thread and draws the next frame.
     */
    public interface TaskRunner {
        void postRunnable(Runnable r);

        void requestRender();
    }

    private static final String VERTEX_SHADER = "attribute vec2 aPos; attribute vec2 aTex; varying vec2 vTex;"
            + " void main() { gl_Position = vec4(aPos, 0.0, 1.0); vTex = aTex; }";
    private static final String FRAGMENT_SHADER = "precision mediump float; varying vec2 vTex; uniform sampler2D uTex;"
            + " void main() { gl_FragColor = texture2D(uTex, vTex); }";
    /**
     * Texture coordinates for the four strip corners, in the same order as positions: bottom-left,
     * bottom-right, top-left, top-right. The bottom corners take t = 1 because texImage2D puts the
     * bitmap's top row at t = 0, so this keeps the photo upright.
     */
    private static final float[] TEX_COORDS = {0, 1, 1, 1, 0, 0, 1, 0};

    /**
     * This is the nested interface above, which shadows the top-level TaskRunner class inside this
     * file.
     */
    private final TaskRunner taskRunner;
    /** Written on the GL thread. */
    public volatile float xOffset = 0.5f;
    /**
     * Set straight from the caller's thread, with no posted task and no render request. It is
     * volatile so the next frame drawn sees it, and while it is true the crop ignores xOffset.
     */
    private volatile boolean preview;
    private Bitmap photo;
    private boolean photoChanged;
    /**
     * Zero means no object yet. onSurfaceCreated makes program, upload makes texture, and release
     * sets both back to zero.
     */
    private int program;
    private int texture;
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Four (x, y) clip-space vertices, refilled every frame. Client-side vertex arrays handed to
     * glVertexAttribPointer must be direct buffers in native byte order.
     */
    private final FloatBuffer positions = floatBuffer(8);
    /**
     * Filled once here. put leaves the position at 8, so onDrawFrame rewinds it before every draw.
     */
    private final FloatBuffer texCoords = floatBuffer(8).put(TEX_COORDS);

    public OffsetHandler(Context context, TaskRunner taskRunner) {
        this.taskRunner = taskRunner;
    }

    private static FloatBuffer floatBuffer(int size) {
        return ByteBuffer.allocateDirect(size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    public void setOffset(final float xOffset) {
        // Because only the posted task writes xOffset, the GL thread is its only writer. The
        // render request that follows draws a frame at the new offset.
        taskRunner.postRunnable(() -> this.xOffset = xOffset);
        taskRunner.requestRender();
    }

    public void setBitmap(final Bitmap bitmap) {
        // No render is requested here. The photo reaches the screen on the next frame drawn, which
        // uploads it because photoChanged is set.
        taskRunner.postRunnable(() -> {
            photo = bitmap;
            photoChanged = true;
        });
    }

    /**
     * Frees the GL objects; runs on the GL thread.
     */
    public void release() {
        if (texture != 0) {
            GLES20.glDeleteTextures(1, new int[]{texture}, 0);
            texture = 0;
        }
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        // Dropping photo makes onDrawFrame stop at its guard, and it keeps a new context from
        // uploading the photo again.
        photo = null;
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        // A new context holds none of the old GL objects, so the program is built again every time
        // this runs.
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        // a new context has no texture: upload the photo again
        texture = 0;
        photoChanged = photo != null;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        surfaceWidth = width;
        surfaceHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        GLES20.glClearColor(0, 0, 0, 1);
        // Clearing first leaves a black frame whenever the guard below returns early.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (photoChanged) {
            upload();
        }
        // Nothing is drawn before a texture exists or before onSurfaceChanged has given a size; a
        // zero surface size would also break the divisions below.
        if (texture == 0 || photo == null || surfaceWidth == 0 || surfaceHeight == 0) {
            return;
        }
        // cover the surface, then move the extra width by the offset
        float scale = Math.max((float) surfaceWidth / photo.getWidth(), (float) surfaceHeight / photo.getHeight());
        float width = 2f * photo.getWidth() * scale / surfaceWidth;
        float height = 2f * photo.getHeight() * scale / surfaceHeight;
        // The overhang, width − 2, is shifted by the offset; in the example it is ≈ 3.33. xOffset
        // 0 gives left = −1, putting the left edge on screen. xOffset 1 gives left ≈ −4.33, so the
        // right edge lands at +1. A preview uses 0.5, giving ≈ −2.67. When the photo exactly fits
        // the width the overhang is 0 and the offset has no effect.
        float left = -1f - (width - 2f) * (preview ? 0.5f : xOffset);
        // The quad is always centred vertically; there is no vertical offset.
        float bottom = -height / 2f;
        positions.clear();
        positions.put(new float[]{left, bottom, left + width, bottom, left, bottom + height, left + width, bottom + height});
        positions.position(0);
        texCoords.position(0);

        GLES20.glUseProgram(program);
        // Attribute and uniform locations are looked up by name on every frame.
        int pos = GLES20.glGetAttribLocation(program, "aPos");
        int tex = GLES20.glGetAttribLocation(program, "aTex");
        GLES20.glEnableVertexAttribArray(pos);
        GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(tex);
        GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Sampler uTex reads texture unit 0, the unit made active and bound just above.
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTex"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    private void upload() {
        photoChanged = false;
        // A new photo reuses the existing texture id. A new id is generated only after
        // onSurfaceCreated or release has zeroed it.
        if (texture == 0) {
            int[] ids = new int[1];
            GLES20.glGenTextures(1, ids, 0);
            texture = ids[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Linear filtering without mipmaps, plus clamp-to-edge wrapping. In OpenGL ES 2.0 a
        // texture whose sides are not powers of two is complete only with both, and the default
        // minification filter expects mipmaps.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Uploads the bitmap into mipmap level 0 of the bound texture, taking the format from the
        // bitmap.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, photo, 0);
    }
}
