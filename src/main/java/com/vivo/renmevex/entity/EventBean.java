package com.vivo.renmevex.entity;

/**
 * Payload posted on the EventBus. PermissionActivity acts on types 2, 3 and 48 only. Any other
 * type is ignored there.
 */
public class EventBean {
    public int type;
    public Object object;
    public String tag;

    public EventBean(int type, String tag, Object object) {
        this.type = type;
        this.tag = tag;
        this.object = object;
    }

    /**
     * With this constructor, object stays null.
     */
    public EventBean(int type, String tag) {
        this.type = type;
        this.tag = tag;
    }

    public Object getObject() {
        return object;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "EventBean{" +
                "type=" + type +
                ", tag='" + tag + '\'' +
                ", object=" + object +
                '}';
    }
}
