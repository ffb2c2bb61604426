package com.cynolix.proxii.Adapters;

/**
 * ContactsEmailListActivity only declares a field
 * of this type and never creates one.
 */
public class ContactEmailAdapter {
}
