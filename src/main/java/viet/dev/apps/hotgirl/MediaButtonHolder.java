package viet.dev.apps.hotgirl;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.media.RemoteControlClient;

/**
 * A RemoteControlClient: its artwork shows on the lock screen of older Android versions.
 */
public class MediaButtonHolder {
    public final RemoteControlClient client;

    public MediaButtonHolder(PendingIntent mediaButtonIntent) {
        client = new RemoteControlClient(mediaButtonIntent);
    }

    public void setPlaybackState(int state) {
        client.setPlaybackState(state);
    }

    public RemoteSessionEditor editMetadata(boolean startEmpty) {
        return new RemoteSessionEditor(client.editMetadata(startEmpty));
    }

    public static class RemoteSessionEditor {
        private final RemoteControlClient.MetadataEditor editor;

        RemoteSessionEditor(RemoteControlClient.MetadataEditor editor) {
            this.editor = editor;
        }

        /**
         * key 100 is the artwork (MetadataEditor.BITMAP_KEY_ARTWORK).
         */
        public RemoteSessionEditor putBitmap(int key, Bitmap bitmap) {
            editor.putBitmap(key, bitmap);
            return this;
        }

        public void apply() {
            editor.apply();
        }
    }
}
