// Stand-in for Firebase Auth, a sign-in service that can't be had here: accounts held in memory,
// e-mail and password sign-in and sign-up, results as real Tasks.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * There is no e-mail format or password-strength check, and a taken address fails with
     * IllegalStateException rather than Firebase's FirebaseAuthUserCollisionException.
     */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (users.containsKey(email)) {
            return Tasks.forException(new IllegalStateException("The e-mail address is already in use"));
        }
        FirebaseUser user = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
        users.put(email, user);
        passwords.put(email, password);
        return signedIn(user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        // Fails with IllegalArgumentException, where Firebase uses its FirebaseAuthException
        // subclasses.
        if (!users.containsKey(email) || !passwords.get(email).equals(password)) {
            return Tasks.forException(new IllegalArgumentException("Wrong e-mail or password"));
        }
        return signedIn(users.get(email));
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    public void signOut() {
        currentUser = null;
    }
}
