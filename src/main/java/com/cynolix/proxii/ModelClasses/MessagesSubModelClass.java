/*
 * Represents one message in a conversation: creator, id and conversation ids, text, a created
 * String, several status flags, read tracking and a list of participant users. Every value is
 * stored as given by its setter and returned unchanged by its getter. The class keeps no rule
 * linking any two fields, and several are declared between the accessors rather than at the top.
 * It implements Serializable, so its lists, Date and UsersSubModelClass elements are serialized
 * with it.
 */
package com.cynolix.proxii.ModelClasses;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class MessagesSubModelClass implements Serializable{
    private int submessagecreator;
    private int submessageid;
    private int submessageconversation;
    /**
     * The urgent, emergency and clinician-flagged booleans are separate, and nothing stops more
     * than one of them from being true at once; each defaults to false.
     */
    private boolean submessagesurgent;
    private boolean subclinicianflagged;
    private boolean submessageemergency;
    private String submessagestext;
    private String submessagescreated;
    /**
     * This single int stands apart from the read_by list below; setting either one leaves the
     * other unchanged.
     */
    private int submessagesreadby;
    /**
     * This list has package access and is stored and returned by reference, so any code in this
     * package, or any caller holding the list, can change it in place.
     */
    ArrayList<Integer> read_by;
    /**
     * The Date and dateStringmessage form an independent pair that is not filled from
     * submessagescreated, so callers that sort by the Date have to set it themselves.
     */
    private Date datemessage;

    public ArrayList<Integer> getRead_by() {
        return read_by;
    }

    public void setRead_by(ArrayList<Integer> read_by) {
        this.read_by = read_by;
    }

    public Date getDatemessage() {
        return datemessage;
    }

    public void setDatemessage(Date datemessage) {
        this.datemessage = datemessage;
    }

    public String getDateStringmessage() {
        return dateStringmessage;
    }

    public void setDateStringmessage(String dateStringmessage) {
        this.dateStringmessage = dateStringmessage;
    }

    /**
     * This field is declared after its accessors, but it behaves like the other fields and is null
     * until set.
     */
    private String dateStringmessage;

    public ArrayList<UsersSubModelClass> getUsersSubModelClass() {
        return usersSubModelClass;
    }

    public void setUsersSubModelClass(ArrayList<UsersSubModelClass> usersSubModelClass) {
        this.usersSubModelClass = usersSubModelClass;
    }

    /**
     * Serializing a message also serializes these user entries, which implement Serializable; the
     * list is null until set.
     */
    private ArrayList<UsersSubModelClass> usersSubModelClass;

    /**
     * These three status flags default to false and are independent of one another and of the
     * urgent and emergency flags.
     */
    private boolean submessagesflagged;
    private boolean submessagesarchived;
    private boolean submessagesdraft;

    public boolean isSubmessagesflagged() {
        return submessagesflagged;
    }

    public void setSubmessagesflagged(boolean submessagesflagged) {
        this.submessagesflagged = submessagesflagged;
    }

    public boolean isSubmessagesarchived() {
        return submessagesarchived;
    }

    public void setSubmessagesarchived(boolean submessagesarchived) {
        this.submessagesarchived = submessagesarchived;
    }

    public boolean isSubmessagesdraft() {
        return submessagesdraft;
    }

    public void setSubmessagesdraft(boolean submessagesdraft) {
        this.submessagesdraft = submessagesdraft;
    }

    public int getSubmessagecreator() {
        return submessagecreator;
    }

    public void setSubmessagecreator(int submessagecreator) {
        this.submessagecreator = submessagecreator;
    }

    public int getSubmessageid() {
        return submessageid;
    }

    public void setSubmessageid(int submessageid) {
        this.submessageid = submessageid;
    }

    public int getSubmessageconversation() {
        return submessageconversation;
    }

    public void setSubmessageconversation(int submessageconversation) {
        this.submessageconversation = submessageconversation;
    }

    public boolean isSubmessagesurgent() {
        return submessagesurgent;
    }

    public void setSubmessagesurgent(boolean submessagesurgent) {
        this.submessagesurgent = submessagesurgent;
    }

    public boolean isSubclinicianflagged() {
        return subclinicianflagged;
    }

    public void setSubclinicianflagged(boolean subclinicianflagged) {
        this.subclinicianflagged = subclinicianflagged;
    }

    public boolean isSubmessageemergency() {
        return submessageemergency;
    }

    public void setSubmessageemergency(boolean submessageemergency) {
        this.submessageemergency = submessageemergency;
    }

    public String getSubmessagestext() {
        return submessagestext;
    }

    public void setSubmessagestext(String submessagestext) {
        this.submessagestext = submessagestext;
    }

    public String getSubmessagescreated() {
        return submessagescreated;
    }

    public void setSubmessagescreated(String submessagescreated) {
        this.submessagescreated = submessagescreated;
    }

    public int getSubmessagesreadby() {
        return submessagesreadby;
    }

    public void setSubmessagesreadby(int submessagesreadby) {
        this.submessagesreadby = submessagesreadby;
    }
}
