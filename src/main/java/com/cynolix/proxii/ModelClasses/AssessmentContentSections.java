/*
 * Describes one section of an assessment: a heading, a description and an ordered list of the
 * section's questions. Instances implement Serializable, so they can be written to a stream along
 * with their ContentQuestions list.
 */
package com.cynolix.proxii.ModelClasses;

import java.io.Serializable;
import java.util.ArrayList;

public class AssessmentContentSections implements Serializable {
    private String sectionheadings;
    private String sectiondescriptions;
    /**
     * The setter keeps the caller's list reference and the getter hands back that same reference,
     * so changes made through either side appear here. The field is null until set.
     */
    private ArrayList<ContentQuestions> contentQuestionses;

    public String getSectionheadings() {
        return sectionheadings;
    }

    public void setSectionheadings(String sectionheadings) {
        this.sectionheadings = sectionheadings;
    }

    public String getSectiondescriptions() {
        return sectiondescriptions;
    }

    public void setSectiondescriptions(String sectiondescriptions) {
        this.sectiondescriptions = sectiondescriptions;
    }

    public ArrayList<ContentQuestions> getContentQuestionses() {
        return contentQuestionses;
    }

    public void setContentQuestionses(ArrayList<ContentQuestions> contentQuestionses) {
        this.contentQuestionses = contentQuestionses;
    }
}
