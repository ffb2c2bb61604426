/*
 * Holds one assessment request or result for the Assess list as a Serializable bean with no logic.
 * Callers fill it through setters and read back the id, assessment, user, date and assessment
 * name. Fields such as status, note and the four result strings can only be set, since no getter
 * returns them here.
 */
package com.cynolix.proxii.ModelClasses;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * A pending or completed assessment as the Assess list shows it.
 */
public class AssessNotificationModel implements Serializable {
    /**
     * The int fields read 0 until set, so 0 cannot be told apart from a missing value.
     */
    private int id;
    private int assessment;
    private String status;
    private int user;
    /**
     * The score is a String here, unlike the int score in AssessGraphDataModel's entries, and it
     * is stored unparsed.
     */
    private String score;
    private String details;
    /**
     * The list is stored by reference and stays null until set.
     */
    private ArrayList<Integer> allowedviewers;
    private int requester;
    private String note;
    private String created;
    /**
     * created, date and dateString are three separate fields, and nothing here derives one from
     * another.
     */
    private Date date;
    private String dateString;
    private String modified;
    private String inattentive;
    private String hyperactive;
    private String odd;
    private String anxiety;
    /**
     * performance_cutoff defaults to false.
     */
    private boolean performance_cutoff;
    private String time_completed;
    private int patient;
    private String requester_name;
    private String user_name;
    private String assessment_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAssessment() {
        return assessment;
    }

    public void setAssessment(int assessment) {
        this.assessment = assessment;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getUser() {
        return user;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setAllowedviewers(ArrayList<Integer> allowedviewers) {
        this.allowedviewers = allowedviewers;
    }

    public void setRequester(int requester) {
        this.requester = requester;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    /**
     * Returns null until setDate is called.
     */
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setInattentive(String inattentive) {
        this.inattentive = inattentive;
    }

    public void setHyperactive(String hyperactive) {
        this.hyperactive = hyperactive;
    }

    public void setOdd(String odd) {
        this.odd = odd;
    }

    public void setAnxiety(String anxiety) {
        this.anxiety = anxiety;
    }

    public void setPerformance_cutoff(boolean performance_cutoff) {
        this.performance_cutoff = performance_cutoff;
    }

    public void setTime_completed(String time_completed) {
        this.time_completed = time_completed;
    }

    public void setPatient(int patient) {
        this.patient = patient;
    }

    public void setRequester_name(String requester_name) {
        this.requester_name = requester_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAssessment_name() {
        return assessment_name;
    }

    public void setAssessment_name(String assessment_name) {
        this.assessment_name = assessment_name;
    }
}
