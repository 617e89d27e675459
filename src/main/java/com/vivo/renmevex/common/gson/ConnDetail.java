/*
 * Carries the outcome of a connection attempt as plain fields with getters and setters, including
 * an ordered list of ConnectStep records, each holding a step name, a result code and an error
 * text. The step list is reached through getConnectStepList, which never returns null, and
 * toString prints every field and every step so the whole record fits in one log line.
 */
package com.vivo.renmevex.common.gson;

import java.util.ArrayList;
import java.util.List;

public class ConnDetail {
    private int result;
    private int succReason;
    private String pcId; //电脑id
    private String openId;
    private String failReason;
    //支持5G
    private int support5G;
    //芯片厂商
    private int chipManu;

    private String connectionId;

    //连接方式
    private int connectDirect;
    //连接类型
    private String connectType;
    /**
     * Starts as an empty list, so a freshly built object has no steps rather than null.
     */
    private List<ConnectStep> connectStepList = new ArrayList<>();

    public int getChipManu() {
        return chipManu;
    }

    public int getConnectDirect() {
        return connectDirect;
    }

    /**
     * Recreates an empty list if the field was set to null, for example by
     * setConnectStepList(null), so callers can add or iterate without a null check; the stored
     * list itself is returned, so changes made through it show in this object.
     */
    public List<ConnectStep> getConnectStepList() {
        if (connectStepList == null) {
            connectStepList = new ArrayList<>();
        }
        return connectStepList;
    }

    public String getConnectType() {
        return connectType;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public String getFailReason() {
        return failReason;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPcId() {
        return pcId;
    }

    public int getResult() {
        return result;
    }

    public int getSuccReason() {
        return succReason;
    }

    public int getSupport5G() {
        return support5G;
    }

    public void setChipManu(int chipManu) {
        this.chipManu = chipManu;
    }

    public void setConnectDirect(int connectDirect) {
        this.connectDirect = connectDirect;
    }

    /**
     * Stores the given reference as is; a null here is replaced by an empty list on the next
     * getConnectStepList call.
     */
    public void setConnectStepList(List<ConnectStep> connectStepList) {
        this.connectStepList = connectStepList;
    }

    public void setConnectType(String connectType) {
        this.connectType = connectType;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setPcId(String pcId) {
        this.pcId = pcId;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setSuccReason(int succReason) {
        this.succReason = succReason;
    }

    public void setSupport5G(int support5G) {
        this.support5G = support5G;
    }

    /**
     * The step list prints through the list's own toString, which calls ConnectStep.toString for
     * each element, e.g. a step with name x and no error gives
     * connectStepList=[ConnectStep{stepName='x', resultCode=0, errorReason='null'}].
     */
    @Override
    public String toString() {
        return "ConnDetail{" +
                "result=" + result +
                ", succReason=" + succReason +
                ", pcId='" + pcId + '\'' +
                ", openId='" + openId + '\'' +
                ", failReason='" + failReason + '\'' +
                ", support5G=" + support5G +
                ", chipManu=" + chipManu +
                ", connectionId='" + connectionId + '\'' +
                ", connectDirect=" + connectDirect +
                ", connectType='" + connectType + '\'' +
                ", connectStepList=" + connectStepList +
                '}';
    }

    /**
     * One entry of the step list; its name and error text are null and its result code 0 until the
     * setters run.
     */
    public static class ConnectStep {
        private String stepName;
        private int resultCode;
        private String errorReason;

        public String getErrorReason() {
            return errorReason;
        }

        public int getResultCode() {
            return resultCode;
        }

        public String getStepName() {
            return stepName;
        }

        public void setErrorReason(String errorReason) {
            this.errorReason = errorReason;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public void setStepName(String stepName) {
            this.stepName = stepName;
        }

        @Override
        public String toString() {
            return "ConnectStep{" +
                    "stepName='" + stepName + '\'' +
                    ", resultCode=" + resultCode +
                    ", errorReason='" + errorReason + '\'' +
                    '}';
        }
    }
}
