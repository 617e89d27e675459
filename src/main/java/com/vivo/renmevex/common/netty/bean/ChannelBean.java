package com.vivo.renmevex.common.netty.bean;

/**
 * The JSON body of every answer the phone gives the PC (over the PC server or AOA): a result code
 * ("0000" for success), a message and the answer's data.
 */
public class ChannelBean<T> {
    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ChannelBean{code='" + code + "', message='" + message + "', data=" + data + '}';
    }
}
