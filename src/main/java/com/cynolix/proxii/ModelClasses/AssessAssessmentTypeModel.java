/*
 * Holds the settings of one assessment type as thirteen plain mutable fields, each read and
 * written through its own getter and setter pair. No constructor is declared, so an instance
 * starts empty from the default one and is filled in field by field. No method validates, converts
 * or derives anything; each setter stores its argument as given and each getter returns it
 * unchanged.
 */
package com.cynolix.proxii.ModelClasses;

public class AssessAssessmentTypeModel {
    /**
     * Like every int field here, this stays 0 until its setter runs, so an unset value cannot be
     * told apart from an explicit 0; the setter also accepts negatives.
     */
    private int assessmenttypelength;
    private int assessmenttypeid;
    /**
     * Both timestamps, this one and the modified one, are kept as raw Strings; nothing here parses
     * or checks their format, so a caller that sorts or compares them has to parse them itself.
     */
    private String assessmenttypecreated;
    /**
     * The five category cutoffs are Strings, while the general cutoff below is an int, so numeric
     * comparisons need a conversion that copes with null or non-numeric text.
     */
    private String assessmenttypeoddcuttoff;
    private String assessmenttypeinattentivecutoff;
    private String assessmenttypemiddlecutoff;
    private String assessmenttypehyperactivecutoff;
    /**
     * This is the only cutoff stored as a number, and it reads 0 when never set.
     */
    private int assessmenttypecutoff;
    private String assessmenttypeinstructions;
    private String assessmenttypeheading;
    private String assessmenttypename;
    private String assessmenttypemodified;
    private String assessmenttypeanxietycutoff;


    public int getAssessmenttypelength() {
        return assessmenttypelength;
    }

    public void setAssessmenttypelength(int assessmenttypelength) {
        this.assessmenttypelength = assessmenttypelength;
    }

    public int getAssessmenttypeid() {
        return assessmenttypeid;
    }

    public void setAssessmenttypeid(int assessmenttypeid) {
        this.assessmenttypeid = assessmenttypeid;
    }

    public String getAssessmenttypecreated() {
        return assessmenttypecreated;
    }

    public void setAssessmenttypecreated(String assessmenttypecreated) {
        this.assessmenttypecreated = assessmenttypecreated;
    }

    public String getAssessmenttypemodified() {
        return assessmenttypemodified;
    }

    public void setAssessmenttypemodified(String assessmenttypemodified) {
        this.assessmenttypemodified = assessmenttypemodified;
    }

    public String getAssessmenttypename() {
        return assessmenttypename;
    }

    public void setAssessmenttypename(String assessmenttypename) {
        this.assessmenttypename = assessmenttypename;
    }

    public String getAssessmenttypeheading() {
        return assessmenttypeheading;
    }

    public void setAssessmenttypeheading(String assessmenttypeheading) {
        this.assessmenttypeheading = assessmenttypeheading;
    }

    public String getAssessmenttypeinstructions() {
        return assessmenttypeinstructions;
    }

    public void setAssessmenttypeinstructions(String assessmenttypeinstructions) {
        this.assessmenttypeinstructions = assessmenttypeinstructions;
    }

    public int getAssessmenttypecutoff() {
        return assessmenttypecutoff;
    }

    public void setAssessmenttypecutoff(int assessmenttypecutoff) {
        this.assessmenttypecutoff = assessmenttypecutoff;
    }

    public String getAssessmenttypehyperactivecutoff() {
        return assessmenttypehyperactivecutoff;
    }

    public void setAssessmenttypehyperactivecutoff(String assessmenttypehyperactivecutoff) {
        this.assessmenttypehyperactivecutoff = assessmenttypehyperactivecutoff;
    }

    public String getAssessmenttypemiddlecutoff() {
        return assessmenttypemiddlecutoff;
    }

    public void setAssessmenttypemiddlecutoff(String assessmenttypemiddlecutoff) {
        this.assessmenttypemiddlecutoff = assessmenttypemiddlecutoff;
    }

    public String getAssessmenttypeinattentivecutoff() {
        return assessmenttypeinattentivecutoff;
    }

    public void setAssessmenttypeinattentivecutoff(String assessmenttypeinattentivecutoff) {
        this.assessmenttypeinattentivecutoff = assessmenttypeinattentivecutoff;
    }

    /**
     * Accessor names follow each field's spelling exactly, so renaming a field's accessors changes
     * the public method names that callers use.
     */
    public String getAssessmenttypeoddcuttoff() {
        return assessmenttypeoddcuttoff;
    }

    public void setAssessmenttypeoddcuttoff(String assessmenttypeoddcuttoff) {
        this.assessmenttypeoddcuttoff = assessmenttypeoddcuttoff;
    }

    public String getAssessmenttypeanxietycutoff() {
        return assessmenttypeanxietycutoff;
    }

    public void setAssessmenttypeanxietycutoff(String assessmenttypeanxietycutoff) {
        this.assessmenttypeanxietycutoff = assessmenttypeanxietycutoff;
    }
}
