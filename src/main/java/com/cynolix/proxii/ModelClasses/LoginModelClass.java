package com.cynolix.proxii.ModelClasses;

/**
 * The registration form. Sent as the Retrofit @Body, so Gson turns the field names into the
 * JSON keys email, first_name and last_name.
 */
public class LoginModelClass {
    private String email;
    private String first_name;
    private String last_name;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }
}
