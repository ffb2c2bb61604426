/*
 * Bundles an id, a name and an image string, all given to the constructor and returned unchanged
 * by the three getters. The class has no setters.
 */
package com.cynolix.proxii.Event;

public class PatientFirstItem {
    int new_id;
    String new_name;
    String image;

    public PatientFirstItem(int new_id, String new_name, String image) {
        this.new_id = new_id;
        this.new_name = new_name;
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public int getNew_id() {
        return new_id;
    }

    public String getnewname() {
        return new_name;
    }
}
