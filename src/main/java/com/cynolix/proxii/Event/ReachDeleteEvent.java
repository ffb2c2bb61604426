package com.cynolix.proxii.Event;

import com.cynolix.proxii.ModelClasses.ReachDetailModel;

import java.util.ArrayList;

/**
 * Event carrying the id of a reach the user deleted, fixed at construction. Every list of reaches
 * that holds it drops it through removeFrom.
 */
public class ReachDeleteEvent {
    int id;

    public ReachDeleteEvent(int id) {
        this.id = id;
    }

    public void removeFrom(ArrayList<ReachDetailModel> reaches) {
        for (int i = reaches.size() - 1; i >= 0; i--) {
            if (reaches.get(i).getId() == id) {
                reaches.remove(i);
            }
        }
    }
}
