/*
 * Serializable holder for a message's meta values: an int tag, a ring switch and a reminder-way
 * string, with plain accessors.
 */
package com.calvetec.notification.bean;

import java.io.Serializable;

public class Meta implements Serializable {
    /**
     * Fixed so that serialized instances stay readable while this value and the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 6476255894436619847L;

    private int tagOne;
    private boolean isRing;
    private String remindWay;

    public int getTagOne() {
        return tagOne;
    }

    public void setTagOne(int tagOne) {
        this.tagOne = tagOne;
    }

    public boolean isRing() {
        return isRing;
    }

    public void setRing(boolean ring) {
        this.isRing = ring;
    }

    public String getRemindWay() {
        return remindWay;
    }

    public void setRemindWay(String remindWay) {
        this.remindWay = remindWay;
    }
}
