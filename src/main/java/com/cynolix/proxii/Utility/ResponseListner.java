package com.cynolix.proxii.Utility;

/**
 * Custom response listener interface
 */

public interface ResponseListner {

    void onResponse(int flag, String response);

    void onErrorResponse(int flag, String error);

}
