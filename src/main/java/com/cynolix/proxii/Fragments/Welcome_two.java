package com.cynolix.proxii.Fragments;

/**
 * A welcome page: Welcome_one with its own text.
 */
public class Welcome_two extends Welcome_one {
    public Welcome_two() {
        pageText = "Connect: send and read messages with your care team.";
    }
}
