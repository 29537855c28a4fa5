package com.galmeto.base.bean.common;

/**
 * Server envelope {code, msg, data}; code 200 is success. Java fields so that Kotlin callers read
 * data as a platform type; getMessage() lets callers read msg as `message`.
 */
public class CommonParseModel<T> {
    public int code;
    public String msg;
    public T data;

    public String getMessage() {
        return msg;
    }
}
