// Stand-in for Baidu's speech SDK (com.baidu.speech, not served): recognition runs in Baidu's
// cloud with an app key, which this host has not. Like the SDK with no service attached, a
// recognizer answers "asr.start" with an "asr.finish" event that carries an error and no result;
// stop and cancel end nothing, as nothing runs.
package com.baidu.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventManagerFactory {

    public static EventManager create(Context context, String name) {
        return new Recognizer();
    }

    private static class Recognizer implements EventManager {
        private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void registerListener(EventListener listener) {
            listeners.add(listener);
        }

        @Override
        public void unregisterListener(EventListener listener) {
            listeners.remove(listener);
        }

        @Override
        public void send(String name, String params, byte[] data, int offset, int length) {
            if (!"asr.start".equals(name)) return;
            final String finish = "{\"error\":\"-1\",\"sub_error\":\"-1\",\"desc\":\"Speech recognition service not available.\"}";
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (EventListener listener : listeners) listener.onEvent("asr.finish", finish, null, 0, 0);
                }
            });
        }
    }
}
