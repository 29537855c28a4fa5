package com.galmeto.base.bean.event;

/** EventBus message; callers read both message and getMessage(). */
public class MessageEvent {
    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
