/*
 * Serializable holder for a message's content: ids, title and text, in-app and external URLs with
 * their type and flag, and an int link type with a jump link. Every field is set and read through
 * plain accessors that apply no checks.
 */
package com.calvetec.notification.bean;

import java.io.Serializable;

public class MsgBody implements Serializable {
    /**
     * Kept fixed so that instances written earlier still deserialize as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 4319544549931912526L;

    private String docId;
    private String typeId;
    private String title;
    private String text;
    private String inUrlType;
    private String detailInUrl;
    private String detailOutUrl;
    private String inFlag;
    /**
     * The only primitive field, so it reads 0 when never set, while every string field reads null.
     */
    private int linkType;
    private String jumpLink;

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getInUrlType() {
        return inUrlType;
    }

    public void setInUrlType(String inUrlType) {
        this.inUrlType = inUrlType;
    }

    public String getDetailInUrl() {
        return detailInUrl;
    }

    public void setDetailInUrl(String detailInUrl) {
        this.detailInUrl = detailInUrl;
    }

    public String getDetailOutUrl() {
        return detailOutUrl;
    }

    public void setDetailOutUrl(String detailOutUrl) {
        this.detailOutUrl = detailOutUrl;
    }

    public String getInFlag() {
        return inFlag;
    }

    public void setInFlag(String inFlag) {
        this.inFlag = inFlag;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }
}
