/*
 * Holds one care-team member, filled either through setters or by Gson straight from the team
 * JSON. Gson fills a field only when the JSON has a key with exactly its name, so fields like
 * isvpa, isconnectflag and iswhoassesssflag stay false unless such a key exists or a setter is
 * called. Nothing here validates or combines fields.
 */
package com.cynolix.proxii.ModelClasses;

import java.io.Serializable;

/**
 * A member of a patient's care team. Field names are the team JSON keys, since callers also parse that JSON into
 * MemberDetailModel[] with Gson.
 */
public class MemberDetailModel implements Serializable {
    /**
     * The id reads 0 when the JSON lacks it.
     */
    private int id;
    private String email;
    private String image;
    private String first_name;
    private String last_name;
    /**
     * name is stored separately from first_name and last_name, and nothing here joins or splits
     * them.
     */
    private String name;
    private boolean has_access;
    private boolean admin;
    private String last_login;
    private String role;
    private String team;
    /**
     * The default is false, so a member parsed without an active key reads as inactive.
     */
    private boolean active;
    /**
     * This is read alongside active, but nothing here requires it to be set when active is false.
     */
    private String not_active_reason;
    private boolean isvpa;
    private boolean isconnectflag;
    private boolean iswhoassesssflag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHas_access(boolean has_access) {
        this.has_access = has_access;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setLast_login(String last_login) {
        this.last_login = last_login;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getNot_active_reason() {
        return not_active_reason;
    }

    public void setNot_active_reason(String not_active_reason) {
        this.not_active_reason = not_active_reason;
    }

    public void setIsvpa(boolean isvpa) {
        this.isvpa = isvpa;
    }

    /**
     * This reads only the stored flag; nothing here derives it from role or access.
     */
    public boolean getIsconnectflag() {
        return isconnectflag;
    }

    public void setIsconnectflag(boolean isconnectflag) {
        this.isconnectflag = isconnectflag;
    }

    public boolean getiswhoassesssflag() {
        return iswhoassesssflag;
    }

    public void setiswhoassesssflag(boolean iswhoassesssflag) {
        this.iswhoassesssflag = iswhoassesssflag;
    }
}
