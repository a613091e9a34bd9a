/*
 * Plays 16 kHz mono 16-bit PCM through a streaming AudioTrack. init builds and starts the track,
 * playAudioTrack writes bytes while it plays, and stopAudioTrack stops and frees it. isStop tells
 * callers which of these phases it is in. The buffer size is fixed once in the constructor.
 */
package com.elronix.safeheart.util;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * 播放录下的 PCM：16 kHz、单声道、16 位，和语音识别录音的格式一致
 */
public class AudioReader {

    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_OUT_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * 每秒的字节数：采样率 × 2 字节
     */
    private static final int BYTES_PER_SECOND = SAMPLE_RATE * 2;

    private AudioTrack audioTrack;
    /**
     * Twice the platform minimum buffer size; used as the track's buffer size.
     */
    private final int primePlaySize;
    private volatile boolean isStop = true;

    public AudioReader() {
        int minBufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
        // 取不到最小缓冲时按 100 ms 算
        if (minBufferSize <= 0) {
            // 32000 / 10 = 3200 bytes, i.e. 100 ms of sound.
            minBufferSize = BYTES_PER_SECOND / 10;
        }
        primePlaySize = minBufferSize * 2;
    }

    /**
     * 准备播放：建好 AudioTrack 并开始播放，之后用 playAudioTrack 写入数据
     */
    public synchronized void init() {
        // Frees any earlier track first, so calling init twice leaves only one.
        releaseTrack();
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT,
                primePlaySize, AudioTrack.MODE_STREAM);
        // On failure isStop keeps its value, and playAudioTrack ignores writes because the track
        // is null.
        if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            PrintUtil.printLog("AudioTrack 初始化失败");
            releaseTrack();
            return;
        }
        audioTrack.play();
        isStop = false;
    }

    /**
     * 没有在播放时为 true（初始、播完、被停止）
     */
    public boolean isStop() {
        return isStop;
    }

    /**
     * 每次写入的字节数
     */
    public int getPrimePlaySize() {
        return primePlaySize;
    }

    public synchronized void playAudioTrack(byte[] data, int offset, int length) {
        // Writes are dropped while stopped or with no track.
        if (isStop || audioTrack == null) {
            return;
        }
        audioTrack.write(data, offset, length);
    }

    public synchronized void stopAudioTrack() {
        isStop = true;
        releaseTrack();
    }

    /**
     * 录音字节数换算成秒数（四舍五入），用于显示时长
     */
    public int getSeconds(int byteCount) {
        // Example: 48000 bytes / 32000 = 1.5, rounded to 2 seconds.
        return Math.round(byteCount / (float) BYTES_PER_SECOND);
    }

    private void releaseTrack() {
        if (audioTrack != null) {
            // Stops the track only if it is not already stopped, then always releases it.
            if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                audioTrack.stop();
            }
            audioTrack.release();
            audioTrack = null;
        }
    }
}
