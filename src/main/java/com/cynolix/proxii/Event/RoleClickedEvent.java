/*
 * Bundles a role string, an id and a first name, each set by the constructor and read back through
 * getters. getClickedrole returns the role string.
 */
package com.cynolix.proxii.Event;

public class RoleClickedEvent {
    String roleclicked;
    int id;
    String first_name;

    public RoleClickedEvent(String roleclicked, int id, String first_name) {
        this.roleclicked = roleclicked;
        this.id = id;
        this.first_name = first_name;
    }

    public String getClickedrole() {
        return roleclicked;

    }

    public int getId() {
        return id;
    }

    public String getFirst_name() {
        return first_name;
    }
}
