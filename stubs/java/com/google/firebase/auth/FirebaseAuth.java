// Stand-in for Firebase Authentication (FirebaseAuth), not the real service: email accounts kept in memory.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private final Map<String, String> passwords = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * This stub checks no email format and fails with a plain Exception, where Firebase rejects
     * malformed emails and throws FirebaseAuthUserCollisionException or
     * FirebaseAuthWeakPasswordException.
     */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String key = email.trim().toLowerCase(Locale.ROOT);
        if (passwords.containsKey(key)) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        if (password.length() < 6) {
            return Tasks.forException(new Exception("The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        passwords.put(key, password);
        return signedIn(key);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String key = email.trim().toLowerCase(Locale.ROOT);
        if (!passwords.containsKey(key)) return Tasks.forException(noUser());
        if (!passwords.get(key).equals(password)) {
            return Tasks.forException(new Exception("The password is invalid or the user does not have a password."));
        }
        return signedIn(key);
    }

    /**
     * No email is sent here; Firebase would email a reset link.
     */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!passwords.containsKey(email.trim().toLowerCase(Locale.ROOT))) return Tasks.forException(noUser());
        return Tasks.forResult(null);
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    synchronized Task<Void> delete(FirebaseUser user) {
        passwords.remove(user.getEmail());
        if (currentUser == user) currentUser = null;
        return Tasks.forResult(null);
    }

    private Task<AuthResult> signedIn(String email) {
        FirebaseUser user = new FirebaseUser(email);
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    private static Exception noUser() {
        return new Exception("There is no user record corresponding to this identifier. The user may have been deleted.");
    }
}
