/*
 * Holds an assessment's content as a Serializable bean: id, name, heading, instructions, a length
 * and a list of sections. Only the name and the section list have getters.
 */
package com.cynolix.proxii.ModelClasses;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An assessment's content: its name and sections of questions.
 */
public class AssessmentContentModelClass implements Serializable {
    private int id;
    private String name;
    private String heading;
    private String instructions;
    private int length;
    /**
     * This is null until setContentSectionses is called, and the getter returns the stored list
     * itself, not a copy.
     */
    private ArrayList<AssessmentContentSections> contentSectionses;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    /**
     * length is stored as given, with no check against the number of sections.
     */
    public void setLength(int length) {
        this.length = length;
    }

    public ArrayList<AssessmentContentSections> getContentSectionses() {
        return contentSectionses;
    }

    public void setContentSectionses(ArrayList<AssessmentContentSections> contentSectionses) {
        this.contentSectionses = contentSectionses;
    }
}
