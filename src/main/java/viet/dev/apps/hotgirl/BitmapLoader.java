/*
 * Loads an image from a url with Picasso, either into a view in the background or as a bitmap on
 * the calling thread.
 */
package viet.dev.apps.hotgirl;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;

/**
 * Image loading through Picasso. A size of 0 keeps that side as it is.
 */
public final class BitmapLoader {
    public static void load(ImageView view, String url, int width) {
        RequestCreator request = Picasso.get().load(url);
        if (width > 0) {
            // A height of 0 keeps the aspect ratio: a 1000×2000 image at width 540 becomes
            // 540×1080.
            request.resize(width, 0);
        }
        request.into(view);
    }

    /**
     * Loads synchronously, so it must not run on the main thread.
     */
    public static Bitmap load(Context ctx, String url, int width, int height) throws IOException {
        RequestCreator request = Picasso.get().load(url);
        // When both sizes are 0, no resize is requested, because Picasso rejects resize(0, 0).
        if (width > 0 || height > 0) {
            request.resize(width, height);
        }
        return request.get();
    }
}
