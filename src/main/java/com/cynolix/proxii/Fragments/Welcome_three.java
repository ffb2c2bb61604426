package com.cynolix.proxii.Fragments;

/**
 * A welcome page: Welcome_one with its own text.
 */
public class Welcome_three extends Welcome_one {
    public Welcome_three() {
        pageText = "Assess: take the assessments your clinician asks for and follow your scores.";
    }
}
