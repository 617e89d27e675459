/*
 * Carries a message id, a params string and two long values, offset and piceLimit, each with a
 * plain getter and setter. toString prints all four.
 */
package com.vivo.renmevex.common.netty.bean;

public class CloudRequestParamsBean {

    /**
     * Strings print in single quotes and a null prints as 'null', for example msgId='null'. The
     * longs print bare, for example offset=0.
     */
    @Override
    public String toString() {
        return "CloudRequestParamsBean{" +
                "msgId='" + msgId + '\'' +
                ", params='" + params + '\'' +
                ", offset=" + offset +
                ", piceLimit=" + piceLimit +
                '}';
    }

    private  String msgId;
    private String params;
    private long offset;
    private long piceLimit;

    public String getMsgId() {
        return msgId;
    }

    public long getOffset() {
        return offset;
    }

    public String getParams() {
        return params;
    }

    public long getPiceLimit() {
        return piceLimit;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setPiceLimit(long piceLimit) {
        this.piceLimit = piceLimit;
    }
}
