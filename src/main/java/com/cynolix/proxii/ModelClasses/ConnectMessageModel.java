/*
 * Represents one conversation entry: the creator and the other participant's ids, names, image,
 * email, subject, timestamps, access and admin flags, an unread count, and participant lists. Each
 * value is stored as given by its setter and returned unchanged by its getter, with no derivation
 * between fields. Two Date and String pairs are kept alongside the raw created and modified
 * Strings, and none of them is filled from another. The class implements Serializable, so
 * serializing an instance also walks its lists and Date objects.
 */
package com.cynolix.proxii.ModelClasses;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class ConnectMessageModel implements Serializable {
    private int connectid;
    private int connectCreator;
    private String connectlastname;
    private String connectfirstname;
    private String connectimage;
    private String connectemail;
    private String connectsubject;
    private String connectmodified;
    private String connectcreated;
    /**
     * Both booleans default to false, and their accessors use the is prefix.
     */
    private boolean connecthasacess;
    private boolean connectadmin;
    private int connectuserid;
    private String connectlastlogin;
    private int connectpatient;
    /**
     * This int defaults to 0; nothing here recalculates it from any message data.
     */
    private int connectunread;

    /**
     * These two fields have package access, so classes in this package can write them directly
     * without going through the setters. The Date and its String form are independent, and setting
     * one leaves the other unchanged.
     */
    Date dateAlternate;
    String dateAlternateString;
    /**
     * This list of names is separate from the first and last name fields, and none of them is
     * built from the others.
     */
    private ArrayList<String> connectname;
    /**
     * Serializing an instance also serializes these UserObject elements, so each of them must be
     * serializable or writing the object throws NotSerializableException.
     */
    private ArrayList<UserObject> userlist;

    public String getDateAlternateString() {
        return dateAlternateString;
    }

    public void setDateAlternateString(String dateAlternateString) {
        this.dateAlternateString = dateAlternateString;
    }

    public Date getDateAlternate() {
        return dateAlternate;
    }

    public void setDateAlternate(Date dateAlternate) {
        this.dateAlternate = dateAlternate;
    }

    public ArrayList<UserObject> getUserlist() {
        return userlist;
    }

    public void setUserlist(ArrayList<UserObject> userlist) {
        this.userlist = userlist;
    }

    /**
     * This second Date and String pair is also independent of both the alternate pair and the raw
     * created String, so callers keep them in step themselves.
     */
    private String dateString;
    private Date date;

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        // Date is mutable, and the same instance is stored here and returned by the getter, so a
        // caller that changes it also changes this object's state.
        this.date = date;
    }

    public String getConnectcreated() {
        return connectcreated;
    }

    public void setConnectcreated(String connectcreated) {
        this.connectcreated = connectcreated;
    }

    public int getConnectid() {
        return connectid;
    }

    public void setConnectid(int connectid) {
        this.connectid = connectid;
    }

    public int getConnectCreator() {
        return connectCreator;
    }

    public void setConnectCreator(int connectCreator) {
        this.connectCreator = connectCreator;
    }

    public String getConnectmodified() {
        return connectmodified;
    }

    public void setConnectmodified(String connectmodified) {
        this.connectmodified = connectmodified;
    }

    public String getConnectsubject() {
        return connectsubject;
    }

    public void setConnectsubject(String connectsubject) {
        this.connectsubject = connectsubject;
    }

    public int getConnectuserid() {
        return connectuserid;
    }

    public void setConnectuserid(int connectuserid) {
        this.connectuserid = connectuserid;
    }

    public String getConnectemail() {
        return connectemail;
    }

    public void setConnectemail(String connectemail) {
        this.connectemail = connectemail;
    }

    public String getConnectimage() {
        return connectimage;
    }

    public void setConnectimage(String connectimage) {
        this.connectimage = connectimage;
    }

    public String getConnectfirstname() {
        return connectfirstname;
    }

    public void setConnectfirstname(String connectfirstname) {
        this.connectfirstname = connectfirstname;
    }

    public String getConnectlastname() {
        return connectlastname;
    }

    public void setConnectlastname(String connectlastname) {
        this.connectlastname = connectlastname;
    }

    public ArrayList<String> getConnectname() {
        return connectname;
    }

    public void setConnectname(ArrayList<String> connectname) {
        this.connectname = connectname;
    }

    /**
     * The accessor names follow the field spelling, so any code that reads them by name has to use
     * this exact spelling.
     */
    public boolean isConnecthasacess() {
        return connecthasacess;
    }

    public void setConnecthasacess(boolean connecthasacess) {
        this.connecthasacess = connecthasacess;
    }

    public boolean isConnectadmin() {
        return connectadmin;
    }

    public void setConnectadmin(boolean connectadmin) {
        this.connectadmin = connectadmin;
    }

    public String getConnectlastlogin() {
        return connectlastlogin;
    }

    public void setConnectlastlogin(String connectlastlogin) {
        this.connectlastlogin = connectlastlogin;
    }

    public int getConnectpatient() {
        return connectpatient;
    }

    public void setConnectpatient(int connectpatient) {
        this.connectpatient = connectpatient;
    }

    public int getConnectunread() {
        return connectunread;
    }

    public void setConnectunread(int connectunread) {
        this.connectunread = connectunread;
    }
}
