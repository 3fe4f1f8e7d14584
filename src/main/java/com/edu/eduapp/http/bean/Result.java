/*
 * Holds one parsed server answer: a numeric status, a message and a typed payload, read only
 * through getters.
 */
package com.edu.eduapp.http.bean;

/**
 * The server's answer: status 1000 is success.
 */
public class Result<T> {
    private int status;
    private String msg;
    private T result;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
