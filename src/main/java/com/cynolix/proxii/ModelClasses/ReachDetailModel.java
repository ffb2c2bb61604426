/*
 * Carries one reach as plain fields: the patient, sender and receiver as int ids, the message and
 * image as strings, a seen flag, and created and modified as raw strings. It also keeps display
 * values (date, dateString, name, sinceAgo, hasSince) that no method here derives from the raw
 * fields. Whoever fills the object sets each of these and keeps them in step. Being Serializable,
 * it can travel in an Intent or Bundle extra.
 */
package com.cynolix.proxii.ModelClasses;

import java.io.Serializable;
import java.util.Date;

/**
 * A reach as the reach lists show it.
 */
public class ReachDetailModel implements Serializable {
    /**
     * This is an int, so it reads 0 until setId is called.
     */
    private int id;
    private int patient;
    private int sender;
    private int receiver;
    private boolean seen;
    private String image;
    private String message;
    private String created;
    private String modified;
    /**
     * java.util.Date is itself Serializable, so keeping a parsed time here does not stop the
     * object from being serialized.
     */
    private Date date;
    private String dateString;
    private String name;
    private String sinceAgo;
    /**
     * This is set separately from sinceAgo, and nothing here checks that hasSince is true only
     * when sinceAgo holds text.
     */
    private boolean hasSince;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPatient() {
        return patient;
    }

    public void setPatient(int patient) {
        this.patient = patient;
    }

    public int getSender() {
        return sender;
    }

    public void setSender(int sender) {
        this.sender = sender;
    }

    public void setReceiver(int receiver) {
        this.receiver = receiver;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSinceAgo() {
        return sinceAgo;
    }

    public void setSinceAgo(String sinceAgo) {
        this.sinceAgo = sinceAgo;
    }

    public boolean isHasSince() {
        return hasSince;
    }

    public void setHasSince(boolean hasSince) {
        this.hasSince = hasSince;
    }
}
