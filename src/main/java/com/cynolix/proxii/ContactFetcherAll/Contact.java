package com.cynolix.proxii.ContactFetcherAll;

/**
 * One e-mail address of a device contact, with the contact's display name.
 *
 */
public class Contact {
    private String name;
    private String email;

    public Contact(String name, String email) {
        this.name = name;
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
