/*
 * Holds one assessment type's score history: a pending flag and a list of score entries, each an
 * instance of the inner class tied to this model. Callers build entries through setters and read
 * back the score, date, viewer list and the requester, user and assessment names. Several fields,
 * such as pending, status and note, can only be set, since no getter returns them here. Nothing
 * here sorts, filters or checks the entries.
 */
package com.cynolix.proxii.ModelClasses;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * An assessment type's results for the score history: whether one is pending, and its scores. The score list starts empty, not null.
 */
public class AssessGraphDataModel implements Serializable {
    private boolean pending;
    /**
     * setScore stores the list it is given, not a copy, and accepts null, so the empty starting
     * list holds only until the first call.
     */
    private ArrayList<AssessGraphScoreDataModel> score = new ArrayList<>();

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    /**
     * Returns the stored list itself, so adding to it changes this model directly.
     */
    public ArrayList<AssessGraphScoreDataModel> getScore() {
        return score;
    }

    public void setScore(ArrayList<AssessGraphScoreDataModel> score) {
        this.score = score;
    }

    /**
     * Not static: callers create it as dataModel.new AssessGraphScoreDataModel(), so each instance
     * also carries (and serializes) its outer AssessGraphDataModel.
     */
    public class AssessGraphScoreDataModel implements Serializable {
        private int id;
        private int assessment;
        private String status;
        private int user;
        /**
         * Inside the inner class this int shadows the outer list of the same name; the outer list
         * is reachable there only as AssessGraphDataModel.this.score.
         */
        private int score;
        private String details;
        /**
         * This is null until setAllowedviewers is called, and getAllowedviewers returns the stored
         * list itself.
         */
        private ArrayList<Integer> allowedviewers;
        private int requester;
        private String note;
        private String created;
        private String modified;
        /**
         * These four result fields are kept as the strings they were set with, with no parsing.
         */
        private String inattentive;
        private String hyperactive;
        private String odd;
        private String anxiety;
        private boolean performance_cutoff;
        private String time_completed;
        /**
         * date and dateString are separate fields, and setting one does not change the other.
         */
        private Date date;
        private String dateString;
        private int patient;
        private String requester_name;
        private String user_name;
        private String assessment_name;

        public void setId(int id) {
            this.id = id;
        }

        public void setAssessment(int assessment) {
            this.assessment = assessment;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUser(int user) {
            this.user = user;
        }

        /**
         * Returns the entry's int score, not the outer model's list.
         */
        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public ArrayList<Integer> getAllowedviewers() {
            return allowedviewers;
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

        public Date getDate() {
            return date;
        }

        public void setDate(Date date) {
            this.date = date;
        }

        public void setDateString(String dateString) {
            this.dateString = dateString;
        }

        public void setPatient(int patient) {
            this.patient = patient;
        }

        public String getRequester_name() {
            return requester_name;
        }

        public void setRequester_name(String requester_name) {
            this.requester_name = requester_name;
        }

        public String getUser_name() {
            return user_name;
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
}
