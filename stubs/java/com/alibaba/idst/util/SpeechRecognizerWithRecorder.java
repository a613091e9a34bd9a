/*
 * Stand-in for the recogniser of Alibaba's NLS speech recognition (com.alibaba.idst.util), an outside
 * speech service no registry serves. Its recorder part is real: start() records the microphone with
 * Android's AudioRecord (16 kHz, 16-bit, mono PCM) and hands each 100 ms of sound to onVoiceData and
 * its loudness (0-100) to onVoiceVolume, on the recorder's thread. The recognition service can't be
 * reached here, so nothing is recognised: stop() ends the recording and reports a completed
 * recognition with an empty result, {"payload":{"result":""}}, then the closed channel. The
 * service's settings (token, app key, silences, intermediate results) have nowhere to go.
 */
package com.alibaba.idst.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.Arrays;

public class SpeechRecognizerWithRecorder {
    private static final int SAMPLE_RATE = 16000;
    /** Bytes of 100 ms of 16-bit mono sound. */
    private static final int CHUNK = SAMPLE_RATE * 2 / 10;
    private static final String EMPTY_RESULT = "{\"payload\":{\"result\":\"\"}}";

    private final SpeechRecognizerWithRecorderCallback callback;
    private volatile boolean recording;
    private Thread recorder;

    SpeechRecognizerWithRecorder(SpeechRecognizerWithRecorderCallback callback) {
        this.callback = callback;
    }

    public void setToken(String token) {
    }

    public void setAppkey(String appkey) {
    }

    public void enableIntermediateResult(boolean enable) {
    }

    public void setMaxEndSilence(int millis) {
    }

    public void setMaxStartSilence(int millis) {
    }

    /** Starts recording: 0, or -1 when the microphone can't be had (or it already records). */
    public int start() {
        if (recorder != null) {
            return -1;
        }
        int size = Math.max(CHUNK * 2, AudioRecord.getMinBufferSize(SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            callback.onTaskFailed("microphone unavailable", -1);
            return -1;
        }
        record.startRecording();
        recording = true;
        callback.onRecognizedStarted("", 0);
        recorder = new Thread(new Runnable() {
            @Override
            public void run() {
                record(record);
            }
        }, "nls-recorder");
        recorder.start();
        return 0;
    }

    private void record(AudioRecord record) {
        byte[] buffer = new byte[CHUNK];
        long begin = System.nanoTime();
        long total = 0;
        while (recording) {
            int n = record.read(buffer, 0, CHUNK);
            if (n <= 0) {
                break;
            }
            callback.onVoiceData(Arrays.copyOf(buffer, n), n);
            callback.onVoiceVolume(volume(buffer, n));
            total += n;
            // Never ahead of the clock: sound comes at SAMPLE_RATE.
            long ahead = total * 1000 / (SAMPLE_RATE * 2) - (System.nanoTime() - begin) / 1000000;
            if (ahead > 0) {
                try {
                    Thread.sleep(ahead);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        record.stop();
        record.release();
    }

    /** The loudest sample of the chunk, 0-100. */
    private static int volume(byte[] pcm, int length) {
        int max = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            int sample = Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8)));
            max = Math.max(max, sample);
        }
        return max * 100 / 32768;
    }

    /** Ends the recording and reports the (empty) recognition; 0. */
    public int stop() {
        Thread thread = recorder;
        if (thread == null) {
            return 0;
        }
        recording = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        recorder = null;
        callback.onRecognizedCompleted(EMPTY_RESULT, 0);
        callback.onChannelClosed("", 0);
        return 0;
    }
}
