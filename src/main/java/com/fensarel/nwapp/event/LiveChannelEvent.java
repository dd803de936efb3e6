package com.fensarel.nwapp.event;

/**
 * Asks the live video screen to switch to a channel.
 */
public class LiveChannelEvent {

    private final String channel;

    public LiveChannelEvent(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
