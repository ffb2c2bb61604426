/*
 * Carries a single int position, defaulting to 0, through a getter and setter.
 */
package com.cynolix.proxii.ModelClasses;

public class ConnectMarkAsRead {
    int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
