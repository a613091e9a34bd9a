/*
 * Gson fills the fields by their exact names, so Code, Message and Data stay capitalised to match
 * the reply's keys. A reply without Code reads as 0.
 */
package com.elronix.safeheart.base;

/**
 * The envelope of every server reply: {"Code":0,"Message":"...","Data":...}; Code 0 is success.
 */
public class HttpResponse<T> {
    private int Code;
    private String Message;
    private T Data;

    public int getCode() {
        return Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public T getData() {
        return Data;
    }

    public void setData(T data) {
        Data = data;
    }
}
