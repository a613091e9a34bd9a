/*
 * Stand-in for the WeChat voice recognizer (com.qq.wx.voice.recognizer.VoiceRecognizer), an outside
 * speech service no registry serves. The app only sets it up and never starts a recognition, so the
 * stand-in keeps the listener and the settings and init() succeeds (0); nothing is ever recognised.
 */
package com.qq.wx.voice.recognizer;

import android.content.Context;

public class VoiceRecognizer {
    private static final VoiceRecognizer INSTANCE = new VoiceRecognizer();

    private VoiceRecognizerListener listener;
    private boolean openLogCat;
    private boolean saveVoice;
    private boolean saveSpeex;
    private boolean contRes;
    private boolean contReco;
    private int resultType;
    private int silentTime;

    public static VoiceRecognizer shareInstance() {
        return INSTANCE;
    }

    public void setListener(VoiceRecognizerListener listener) {
        this.listener = listener;
    }

    public void setOpenLogCat(boolean openLogCat) {
        this.openLogCat = openLogCat;
    }

    public void setSaveVoice(boolean saveVoice) {
        this.saveVoice = saveVoice;
    }

    public void setSaveSpeex(boolean saveSpeex) {
        this.saveSpeex = saveSpeex;
    }

    public void setContRes(boolean contRes) {
        this.contRes = contRes;
    }

    public void setContReco(boolean contReco) {
        this.contReco = contReco;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public void setSilentTime(int silentTime) {
        this.silentTime = silentTime;
    }

    /** 0: ready (a negative value would be a failure). */
    public int init(Context context, String appId) {
        return 0;
    }
}
