/*
 * Holds the server base URL, API endpoint paths, role names, two regular expressions and a few
 * mutable app-wide flags and maps. The base URL is built once at class load from system
 * properties, and the paths hold no host and start with "/".
 */
package com.cynolix.proxii.http;

import java.util.HashMap;

/**
 * class is used as constant class for a specific constant values.
 */
public class CONSTANTS {
    public static final String EMAIL_PATREN = "[a-zA-Z0-9._+-]+@[a-z]+\\.+[a-z]+";
    /**
     * Two captured runs split by whitespace: for "Ann Lee" group 1 is Ann and group 2 is Lee, and
     * the second run takes letters only.
     */
    public static final String FULL_NAME = "([A-Za-z0-9.+-]+)\\s+([A-Za-z]+)";
    /**
     * This is a bare host with no scheme. The HTTP calls use it as the CookieManager domain for
     * the user and currentRole cookies. The system properties proxii.host and proxii.port point
     * the app at its server; by default the stand-in in stubs/server on this machine.
     */
    public static String Cookies_URL = System.getProperty("proxii.host", "localhost");
    public static String Staging_URL = "http://" + Cookies_URL + ":" + System.getProperty("proxii.port", "8765");
    public static String IMAGE_URL = "/media/users/45.png";
    public static String Production_URL = Staging_URL;
    public static String FORGOT_PASSWORD = "/api/forgot_password";
    public static String web_service_login = "/api/users/login/";
    public static String reach_message_delete = "/api/reaches/";
    public static String create_account = "/api/users/patient/register";
    public static String edit_information = "/api/userdetails/";
    public static String web_service_remove_teammember = "/api/users/deactivate/teammember/";
    public static String web_service_activate_teammember = "/api/users/activate/teammember/";
    public static String web_service_inviteCareteamMember = "/api/users/register/teammember";
    public static String support = "SUPPORT";
    public static String patient = "PATIENT";
    public static String clinician = "CLINICIAN";
    public static String web_service_team_members = "/api/team_members";
    public static String web_service_team_members1 = "/api/team_members/";
    public static String web_service_patients = "/api/patients";
    public static String web_service_reaches = "/api/reaches";
    public static String web_service_declinable_invitation = "/api/teammembers";
    /**
     * Same path as reach_message_delete.
     */
    public static String web_reach_read_message = "/api/reaches/";
    /**
     * Public, static and mutable, so any class can flip these flags for every other reader.
     */
    public static Boolean DRAWER_OPEN = true;
    public static Boolean FLAG_CHECk = true;
    /**
     * One static map shared across the process, keyed first by one integer and then by another.
     */
    public static HashMap<Integer, HashMap<Integer, String>> sectionValuePair = new HashMap<Integer, HashMap<Integer, String>>();
    public static String listofconnectconversations = "/api/users/conversations";
    public static String messageinconnect = "/api/conversations/";
    public static String archievemessages = "/api/mark_message/";
    public static String markmessage = "/api/mark_message_read/";
    public static String markedlikedraftsmessage = "/api/marked_messages/";
    public static String replyingisallowed = "/api/conversations/replies_ok/";
    public static String createNewConversationWeb = "/api/users/conversations";
    public static String sendmessagesinconnect = "/api/messages";
    public static String assessmenttypes = "/api/assessment_types";
    public static String assessmentcontent = "/api/assessments/content/";
    public static String assessmentnotifications = "/api/assessment_notifications";
    public static String completedassessmentchartdata = "/api/assessments/graph_data";
    public static String completeassessmentdata = "/api/mark_assessment_completed/";
    public static String StagingPublishKey = "YOUR_PUBNUB_PUBLISH_KEY";
    public static String StagingSubscribeKey = "YOUR_PUBNUB_SUBSCRIBE_KEY";
    public static boolean Edit_Profile_Flag = false;
}
