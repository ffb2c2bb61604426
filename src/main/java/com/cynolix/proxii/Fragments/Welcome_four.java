package com.cynolix.proxii.Fragments;

/**
 * A welcome page: Welcome_one with its own text.
 */
public class Welcome_four extends Welcome_one {
    public Welcome_four() {
        pageText = "Reach: send a picture card with a short message when you need someone.";
    }
}
