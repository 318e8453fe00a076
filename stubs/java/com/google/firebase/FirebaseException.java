// Stand-in for Google's Firebase SDK, which can't be had here: only what this app calls.
package com.google.firebase;

public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}
