/*
 * Describes one assessment question: its input type, its text, whether it is required or scored,
 * its options object and a page flag. All fields are set and read through plain accessors with no
 * checks, and the class implements Serializable.
 */
package com.cynolix.proxii.ModelClasses;

import java.io.Serializable;

public class ContentQuestions implements Serializable {
    private String inputtype;
    private String text;
    private boolean required;
    private boolean scored;
    /**
     * This field holds a single ContentOptions object, not a list. Serializing a question requires
     * that object to be serializable as well.
     */
    private ContentOptions contentOptionses;
    /**
     * The field is exposed only as isPageFlag and setPageFlag, so its property name seen through
     * the accessors differs from the field name.
     */
    private boolean pageDummyFlag;

    /**
     * The getter returns false until setPageFlag(true) is called, because a boolean field defaults
     * to false.
     */
    public boolean isPageFlag() {
        return pageDummyFlag;
    }

    public void setPageFlag(boolean pageFlag) {
        this.pageDummyFlag = pageFlag;
    }

    public ContentOptions getContentOptionses() {
        return contentOptionses;
    }

    public void setContentOptionses(ContentOptions contentOptionses) {
        this.contentOptionses = contentOptionses;
    }

    public String getInputtype() {
        return inputtype;
    }

    public void setInputtype(String inputtype) {
        this.inputtype = inputtype;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isScored() {
        return scored;
    }

    public void setScored(boolean scored) {
        this.scored = scored;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }
}
