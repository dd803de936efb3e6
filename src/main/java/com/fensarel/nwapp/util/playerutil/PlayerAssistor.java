package com.fensarel.nwapp.util.playerutil;

import android.os.Handler;
import android.os.Looper;

/**
 * Steps through a fixed number of frames (images already loaded by the caller) on the main thread.
 * The caller draws a frame in playFrame; play() advances one frame every delay ms, and at the last
 * frame either stops or, with loop on, waits sleep ms and starts again from frame 0.
 */
public abstract class PlayerAssistor {

    private final Option settings;
    private final PlayerListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int current = 0;
    private boolean playing = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            int last = settings.getLength() - 1;
            if (current >= last) {
                if (!settings.isLoop()) {
                    stop();
                    return;
                }
                current = 0;
            } else {
                current++;
            }
            show();
            listener.onFrame(current);
            long wait = settings.getDelay();
            if (current >= last && settings.isLoop()) {
                wait += settings.getSleep();
            }
            handler.postDelayed(this, wait);
        }
    };

    public PlayerAssistor(Option option, PlayerListener listener) {
        this.settings = option;
        this.listener = listener;
        listener.onLoadSuceess();
        if (option.isAutoStart()) {
            play();
        }
    }

    /**
     * Draws the given frame; frames are 0 .. length-1.
     */
    public abstract void playFrame(int frame);

    private void show() {
        playFrame(current);
    }

    public Option getSettings() {
        return settings;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        if (playing || settings.getLength() <= 0) {
            return;
        }
        if (current >= settings.getLength() - 1 && !settings.isLoop()) {
            current = 0;
            show();
        }
        playing = true;
        listener.onPlay();
        handler.postDelayed(tick, settings.getDelay());
    }

    public void pause() {
        handler.removeCallbacks(tick);
        playing = false;
        listener.onPause();
    }

    public void stop() {
        handler.removeCallbacks(tick);
        playing = false;
        listener.onStop();
    }

    public void first() {
        current = 0;
        show();
        listener.onFirst();
    }

    public void last() {
        current = settings.getLength() - 1;
        show();
        listener.onLast();
    }

    public void next() {
        if (current < settings.getLength() - 1) {
            current++;
        } else if (settings.isLoop()) {
            current = 0;
        }
        show();
        listener.onNext();
    }

    public void prev() {
        if (current > 0) {
            current--;
        } else if (settings.isLoop()) {
            current = settings.getLength() - 1;
        }
        show();
        listener.onPrev();
    }

    /**
     * Jumps to a frame, e.g. from a seek bar; the frame is handed to playFrame as given.
     */
    public void slide(int frame) {
        current = frame;
        show();
        listener.onSlide(frame);
    }

    /**
     * What a running player can change: frame delay, loop, the pause at the last frame (sleep).
     */
    public static class Settings {
        private final int length;
        private boolean autoStart = true;
        private long delay = 500L;
        private boolean loop = true;
        private long sleep = 0L;

        Settings(int length) {
            this.length = length;
        }

        public int getLength() {
            return length;
        }

        public boolean isAutoStart() {
            return autoStart;
        }

        public void setAutoStart(boolean autoStart) {
            this.autoStart = autoStart;
        }

        public long getDelay() {
            return delay;
        }

        public void setDelay(long delay) {
            this.delay = delay;
        }

        public boolean isLoop() {
            return loop;
        }

        public void setLoop(boolean loop) {
            this.loop = loop;
        }

        public long getSleep() {
            return sleep;
        }

        public void setSleep(long sleep) {
            this.sleep = sleep;
        }
    }

    /**
     * The settings a new player starts with; length is the number of frames.
     */
    public static class Option extends Settings {
        public Option(int length) {
            super(length);
        }
    }

    public interface PlayerListener {
        void onLoadSuceess();

        void onPlay();

        void onPause();

        void onStop();

        void onFirst();

        void onNext();

        void onPrev();

        void onLast();

        void onFrame(int frame);

        void onSlide(int frame);
    }
}
