package com.zenreren.cpk12.baselibrary.bean;

/**
 * An EventBus message: a code saying what happened, and optional data.
 */
public class EventMessage<T> {
    private int code;
    private T data;

    /**
     * A message made with only a code has null data.
     */
    public EventMessage(int code) {
        this.code = code;
    }

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
