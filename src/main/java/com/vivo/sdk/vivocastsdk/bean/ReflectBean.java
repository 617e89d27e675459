/*
 * Holds the outcome of a reflective call as two flags, whether the call ran and the boolean it
 * returned; each setter returns this, so calls can be chained.
 */
package com.vivo.sdk.vivocastsdk.bean;

public class ReflectBean {
    /**
     * Defaults to false, so a caller that never sets it reads a false result.
     */
    boolean methodResultBoolean = false;
    /**
     * Defaults to true, so the call counts as succeeded until setMethodCallSuccess(false) is
     * applied.
     */
    boolean methodCallSuccess = true;

    public boolean isMethodCallSuccess() {
        return methodCallSuccess;
    }

    public boolean isMethodResultBoolean() {
        return methodResultBoolean;
    }

    public ReflectBean setMethodCallSuccess(boolean methodCallSuccess) {
        this.methodCallSuccess = methodCallSuccess;
        return this;
    }

    public ReflectBean setMethodResultBoolean(boolean methodResultBoolean) {
        this.methodResultBoolean = methodResultBoolean;
        return this;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ReflectBean{");
        sb.append("methodResultBoolean=").append(methodResultBoolean);
        sb.append(", methodCallSuccess=").append(methodCallSuccess);
        sb.append('}');
        return sb.toString();
    }
}
