/*
 * Asks the system for full audio focus on the music stream and passes focus changes to an
 * AudioFocusListener. Regaining full focus calls onFocusGained, and any loss calls onFocusLost
 * with whether ducking is allowed.
 */
package viet.dev.apps.hotgirl;

import android.content.Context;
import android.media.AudioManager;

/**
 * Requests and abandons AUDIOFOCUS_GAIN on the music stream and reports focus changes.
 */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    private final AudioManager audioManager;
    private final AudioFocusListener listener;

    public AudioFocusHelper(Context context, AudioFocusListener listener) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.listener = listener;
    }

    public boolean requestFocus() {
        // True only when the request is granted; any other result gives false.
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public boolean abandonFocus() {
        return audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            listener.onFocusGained();
        } else if (focusChange < 0) {
            // Loss codes are negative, so this covers permanent, transient and duck-allowed
            // losses. Gain codes other than AUDIOFOCUS_GAIN are ignored.
            listener.onFocusLost(focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        }
    }
}
