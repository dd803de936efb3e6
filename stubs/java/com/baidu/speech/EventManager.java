// Stand-in for Baidu's speech SDK event manager (com.baidu.speech, not served): commands go in by
// name, events come back to the registered listeners.
package com.baidu.speech;

public interface EventManager {

    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);
}
