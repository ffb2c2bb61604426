/*
 * Keeps one shared instance that getInstance creates on its first call and returns on each later
 * call, so every screen that asks reads and writes the same object. Every field except instance
 * belongs to the saved form. The instance is neither locked nor reset here, so it lives as long as
 * the class stays loaded.
 */
package com.cynolix.proxii.ModelClasses;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The dashboard's saved layout: each circle's coordinates and the zoom. Saved as Gson JSON under pref SAVED_COORDINATES.
 */
public class SavedDataDashboard {
    /**
     * Static, so Gson neither writes nor reads it.
     */
    private static SavedDataDashboard instance;

    public static SavedDataDashboard getInstance() {
        if (instance == null)
            instance = new SavedDataDashboard();
        return instance;
    }

    private ArrayList<MemberDetailModel> memberDetailModels;
    private String loginUser;
    private String loginUserId;
    /**
     * Gson writes map keys as JSON object names and reads them back as Integer only because this
     * field's generic type declares them so.
     */
    private HashMap<Integer, GeometeroyCoordinate> locationList;
    /**
     * A float field starts at 0, so scale reads 0, not 1, until setScale is called.
     */
    private float scale;
    private int childViewHeight;
    private int childViewWidth;

    public ArrayList<MemberDetailModel> getMemberDetailModels() {
        return memberDetailModels;
    }

    public void setMemberDetailModels(ArrayList<MemberDetailModel> memberDetailModels) {
        this.memberDetailModels = memberDetailModels;
    }

    public void setLoginUser(String loginUser) {
        this.loginUser = loginUser;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public HashMap<Integer, GeometeroyCoordinate> getLocationList() {
        return locationList;
    }

    public void setLocationList(HashMap<Integer, GeometeroyCoordinate> locationList) {
        this.locationList = locationList;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getChildViewHeight() {
        return childViewHeight;
    }

    public void setChildViewHeight(int childViewHeight) {
        this.childViewHeight = childViewHeight;
    }

    public void setChildViewWidth(int childViewWidth) {
        this.childViewWidth = childViewWidth;
    }
}
