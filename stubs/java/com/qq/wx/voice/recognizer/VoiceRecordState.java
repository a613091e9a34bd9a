/*
 * Stand-in for the state type of the WeChat voice recognizer (com.qq.wx.voice.recognizer), which no
 * registry serves. The app names the type only, and the stand-in never records, so it has no states.
 */
package com.qq.wx.voice.recognizer;

public enum VoiceRecordState {
}
