// Stand-in for Baidu's speech SDK listener (com.baidu.speech, not served; a cloud service): the
// events the recognizer sends, with their JSON parameters.
package com.baidu.speech;

public interface EventListener {

    void onEvent(String name, String params, byte[] data, int offset, int length);
}
