/*
 * Collects the string keys shared across the app, plus one integer code. Each final key's text is
 * spelled exactly like its constant name, so code that writes a value and code that reads it agree
 * as long as both use the constant rather than a literal.
 */
package com.cynolix.proxii.Utility;

public class PrefKEYConst {

    /**
     * Not final, so any code may reassign it at runtime and later readers see the new text; unlike
     * the final keys, its value differs from its name.
     */
    public static String PREF1KKEY = "ProxyPrefrences";
    /**
     * Also reassignable; its default text is the previous one's plus a trailing 1, so the two keys
     * differ only by that suffix.
     */
    public static String PREF1KKEY1 = "ProxyPrefrences1";
    public static final String ALREADYLOGIN = "ALREADYLOGIN";
    public static final String ALREADYINSTALLED = "ALREADYINSTALLED";
    public static final String PREF_SIGN_IN_EMAIL = "PREF_SIGN_IN_EMAIL";
    public static final String PREF_SIGN_IN_PASSWORD = "PREF_SIGN_IN_PASSWORD";
    public static final String PREF_LOGIN_AUTH_TOKEN = "PREF_LOGIN_AUTH_TOKEN";
    public static final String PREF_LOGIN_IMAGE = "PREF_LOGIN_IMAGE";
    public static final String PREF_LOGIN_EMAIL = "PREF_LOGIN_EMAIL";
    public static final String PREF_LOGIN_NAME = "PREF_LOGIN_NAME";
    public static final String PREF_LOGIN_ADMIN = "PREF_LOGIN_ADMIN";
    public static final String PREF_LOGIN_ISVPA = "PREF_LOGIN_ISVPA";
    public static final String PREF_LOGIN_USENAME = "PREF_LOGIN_USENAME";
    public static final String PREF_LOGIN_PASSWORD = "PREF_LOGIN_PASSWORD";
    public static final String PREF_LOGIN_ROLES = "PREF_LOGIN_ROLES";
    public static final String PREF_LOGIN_RESPONSE = "PREF_LOGIN_RESPONSE";
    public static final String PREF_LOGIN_ID = "PREF_LOGIN_ID";
    public static final String PREF_FCM_TOKEN = "PREF_FCM_TOKEN";
    public static final String PATIENT_DASHBOARD_NAME = "PATIENT_DASHBOARD_NAME";
    public static final String PATIENT_DASHBOARD_ID = "PATIENT_DASHBOARD_ID";
    public static final String PREF_BADGE_COUNT = "PREF_BADGE_COUNT";
    public static final String PREF_USER = "PREF_USER";
    public static final String SAVED_COORDINATES = "SAVED_COORDINATES";
    public static final String NAME_REACH = "NAME_REACH";
    public static final String PATIENT_NAME = "PATIENT_NAME";
    public static final String REACH_DETAIL_MESSAGE = "REACH_DETAIL_MESSAGE";
    public static final String REACH_DETAIL_IMAGE = "REACH_DETAIL_IMAGE";
    public static final String MENBERCALLRESPONSE = "MENBERCALLRESPONSE";
    public static final String PREF_ASSESS_COUNT = "PREF_ASSESS_COUNT";
    public static final String PREF_REACH_COUNT = "PREF_REACH_COUNT";
    public static final String PREF_CONNECT_COUNT = "PREF_CONNECT_COUNT";
    public static final String PREF_R_COUNTER = "PREF_R_COUNTER";
    public static final String PREF_CLINICIAN_CLICK_ID = "PREF_CLINICIAN_CLICK_ID";
    public static final String PREF_DATE_OF_BIRTH = "PREF_DATE_OF_BIRTH";
    public static final String PREF_HEIGHT = "PREF_HEIGHT";
    public static final String PREF_WEIGHT = "PREF_WEIGHT";
    public static final String PREF_PHN_HOME = "PREF_PHN_HOME";
    public static final String PREF_PHN_COMPANY = "PREF_PHN_COMPANY";
    public static final String PREF_CITY = "PREF_CITY";
    public static final String PREF_STATE = "PREF_STATE";
    public static final String PREF_CONDITION = "PREF_CONDITION";
    public static final String PREF_REACH_ID = "PREF_REACH_ID";
    public static final String PREF_REPLY_VALUE = "PREF_REPLY_VALUE";
    public static final String REACH_DETAIL_ID = "REACH_DETAIL_ID";
    public static final String PASSCODEKEY = "PASSCODEKEY";
    /**
     * The value copies the name's spelling, doubled D included; changing the text changes the key
     * that every user of this constant reads and writes.
     */
    public static final String AGAIN_PASSCODDE = "AGAIN_PASSCODDE";
    public static final String COACHMARKS = "COACHMARKS";
    public static final String LOGIN_DATA = "LOGIN_DATA";
    /**
     * The only numeric member; as a compile-time constant it is inlined into the classes that use
     * it, so they must be rebuilt after a change.
     */
    public static final int NOTIFICATION_CODE = 2245;

}
