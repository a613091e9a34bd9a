/*
 * Extends the process-detail contract with speech recognition. The presenter fetches a token,
 * stores it with an expiry time and reads it back. It starts a recognizer from an NlsClient, a
 * token and a callback, and it stops that recognizer. The view adds initRecord.
 */
package com.elronix.safeheart.contact;

import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechRecognizerWithRecorder;
import com.alibaba.idst.util.SpeechRecognizerWithRecorderCallback;

public interface HiddenDangerProcessDetailContact extends ProcessDetailContact {

    interface presenter extends ProcessDetailContact.presenter {
        void getToken();

        String getSoundTokenForSP();

        void setSoundTokenToSP(String token, long expireTime);

        /**
         * Returns the created recognizer, so the caller gets a handle to it in addition to
         * stopRecognizer.
         */
        SpeechRecognizerWithRecorder startRecognizer(NlsClient client, String token, SpeechRecognizerWithRecorderCallback listener);

        void stopRecognizer();


    }

    interface view extends ProcessDetailContact.view {
        void initRecord();

    }

}
