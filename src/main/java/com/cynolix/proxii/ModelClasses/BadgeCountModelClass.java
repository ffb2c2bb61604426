/*
 * Holds an id and three separate badge counters as plain ints behind getters and setters.
 */
package com.cynolix.proxii.ModelClasses;

public class BadgeCountModelClass {
    private int id;

    /**
     * Each counter defaults to 0, and nothing stops it from being set to a negative value.
     */
    private int connectcount;
    private int reachcount;
    private int assesscount;

    public int getConnectcount() {
        return connectcount;
    }

    public void setConnectcount(int connectcount) {
        this.connectcount = connectcount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getReachcount() {
        return reachcount;
    }

    public void setReachcount(int reachcount) {
        this.reachcount = reachcount;
    }

    public int getAssesscount() {
        return assesscount;
    }

    public void setAssesscount(int assesscount) {
        this.assesscount = assesscount;
    }
}
