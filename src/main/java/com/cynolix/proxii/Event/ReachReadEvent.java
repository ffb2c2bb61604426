/*
 * Carries one int position, which is zero until setPos changes it.
 */
package com.cynolix.proxii.Event;

public class ReachReadEvent {
    int pos;

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
