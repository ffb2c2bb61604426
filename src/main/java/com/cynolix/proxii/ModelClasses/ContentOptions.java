/*
 * Holds a question's minvalue and maxvalue as unparsed strings with no range check, plus its
 * ContentChoices list.
 */
package com.cynolix.proxii.ModelClasses;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The options of a question: its value range and its choices.
 */
public class ContentOptions implements Serializable {
    private String minvalue;
    private String maxvalue;
    /**
     * This is null until setContentChoices is called, and the getter returns the list itself.
     */
    private ArrayList<ContentChoices> contentChoices;

    public void setMinvalue(String minvalue) {
        this.minvalue = minvalue;
    }

    public void setMaxvalue(String maxvalue) {
        this.maxvalue = maxvalue;
    }

    public ArrayList<ContentChoices> getContentChoices() {
        return contentChoices;
    }

    public void setContentChoices(ArrayList<ContentChoices> contentChoices) {
        this.contentChoices = contentChoices;
    }
}
