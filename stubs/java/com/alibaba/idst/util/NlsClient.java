/*
 * Stand-in for the client of Alibaba's NLS speech recognition (com.alibaba.idst.util.NlsClient), an
 * outside speech service no registry serves: it makes the recognisers (see
 * SpeechRecognizerWithRecorder). It holds no connection, so release() has nothing to free.
 */
package com.alibaba.idst.util;

public class NlsClient {
    public SpeechRecognizerWithRecorder createRecognizerWithRecorder(SpeechRecognizerWithRecorderCallback callback) {
        return new SpeechRecognizerWithRecorder(callback);
    }

    public void release() {
    }
}
