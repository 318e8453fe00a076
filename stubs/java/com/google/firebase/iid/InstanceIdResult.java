// Stand-in for Google's Firebase SDK, which can't be had here: only what this app calls.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
