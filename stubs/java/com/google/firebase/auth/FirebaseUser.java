// Stand-in for Firebase Authentication's FirebaseUser, not the real one: just the signed-in email.
package com.google.firebase.auth;

public class FirebaseUser {

    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
