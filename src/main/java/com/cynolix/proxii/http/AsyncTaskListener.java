/*
 * Receives an HTTP task's body or error message, tagged with the caller's page_type.
 */
package com.cynolix.proxii.http;

public interface AsyncTaskListener {
    public void onHttpResponse(String response, int page_type);

    public void onError(String message, int page_type);
}
