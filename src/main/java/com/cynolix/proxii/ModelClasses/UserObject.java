/*
 * Holds a user's ten account fields, each with a getter and a setter; these are the same fields
 * that SupportDetailModel keeps. The two classes share no type, so one cannot stand in for the
 * other. It is Serializable, so a UserObject can be passed in an Intent or Bundle extra.
 */
package com.cynolix.proxii.ModelClasses;

import java.io.Serializable;

/**
 * A user taking part in a conversation.
 */
public class UserObject implements Serializable {
    /**
     * This is an int, so it reads 0 until setId is called.
     */
    private int id;
    private String email;
    private String image;
    private String first_name;
    private String last_name;
    /**
     * This display name is kept apart from first_name and last_name. Nothing here joins them, so
     * it can differ from them.
     */
    private String name;
    private boolean has_access;
    private boolean admin;
    private String last_login;
    private boolean is_vpa;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImage() {
        return image;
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

    public boolean isHas_access() {
        return has_access;
    }

    public void setHas_access(boolean has_access) {
        this.has_access = has_access;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getLast_login() {
        return last_login;
    }

    public void setLast_login(String last_login) {
        this.last_login = last_login;
    }

    /**
     * The getter is named is_vpa(), not isIs_vpa(), so code that looks for the usual isX getter
     * name will not find it.
     */
    public boolean is_vpa() {
        return is_vpa;
    }

    public void setIs_vpa(boolean is_vpa) {
        this.is_vpa = is_vpa;
    }
}
