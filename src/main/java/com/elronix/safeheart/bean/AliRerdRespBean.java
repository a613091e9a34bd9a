/*
 * Gson reads payload.result from the recognizer's JSON; getPayload returns null when the JSON has
 * no payload object.
 */
package com.elronix.safeheart.bean;

/**
 * The JSON the speech recognizer hands back when a sentence is recognised; payload.result is the
 * text.
 */
public class AliRerdRespBean {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public static class PayloadBean {

        private String result;

        public String getResult() {
            return result;
        }
    }
}
