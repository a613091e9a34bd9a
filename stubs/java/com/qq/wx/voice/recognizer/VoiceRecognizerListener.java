/*
 * Stand-in for the listener of the WeChat voice recognizer (com.qq.wx.voice.recognizer), which no
 * registry serves.
 */
package com.qq.wx.voice.recognizer;

public interface VoiceRecognizerListener {
    void onGetResult(VoiceRecognizerResult result);

    void onGetVoiceRecordState(VoiceRecordState state);

    void onVolumeChanged(int volume);

    void onGetError(int errorCode);

    void onGetVoicePackage(byte[] pack, String args);
}
