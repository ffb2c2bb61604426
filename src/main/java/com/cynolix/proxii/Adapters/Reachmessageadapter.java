package com.cynolix.proxii.Adapters;

/**
 * ReachDetail and ReachDetailFragment only declare
 * a field of this type and never create one.
 */
public class Reachmessageadapter {
}
