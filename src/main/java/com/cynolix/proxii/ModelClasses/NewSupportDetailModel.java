/*
 * Holds one network place as plain fields filled through setters, with the patient as a nested
 * SupportDetailModel. Both classes are Serializable, so the whole object, patient included, can be
 * put into an Intent or Bundle extra.
 */
package com.cynolix.proxii.ModelClasses;

import java.io.Serializable;

/**
 * A place in a patient's network, pending or active, as the role choice lists it.
 */
public class NewSupportDetailModel implements Serializable {
    private int id;
    /**
     * This is serialized together with the enclosing object, so SupportDetailModel has to stay
     * Serializable.
     */
    private SupportDetailModel patient;
    private String team;
    private String role;
    private boolean active;
    /**
     * Nothing here ties this to active, so it can be null, or set while active is true.
     */
    private String non_active_reason;

    public void setId(int id) {
        this.id = id;
    }

    public SupportDetailModel getPatient() {
        return patient;
    }

    public void setPatient(SupportDetailModel patient) {
        this.patient = patient;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getNon_active_reason() {
        return non_active_reason;
    }

    public void setNon_active_reason(String non_active_reason) {
        this.non_active_reason = non_active_reason;
    }
}
