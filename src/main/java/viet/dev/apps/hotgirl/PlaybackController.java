/*
 * The contract the live wallpaper engine drives: it reports visibility, asks for the current photo
 * to be loaded again, and frees everything on release. The implementation calls back requestRender
 * when a frame should be drawn.
 */
package viet.dev.apps.hotgirl;

/**
 * Feeds the live wallpaper's photos to its renderer.
 */
public interface PlaybackController {
    void release();

    /**
     * Loads the current photo again; force reloads it even when it is already shown.
     */
    void refresh(boolean force, boolean redraw);

    void setVisible(boolean visible, boolean isPreview);

    /**
     * The engine side: draws the next frame.
     */
    interface PlaybackCallback {
        void requestRender();
    }
}
