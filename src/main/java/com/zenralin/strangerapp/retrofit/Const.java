/*
 * Holds the backend base URL and an email check. The URL comes from the system property
 * "stranger.backend.url" and falls back to a local address when the property is unset; Retrofit
 * needs it to end with "/". isEmailValid returns false for null or empty input before it applies
 * Android's EMAIL_ADDRESS pattern.
 */
package com.zenralin.strangerapp.retrofit;

import android.text.TextUtils;
import android.util.Patterns;

public class Const {

    public static final String BASE_URL = System.getProperty("stranger.backend.url", "http://127.0.0.1:8585/");

    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
