/*
 * Stand-in for the callback of Alibaba's NLS speech recogniser (com.alibaba.idst.util), an outside
 * speech service no registry serves.
 */
package com.alibaba.idst.util;

public interface SpeechRecognizerWithRecorderCallback {
    void onRecognizedStarted(String msg, int code);

    /**
     * The recogniser here never calls this; the service calls it with intermediate results when
     * they are enabled.
     */
    void onRecognizedResultChanged(String msg, int code);

    void onRecognizedCompleted(String msg, int code);

    void onTaskFailed(String msg, int code);

    void onChannelClosed(String msg, int code);

    void onVoiceData(byte[] data, int length);

    void onVoiceVolume(int volume);
}
