// Stand-in for Google's Firebase SDK, which can't be had here: only what this app calls.
// Signing in with a phone credential succeeds only with the code sent for its verification id.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String sent = PhoneAuthProvider.SENT_CODES.get(credential.verificationId);
        if (sent == null || !sent.equals(credential.smsCode)) {
            return Tasks.forException(new FirebaseException("The verification code is invalid."));
        }
        PhoneAuthProvider.SENT_CODES.remove(credential.verificationId);
        // The task here is already complete, unlike Firebase's, which completes after a server
        // round trip.
        return Tasks.forResult(new AuthResult() {
        });
    }
}
