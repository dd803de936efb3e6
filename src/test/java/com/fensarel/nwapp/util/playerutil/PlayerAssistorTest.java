/*
 * Drives PlayerAssistor on Robolectric's paused main looper, capturing each frame it draws and
 * each listener callback, then checks them against virtual time. player() subclasses it to record
 * playFrame into frames and wires RecordingListener to events; advance() moves the clock so posted
 * steps run. JUnit builds a new test instance per test, so both lists start empty.
 */
package com.fensarel.nwapp.util.playerutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerAssistorTest {

    private final List<Integer> frames = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    /**
     * Auto-start is off, so nothing runs before play(); a 100 ms delay makes each advance(100)
     * exactly one step.
     */
    private PlayerAssistor player(int length, boolean loop) {
        PlayerAssistor.Option option = new PlayerAssistor.Option(length);
        option.setAutoStart(false);
        option.setDelay(100L);
        option.setLoop(loop);
        return new PlayerAssistor(option, new RecordingListener()) {
            @Override
            public void playFrame(int frame) {
                frames.add(frame);
            }
        };
    }

    /**
     * Runs every main-looper message that falls due within millis of virtual time.
     */
    private static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void playStepsOneFramePerDelayAndStopsAtTheLastWithoutLoop() {
        PlayerAssistor player = player(3, false);
        // first() draws 0; the ticks at 100 and 200 ms draw 1 and 2; the tick at 300 ms finds the
        // last frame without loop and stops.
        player.first();
        player.play();
        assertTrue(player.isPlaying());
        advance(100);
        advance(100);
        advance(100);
        assertEquals(List.of(0, 1, 2), frames);
        assertFalse(player.isPlaying());
        assertTrue(events.contains("stop"));
    }

    @Test
    public void playAfterAStopAtTheLastFrameStartsOverFromTheFirst() {
        PlayerAssistor player = player(2, false);
        player.first();
        player.play();
        advance(200);
        // Stopped on the last frame, play() restarts at 0 and the next tick draws 1, so the player
        // is still playing.
        player.play();
        advance(100);
        assertEquals(List.of(0, 1, 0, 1), frames);
        assertTrue(player.isPlaying());
    }

    @Test
    public void loopPausesSleepAtTheLastFrameThenStartsOver() {
        PlayerAssistor player = player(3, false);
        player.getSettings().setLoop(true);
        player.getSettings().setSleep(300L);
        player.last();
        player.play();
        advance(100);
        // Starting on the last frame via last(), the wrap to 0 took one 100 ms delay with no
        // sleep.
        assertEquals(List.of(2, 0), frames);
        advance(200);
        assertEquals(List.of(2, 0, 1, 2), frames);
        // Frame 2 came at 300 ms; this wrap waits delay plus sleep, 100 + 300 = 400 ms, so frame 0
        // comes at 700 and not at 699.
        advance(399);
        assertEquals(List.of(2, 0, 1, 2), frames);
        advance(1);
        assertEquals(List.of(2, 0, 1, 2, 0), frames);
        player.pause();
        advance(1000);
        assertEquals(5, frames.size());
        assertEquals("pause", events.get(events.size() - 1));
    }

    @Test
    public void manualSteppingStaysInsideTheFramesWithoutLoop() {
        PlayerAssistor player = player(3, false);
        player.first();
        player.prev();
        player.next();
        player.next();
        player.next();
        player.slide(1);
        assertEquals(List.of(0, 0, 1, 2, 2, 1), frames);
        // onLoadSuceess fires during construction, so "loaded" leads; each step call logs once
        // even when the frame cannot move, as prev at 0 and the third next show.
        assertEquals(List.of("loaded", "first", "prev", "next", "next", "next", "slide1"), events);
    }

    private class RecordingListener implements PlayerAssistor.PlayerListener {
        @Override public void onLoadSuceess() { events.add("loaded"); }
        @Override public void onPlay() { events.add("play"); }
        @Override public void onPause() { events.add("pause"); }
        @Override public void onStop() { events.add("stop"); }
        @Override public void onFirst() { events.add("first"); }
        @Override public void onNext() { events.add("next"); }
        @Override public void onPrev() { events.add("prev"); }
        @Override public void onLast() { events.add("last"); }
        @Override public void onFrame(int frame) { }
        @Override public void onSlide(int frame) { events.add("slide" + frame); }
    }
}
