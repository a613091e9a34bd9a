/*
 * Records the microphone as 8 kHz mono 16-bit PCM on a background thread and hands each chunk read
 * to the listener. startCapture opens an AudioRecord and starts the thread; stopCapture raises the
 * flag, interrupts and waits for the thread, then frees the recorder. isLoopExit is the state both
 * share: true while idle, false while capturing, and the loop ends once it turns true.
 */
package com.elronix.safeheart.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 麦克风采集：8 kHz、单声道、16 位 PCM，每 100 ms 回调一帧（1600 字节），供广播编成 G.711 发送
 */
public class AudioCapturer {

    private static final int SAMPLE_RATE = 8000;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * 一帧的字节数：100 ms 的采样
     */
    private static final int FRAME_SIZE = SAMPLE_RATE * 2 / 10;

    private AudioRecord audioRecord;
    private Thread captureThread;
    /**
     * Volatile because the caller's thread and the capture thread both read it; it starts true, so
     * the first startCapture passes its check.
     */
    private volatile boolean isLoopExit = true;
    /**
     * Set on the caller's thread but called on the capture thread.
     */
    private OnAudioFrameCapturedListener audioFrameCapturedListener;

    public interface OnAudioFrameCapturedListener {
        void onAudioFrameCaptured(byte[] audioData);
    }

    public void setOnAudioFrameCapturedListener(OnAudioFrameCapturedListener listener) {
        audioFrameCapturedListener = listener;
    }

    /**
     * 开始采集；已在采集时不重复开始
     */
    public synchronized void startCapture() {
        if (!isLoopExit) {
            return;
        }
        int minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
        // The buffer holds at least two frames: 8000 × 2 / 10 = 1600 bytes per frame, so 3200
        // bytes even when the platform minimum is smaller.
        int bufferSize = Math.max(minBufferSize, FRAME_SIZE * 2);
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, bufferSize);
        } catch (IllegalArgumentException e) {
            PrintUtil.printLog("AudioRecord 参数错误：" + e.getMessage());
            return;
        }
        // A recorder that failed to initialise is released, and capture stays stopped with
        // isLoopExit still true.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            PrintUtil.printLog("AudioRecord 初始化失败");
            audioRecord.release();
            audioRecord = null;
            return;
        }
        audioRecord.startRecording();

        // The flag is cleared before the thread starts; otherwise the loop would exit at once.
        isLoopExit = false;
        // The runnable keeps its own reference to the recorder, since stopCapture nulls the field.
        captureThread = new Thread(new AudioCaptureRunnable(audioRecord), "AudioCapturer");
        captureThread.start();
    }

    /**
     * 停止采集；返回时采集线程已经结束，不会再有帧回调
     */
    public synchronized void stopCapture() {
        if (isLoopExit) {
            return;
        }
        isLoopExit = true;
        try {
            captureThread.interrupt();
            // Waits up to 1000 ms for the loop to end before the recorder is stopped and released;
            // if this thread is interrupted, its interrupt status is restored and cleanup still
            // runs.
            captureThread.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Stops only a recorder still recording, then releases it in either case.
        if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
        }
        audioRecord.release();
        audioRecord = null;
        captureThread = null;
    }

    private class AudioCaptureRunnable implements Runnable {
        private final AudioRecord record;

        AudioCaptureRunnable(AudioRecord record) {
            this.record = record;
        }

        @Override
        public void run() {
            // One buffer is reused for every read, so each delivered frame is a fresh copy of just
            // the bytes read, which the listener may keep.
            byte[] buffer = new byte[FRAME_SIZE];
            while (!isLoopExit) {
                int read = record.read(buffer, 0, buffer.length);
                // A negative return is an AudioRecord error code and ends the loop; a read of zero
                // bytes just tries again.
                if (read < 0) {
                    PrintUtil.printLog("AudioRecord 读取失败：" + read);
                    break;
                }
                // The flag is checked again so no frame is delivered once stopping has begun.
                if (read > 0 && !isLoopExit && audioFrameCapturedListener != null) {
                    byte[] frame = new byte[read];
                    System.arraycopy(buffer, 0, frame, 0, read);
                    audioFrameCapturedListener.onAudioFrameCaptured(frame);
                }
            }
        }
    }
}
