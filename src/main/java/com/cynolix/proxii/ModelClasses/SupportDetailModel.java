/*
 * Holds one patient's account fields, set one by one; only id and name can be read back. name is
 * its own field and is not built from first_name and last_name. It is nested in
 * NewSupportDetailModel, so it must stay Serializable for that class to serialize.
 */
package com.cynolix.proxii.ModelClasses;

import java.io.Serializable;

/**
 * A patient of a clinician's or supporter's list.
 */
public class SupportDetailModel implements Serializable {
    private int id;
    private String email;
    private String image;
    private String first_name;
    private String last_name;
    private String name;
    private boolean has_access;
    private boolean admin;
    /**
     * This is kept as the raw string it was set with; nothing here parses it.
     */
    private String last_login;
    private boolean is_vpa;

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

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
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

    /**
     * This is the only setter for has_access, so callers must use the name setHas_accessl as
     * written.
     */
    public void setHas_accessl(boolean has_access) {
        this.has_access = has_access;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setLast_login(String last_login) {
        this.last_login = last_login;
    }

    public void setIs_vpa(boolean is_vpa) {
        this.is_vpa = is_vpa;
    }
}
