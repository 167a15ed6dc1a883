// Stand-in for Firebase Authentication's FirebaseUser, not the real one: the signed-in email, and deleting the account.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseUser {

    private final String email;

    FirebaseUser(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    /** Removes this account; it is no longer signed in. */
    public Task<Void> delete() {
        return FirebaseAuth.getInstance().delete(this);
    }
}
