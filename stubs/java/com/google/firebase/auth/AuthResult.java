// Stand-in for Firebase Auth's AuthResult (the sign-in service can't be had here).
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
