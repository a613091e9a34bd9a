/*
 * One shared recorder for press-to-record screens: getInstance points it at the caller's folder
 * and listener, prepareAudio starts a new AMR file, getVoiceLevel polls loudness while recording,
 * and release or cancel end it, keeping or deleting the file. isPrepared and mMediaRecorder
 * together mark a running recording, and mCurrentFilePath names the last file until cancel clears
 * it.
 */
package com.elronix.safeheart.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.elronix.safeheart.util.PrintUtil;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * 按住录音用的录音管理：MediaRecorder 录成 AMR 文件放在指定目录，准备好后回调 wellPrepared
 */
public class AudioManager {

    private static AudioManager mInstance;

    private MediaRecorder mMediaRecorder;
    private String mDir;
    private String mCurrentFilePath;
    private boolean isPrepared;

    private AudioStateListener mListener;

    /**
     * 录音准备好的回调
     */
    public interface AudioStateListener {
        void wellPrepared();
    }

    private AudioManager(String dir) {
        mDir = dir;
    }

    /**
     * Creates the single instance lazily with a second check under the lock, so two first callers
     * cannot both create one; the last screen to call sets the folder and listener.
     */
    public static AudioManager getInstance(String dir, AppCompatActivity context, AudioStateListener listener) {
        if (mInstance == null) {
            synchronized (AudioManager.class) {
                if (mInstance == null) {
                    mInstance = new AudioManager(dir);
                }
            }
        }
        // 单例会被新的页面再次取用，目录和回调都换成这一次的
        mInstance.mDir = dir;
        mInstance.mListener = listener;
        return mInstance;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        mListener = listener;
    }

    /**
     * 是否有录音权限
     */
    public static boolean isHasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 开始录音：新建文件并启动 MediaRecorder，成功后回调 wellPrepared
     */
    public void prepareAudio() {
        // Cleared first so getVoiceLevel reports the floor level 1 while starting or after a
        // failed start.
        isPrepared = false;
        File dir = new File(mDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // A random UUID name gives every recording its own file, so earlier recordings in the
        // folder are never overwritten.
        File file = new File(dir, UUID.randomUUID().toString() + ".amr");
        mCurrentFilePath = file.getAbsolutePath();

        mMediaRecorder = new MediaRecorder();
        // MediaRecorder needs the source first, then the output format, then the encoder and
        // output file, all before prepare; another order throws IllegalStateException.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mMediaRecorder.setOutputFile(mCurrentFilePath);
        try {
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException | IllegalStateException e) {
            PrintUtil.printLog("录音启动失败：" + e.getMessage());
            // On failure the recorder is freed and no callback fires, but mCurrentFilePath still
            // names the new file, so a later cancel removes whatever was written.
            mMediaRecorder.release();
            mMediaRecorder = null;
            return;
        }
        isPrepared = true;
        if (mListener != null) {
            mListener.wellPrepared();
        }
    }

    /**
     * 当前音量等级 1..maxLevel，按 MediaRecorder 的最大振幅（0..32767）换算
     */
    public int getVoiceLevel(int maxLevel) {
        if (isPrepared && mMediaRecorder != null) {
            try {
                // getMaxAmplitude gives the peak since the previous call; with maxLevel 7, a peak
                // of 16384 gives 7*16384/32768 + 1 = 4, and 32767 gives 6 + 1 = 7.
                return maxLevel * mMediaRecorder.getMaxAmplitude() / 32768 + 1;
            } catch (IllegalStateException e) {
                PrintUtil.printLog(e.getMessage());
            }
        }
        return 1;
    }

    /**
     * 结束录音，文件保留
     */
    public void release() {
        if (mMediaRecorder != null) {
            try {
                // stop finalizes the file before release frees the recorder.
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // 刚开始就停止时没有有效数据
                PrintUtil.printLog(e.getMessage());
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        isPrepared = false;
    }

    /**
     * 取消录音：结束并删掉录音文件
     */
    public void cancel() {
        release();
        // A second cancel finds the path null and deletes nothing.
        if (mCurrentFilePath != null) {
            File file = new File(mCurrentFilePath);
            if (file.exists()) {
                file.delete();
            }
            mCurrentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }
}
