/*
 * Carries one boolean, given to the constructor and read back by isFlag.
 */
package com.cynolix.proxii.Event;

public class AddClickedEvent {
    boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public AddClickedEvent(boolean flag) {

        this.flag = flag;

    }

}
