/*
 * Holds a response with an integer code, a message and a DataBean payload. The payload has strings
 * named after the FLV, RTMP and HLS stream formats, plus Abstract, Push and an int Factory, all
 * with plain accessors and no logic.
 */
package com.elronix.safeheart.bean;

public class OpenReuseLiveBean {

    private int Code;
    private String Message;
    private DataBean Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * Every string field starts as null, so a caller reading one format, for example through
     * getHLS, must check for null when the payload did not set it.
     */
    public static class DataBean {

        private String FLV;
        private String RTMP;
        private String HLS;
        private String Abstract;
        /**
         * Factory is an int, so an unset value reads as 0.
         */
        private int Factory;
        private String Push;

        public String getAbstract(){
            return Abstract;
        }

        public void setAbstract(String Abstract){
            this.Abstract =Abstract;
        }

        public String getFLV() {
            return FLV;
        }

        public void setFLV(String FLV) {
            this.FLV = FLV;
        }

        public String getRTMP() {
            return RTMP;
        }

        public void setRTMP(String RTMP) {
            this.RTMP = RTMP;
        }

        public String getHLS() {
            return HLS;
        }

        public void setHLS(String HLS) {
            this.HLS = HLS;
        }

        public int getFactory() {
            return Factory;
        }

        public void setFactory(int Factory) {
            this.Factory = Factory;
        }

        public String getPush() {
            return Push;
        }

        public void setPush(String Push) {
            this.Push = Push;
        }
    }
}
