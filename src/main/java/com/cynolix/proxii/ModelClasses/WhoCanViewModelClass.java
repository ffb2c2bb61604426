package com.cynolix.proxii.ModelClasses;

import java.io.Serializable;

/**
 * A person who can see an assessment's results. Nothing sets value, so isValue() is false.
 */
public class WhoCanViewModelClass implements Serializable {
    private int id;
    private String name;
    private boolean value;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isValue() {
        return value;
    }
}
