/*
 * Stand-in for the WeChat voice recognizer (com.qq.wx.voice.recognizer.VoiceRecognizer), an outside
 * speech service no registry serves. The app only sets it up and never starts a recognition, so the
 * stand-in takes the listener and the settings without keeping them and init() succeeds (0); nothing
 * is ever recognised.
 */
package com.qq.wx.voice.recognizer;

import android.content.Context;

public class VoiceRecognizer {
    private static final VoiceRecognizer INSTANCE = new VoiceRecognizer();

    public static VoiceRecognizer shareInstance() {
        return INSTANCE;
    }

    public void setListener(VoiceRecognizerListener listener) {
    }

    public void setOpenLogCat(boolean openLogCat) {
    }

    public void setSaveVoice(boolean saveVoice) {
    }

    public void setSaveSpeex(boolean saveSpeex) {
    }

    public void setContRes(boolean contRes) {
    }

    public void setContReco(boolean contReco) {
    }

    public void setResultType(int resultType) {
    }

    public void setSilentTime(int silentTime) {
    }

    /** 0: ready (a negative value would be a failure). */
    public int init(Context context, String appId) {
        return 0;
    }
}
