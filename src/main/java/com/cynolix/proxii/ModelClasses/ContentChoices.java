package com.cynolix.proxii.ModelClasses;

import java.io.Serializable;

/**
 * A plain data holder.
 */
public class ContentChoices implements Serializable {
    private String text;
    private String value;
    private String newValue;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getNewValue() {
        return newValue;
    }

    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }
}
