/*
 * Holds one message as a Serializable bean: ids, text, timestamps, reader ids, users and six
 * independent boolean flags. Each field has a plain getter and setter with no checks, so one
 * message can carry any mix of urgent, emergency, flagged, clinician_flagged, archived and draft
 * at once. Every flag is false until set.
 */
package com.cynolix.proxii.ModelClasses;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * One message of a Connect folder (urgent, flagged, drafts, ...), with its users.
 */
public class ConnectSubMessageCategories implements Serializable {
    private int id;
    private int creator;
    private int conversation;
    private boolean urgent;
    private boolean clinician_flagged;
    private boolean emergency;
    private String text;
    /**
     * created, date and dateString are separate, and setting one leaves the others unchanged.
     */
    private String created;
    private Date date;
    private String dateString;
    /**
     * These are reader ids; the list is null until set, and the getter returns the stored list, so
     * adding an id through it changes this message.
     */
    private ArrayList<Integer> read_by;
    private boolean flagged;
    private boolean archived;
    private boolean draft;
    /**
     * This is stored by reference and null until setUsers is called.
     */
    private ArrayList<UserObject> users;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCreator() {
        return creator;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public int getConversation() {
        return conversation;
    }

    public void setConversation(int conversation) {
        this.conversation = conversation;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public void setUrgent(boolean urgent) {
        this.urgent = urgent;
    }

    public boolean isClinician_flagged() {
        return clinician_flagged;
    }

    public void setClinician_flagged(boolean clinician_flagged) {
        this.clinician_flagged = clinician_flagged;
    }

    public boolean isEmergency() {
        return emergency;
    }

    public void setEmergency(boolean emergency) {
        this.emergency = emergency;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreated() {
        return created;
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

    public ArrayList<Integer> getRead_by() {
        return read_by;
    }

    public void setRead_by(ArrayList<Integer> read_by) {
        this.read_by = read_by;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean isArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }

    public boolean isDraft() {
        return draft;
    }

    public void setDraft(boolean draft) {
        this.draft = draft;
    }

    public ArrayList<UserObject> getUsers() {
        return users;
    }

    public void setUsers(ArrayList<UserObject> users) {
        this.users = users;
    }
}
