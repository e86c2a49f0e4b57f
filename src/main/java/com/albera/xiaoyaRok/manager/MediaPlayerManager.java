/*
 * Plays audio through one lazily created MediaPlayer, with play(url, id) acting as a toggle.
 * Calling it again with the playing id pauses, and calling it once more resumes. A different id
 * stops the current sound and loads the new source asynchronously. playingId and paused carry this
 * state between calls, and the listener is told of each start and stop. release frees the player,
 * and the next play creates a new one.
 */
package com.albera.xiaoyaRok.manager;

import android.media.AudioManager;
import android.media.MediaPlayer;

public class MediaPlayerManager {

    private MediaPlayer mediaPlayer;
    private boolean paused;
    /**
     * -1 means no sound has started; it is set only once preparation finishes, and release sets it
     * back to -1.
     */
    private int playingId = -1;
    private OnPlayListener playListener;

    public void play(String url, int id) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        try {
            if (mediaPlayer.isPlaying()) {
                if (id == playingId) {
                    mediaPlayer.pause();
                    paused = true;
                    if (playListener != null) playListener.onPlayStopped(playingId);
                    return;
                } else {
                    // Stopped and reset so the player returns to the idle state, where
                    // setDataSource is allowed.
                    mediaPlayer.stop();
                    if (playListener != null) playListener.onPlayStopped(playingId);
                    mediaPlayer.reset();
                    paused = false;
                }
            }

            if (paused) {
                if (playingId == id) {
                    mediaPlayer.start();
                    if (playListener != null) playListener.onPlayStarted(playingId);
                    paused = false;
                    return;
                } else {
                    // A paused player is in the wrong state for setDataSource, so it is reset to
                    // idle before the new id is loaded.
                    mediaPlayer.reset();
                }
            }

            paused = false;
            mediaPlayer.setDataSource(url);
            // Preparing asynchronously keeps the caller's thread free; playback starts in the
            // prepared callback, not here.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener((p) -> {
                mediaPlayer.setLooping(false);
                mediaPlayer.start();
                playingId = id;
                if (playListener != null) playListener.onPlayStarted(playingId);
            });
            mediaPlayer.setOnCompletionListener((p) -> {
                if (playListener != null) playListener.onPlayStopped(playingId);
                // Reset after completion so the next play call can set a new data source; paused
                // stays false, so a tap on the same id starts it again from the beginning.
                mediaPlayer.reset();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPlayListener(OnPlayListener listener) {
        playListener = listener;
    }

    public void release() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                if (playListener != null) playListener.onPlayStopped(playingId);
            }
            mediaPlayer.release();
            mediaPlayer = null;
            playingId = -1;
        }
    }

    public interface OnPlayListener {
        void onPlayStarted(int id);

        void onPlayStopped(int id);
    }
}
