/*
 * Plain data holder bound to JSON: each @JsonField member has a matching getter and setter that
 * read or replace it without checks.
 */
package de.talnolor.hci.model;

import app.aggregation.json.annotation.JsonField;

import java.util.ArrayList;
import java.util.List;

public class HCIExternalContent {

    @JsonField
    public HCIContent content;
    /**
     * Starts as an empty ArrayList, so a new instance reports no alternatives instead of null;
     * setContentAlt replaces the list object itself, so passing null makes getContentAlt return
     * null.
     */
    @JsonField
    public List<HCIContent> contentAlt = new ArrayList<>();
    /**
     * Boxed Integer, so an unset value stays null rather than 0.
     */
    @JsonField
    public Integer iconX;
    @JsonField
    public String provider;
    @JsonField
    public String providerName;
    @JsonField
    public String text;
    @JsonField
    public String textS;

    public HCIContent getContent() {
        return content;
    }

    public List<HCIContent> getContentAlt() {
        return contentAlt;
    }

    public Integer getIconX() {
        return iconX;
    }

    public String getProvider() {
        return provider;
    }

    public String getProviderName() {
        return providerName;
    }

    public String getText() {
        return text;
    }

    public String getTextS() {
        return textS;
    }

    public void setContent(HCIContent value) {
        this.content = value;
    }

    public void setContentAlt(List<HCIContent> value) {
        this.contentAlt = value;
    }

    public void setIconX(Integer iconX) {
        this.iconX = iconX;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setText(String value) {
        this.text = value;
    }

    public void setTextS(String value) {
        this.textS = value;
    }
}
