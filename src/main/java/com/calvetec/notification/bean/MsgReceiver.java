/*
 * Serializable holder for a message receiver's single gui string.
 */
package com.calvetec.notification.bean;

import java.io.Serializable;

public class MsgReceiver implements Serializable {
    private static final long serialVersionUID = -4522059798625075906L;

    private String gui;

    public String getGui() {
        return gui;
    }

    public void setGui(String gui) {
        this.gui = gui;
    }
}
