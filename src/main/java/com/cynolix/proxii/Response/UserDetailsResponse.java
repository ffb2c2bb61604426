package com.cynolix.proxii.Response;

/**
 * The Gson type of the sign-up reply.
 * LoginActivity reads no member of it (only the HTTP status), so it has none.
 */
public class UserDetailsResponse {
}
