/*
 * Stand-in for the result type of the WeChat voice recognizer (com.qq.wx.voice.recognizer), which no
 * registry serves: the recognised text of a segment, and whether the segment / the session ended.
 */
package com.qq.wx.voice.recognizer;

public class VoiceRecognizerResult {
    public String text = "";
    public boolean isEnd;
    public boolean isAllEnd;
}
