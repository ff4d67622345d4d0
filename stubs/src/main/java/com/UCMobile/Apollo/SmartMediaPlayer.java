package com.UCMobile.Apollo;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Apollo player engine (closed, not served). It decodes and draws nothing: given a
 * source it goes through a player's steps on the main thread, each a short while after the last:
 * prepared, buffering start (info 701), buffering 0, 50 and 100 percent, buffering end (702) and
 * rendering start (3), then it counts as playing until paused or stopped. A source with no path
 * can't be opened and is reported as an error (what 1, extra -1004, the platform's IO error). A live
 * source has no end, so completion is reported only when the source is a finite one given by the
 * query parameter "duration" (milliseconds of play).
 */
public class SmartMediaPlayer {
    public enum PlayerType {
        R2_PLAYER
    }

    public interface OnPreparedListener {
        void onPrepared(SmartMediaPlayer player);
    }

    public interface OnCompletionListener {
        void onCompletion(SmartMediaPlayer player);
    }

    public interface OnErrorListener {
        boolean onError(SmartMediaPlayer player, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(SmartMediaPlayer player, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(SmartMediaPlayer player, int percent);
    }

    static final long STEP_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Uri source;
    private Map<String, String> headers = new HashMap<String, String>();
    private boolean prepared;
    private boolean preparing;
    private boolean playing;
    private long playedMs;
    private long playingSince;

    OnPreparedListener onPrepared;
    OnCompletionListener onCompletion;
    OnErrorListener onError;
    OnInfoListener onInfo;
    OnBufferingUpdateListener onBuffering;

    public void setDataSource(Uri uri, Map<String, String> requestHeaders) {
        reset();
        source = uri;
        if (requestHeaders != null) {
            headers = new HashMap<String, String>(requestHeaders);
        }
    }

    public Uri getDataSource() {
        return source;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public boolean isPrepared() {
        return prepared;
    }

    /** Opens the source (once), or plays on from a pause. */
    public void start() {
        if (source == null) {
            return;
        }
        if (prepared) {
            if (!playing) {
                playing = true;
                playingSince = SystemClock.uptimeMillis();
                scheduleCompletion();
            }
            return;
        }
        if (preparing) {
            return;
        }
        preparing = true;
        if (source.getPath() == null || source.getPath().length() == 0) {
            step(1, new Runnable() {
                public void run() {
                    preparing = false;
                    if (onError != null) {
                        onError.onError(SmartMediaPlayer.this, 1, -1004);
                    }
                }
            });
            return;
        }
        step(1, new Runnable() {
            public void run() {
                preparing = false;
                prepared = true;
                if (onPrepared != null) {
                    onPrepared.onPrepared(SmartMediaPlayer.this);
                }
                info(701);
            }
        });
        for (int i = 0; i <= 2; i++) {
            final int percent = i * 50;
            step(2 + i, new Runnable() {
                public void run() {
                    if (onBuffering != null) {
                        onBuffering.onBufferingUpdate(SmartMediaPlayer.this, percent);
                    }
                }
            });
        }
        step(5, new Runnable() {
            public void run() {
                info(702);
                info(3);
                playing = true;
                playingSince = SystemClock.uptimeMillis();
                scheduleCompletion();
            }
        });
    }

    public void pause() {
        if (playing) {
            playedMs += SystemClock.uptimeMillis() - playingSince;
            playing = false;
            handler.removeCallbacks(completion);
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Milliseconds played since the source was set. */
    public long getPlayedMs() {
        return playedMs + (playing ? SystemClock.uptimeMillis() - playingSince : 0);
    }

    /** Stops and forgets the state of the source; the source itself stays set. */
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        preparing = false;
        playing = false;
        playedMs = 0;
    }

    private void info(int what) {
        if (onInfo != null) {
            onInfo.onInfo(this, what, 0);
        }
    }

    private void step(int n, Runnable r) {
        handler.postDelayed(r, n * STEP_MS);
    }

    private final Runnable completion = new Runnable() {
        public void run() {
            playedMs += SystemClock.uptimeMillis() - playingSince;
            playing = false;
            prepared = false;
            if (onCompletion != null) {
                onCompletion.onCompletion(SmartMediaPlayer.this);
            }
        }
    };

    private void scheduleCompletion() {
        String duration = source.isHierarchical() ? source.getQueryParameter("duration") : null;
        if (duration != null) {
            handler.postDelayed(completion, Math.max(0, Long.parseLong(duration) - playedMs));
        }
    }
}
