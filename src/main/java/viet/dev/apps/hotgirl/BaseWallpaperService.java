/*
 * Runs live-wallpaper engines that draw with OpenGL ES through a GLSurfaceView pointed at the
 * engine's surface. The service listens on the app's event bus from onCreate to onDestroy and sets
 * is_live_wallpaper_active when an engine reports itself active. Each engine builds its surface
 * view in onCreate, so the GL setters must come after that. The client version and config chooser
 * go before setRenderer, and setRenderMode, requestRender and queueEvent after it.
 */
package viet.dev.apps.hotgirl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A wallpaper service whose engines draw with OpenGL ES: BaseEngine runs a GLSurfaceView (its GL
 * thread and EGL set-up) on the engine's own surface. The service marks the live wallpaper active
 * when an engine reports it.
 */
public abstract class BaseWallpaperService extends WallpaperService {
    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered before super, so no event arrives during teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The engine clears the flag itself when it goes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WallpaperVisibilityEvent event) {
        if (event.active) {
            // Only sets the flag; an inactive event leaves it unchanged.
            AppPrefs.get(this).putBoolean("is_live_wallpaper_active", true);
        }
    }

    public class BaseEngine extends Engine {
        /**
         * Null until onCreate.
         */
        private EngineSurfaceView surfaceView;

        /**
         * A GLSurfaceView that renders on the engine's surface instead of a window's.
         */
        private class EngineSurfaceView extends GLSurfaceView {
            EngineSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                // The GL thread takes its surface callbacks from this holder, so it draws on the
                // wallpaper surface.
                return getSurfaceHolder();
            }

            void destroy() {
                // GLSurfaceView stops its GL thread when it is detached; this view is never
                // attached to a window, so the step is called directly.
                super.onDetachedFromWindow();
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            surfaceView = new EngineSurfaceView(BaseWallpaperService.this);
        }

        /**
         * Stops the GL thread: events queued after this are not run.
         */
        @Override
        public void onDestroy() {
            super.onDestroy();
            surfaceView.destroy();
        }

        public void setEglContextClientVersion(int version) {
            surfaceView.setEGLContextClientVersion(version);
        }

        public void setEglConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
            surfaceView.setEGLConfigChooser(red, green, blue, alpha, depth, stencil);
        }

        public void setRenderer(GLSurfaceView.Renderer renderer) {
            surfaceView.setRenderer(renderer);
        }

        public void setRenderMode(int renderMode) {
            surfaceView.setRenderMode(renderMode);
        }

        public void requestRender() {
            surfaceView.requestRender();
        }

        public void queueEvent(Runnable event) {
            surfaceView.queueEvent(event);
        }
    }
}
