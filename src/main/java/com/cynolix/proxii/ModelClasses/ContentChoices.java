/*
 * Holds a choice's display text and two string values side by side; setting value or newValue
 * leaves the other unchanged.
 */
package com.cynolix.proxii.ModelClasses;

import java.io.Serializable;

/**
 * One answer choice of a question, with its value.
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
