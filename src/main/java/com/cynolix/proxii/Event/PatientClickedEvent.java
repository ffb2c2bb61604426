/*
 * Pairs an id with a list name. AllClientFragment posts one on the default EventBus from its
 * clinicianListItemClick callback.
 */
package com.cynolix.proxii.Event;

public class PatientClickedEvent {
    int id;
    String clickedlistname;

    public PatientClickedEvent(int id, String clickedlistname) {
        this.id = id;
        this.clickedlistname = clickedlistname;
    }

    public int getPatientIdEvent() {
        return id;
    }

    public String getClickedlistname() {
        return clickedlistname;
    }
}
