/*
 * Holds one opened conversation as a Serializable bean: its id, creator, timestamps, subject and
 * message list, set through setters with no checks.
 */
package com.cynolix.proxii.ModelClasses;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One conversation as opened from the Connect inbox: its fields and its messages.
 */
public class ConnectOnClickMessageModel implements Serializable {
    private int id;
    private int creator;
    /**
     * Both timestamps are kept as the strings they were set with.
     */
    private String created;
    private String modified;
    private String subject;
    /**
     * This is null until setMessageslist is called, and the getter returns the list itself, so
     * edits reach this model.
     */
    private ArrayList<MessagesSubModelClass> messageslist;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public ArrayList<MessagesSubModelClass> getMessageslist() {
        return messageslist;
    }

    public void setMessageslist(ArrayList<MessagesSubModelClass> messageslist) {
        this.messageslist = messageslist;
    }
}
