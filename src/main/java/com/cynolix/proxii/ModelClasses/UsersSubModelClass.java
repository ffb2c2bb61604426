/*
 * Holds one user's id, email, image, names, last-login String and three boolean flags as plain
 * serializable fields behind getters and setters. Nothing is computed or validated, so each value
 * reads back exactly as it was last set.
 */
package com.cynolix.proxii.ModelClasses;

import java.io.Serializable;

public class UsersSubModelClass implements Serializable {
    private int subusersId;
    private String subusersemail;
    private String subusersimage;
    private String subusersfirstname;
    private String subuserslastname;
    /**
     * This name is stored separately from the first and last names, and no accessor builds it from
     * them, so callers that change one have to update the others.
     */
    private String subusersname;
    /**
     * The three boolean flags default to false, so a user built without explicit setter calls
     * reports no access, no admin role and userisvpa false.
     */
    private boolean subuserhasaccess;
    private boolean subuseradmin;
    /**
     * The last login is kept as a raw String with no parsing, and it is null until set.
     */
    private String subuserslastlogin;
    private boolean userisvpa;

    public boolean isSubuseradmin() {
        return subuseradmin;
    }

    public void setSubuseradmin(boolean subuseradmin) {
        this.subuseradmin = subuseradmin;
    }

    public int getSubusersId() {
        return subusersId;
    }

    public void setSubusersId(int subusersId) {
        this.subusersId = subusersId;
    }

    public String getSubusersemail() {
        return subusersemail;
    }

    public void setSubusersemail(String subusersemail) {
        this.subusersemail = subusersemail;
    }

    public String getSubusersimage() {
        return subusersimage;
    }

    public void setSubusersimage(String subusersimage) {
        this.subusersimage = subusersimage;
    }

    public String getSubusersfirstname() {
        return subusersfirstname;
    }

    public void setSubusersfirstname(String subusersfirstname) {
        this.subusersfirstname = subusersfirstname;
    }

    public String getSubuserslastname() {
        return subuserslastname;
    }

    public void setSubuserslastname(String subuserslastname) {
        this.subuserslastname = subuserslastname;
    }

    public String getSubusersname() {
        return subusersname;
    }

    public void setSubusersname(String subusersname) {
        this.subusersname = subusersname;
    }

    public boolean isSubuserhasaccess() {
        return subuserhasaccess;
    }

    public void setSubuserhasaccess(boolean subuserhasaccess) {
        this.subuserhasaccess = subuserhasaccess;
    }

    public String getSubuserslastlogin() {
        return subuserslastlogin;
    }

    public void setSubuserslastlogin(String subuserslastlogin) {
        this.subuserslastlogin = subuserslastlogin;
    }

    public boolean isUserisvpa() {
        return userisvpa;
    }

    public void setUserisvpa(boolean userisvpa) {
        this.userisvpa = userisvpa;
    }
}
