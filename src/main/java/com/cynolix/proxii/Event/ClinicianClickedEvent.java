/*
 * Pairs an id with a list name, both set by the constructor and read through getters.
 * AllClientFragment subscribes to this type on the EventBus.
 */
package com.cynolix.proxii.Event;

public class ClinicianClickedEvent {
    int id;
    String clickedlistname;

    public ClinicianClickedEvent(int id, String clickedlistname) {
        this.id = id;
        this.clickedlistname = clickedlistname;
    }

    public int getClinicianClickedIdEvent() {
        return id;
    }

    public String getClinicianClickedlistname() {
        return clickedlistname;
    }
}
