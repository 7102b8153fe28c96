// Stand-in for the Firebase Auth client: the outcome of a sign-in; not the real library.
package com.google.firebase.auth;

public interface AuthResult {

    FirebaseUser getUser();
}
