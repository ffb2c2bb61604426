package com.cynolix.proxii.Fragments;

/**
 * A welcome page: Welcome_one with its own text.
 */
public class Welcome_five extends Welcome_one {
    public Welcome_five() {
        pageText = "Learn: read books chosen to help you and those who support you.";
    }
}
