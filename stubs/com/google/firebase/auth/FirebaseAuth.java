/*
 * Stand-in for Firebase Authentication, which no registry here serves: a plain stand-in of a
 * sign-in service, with no network and no signature check. It reads the claims of the Google ID
 * token and signs in the user they name.
 */
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Succeeds when the ID token, a JWT, has an "email" claim; fails, leaving no current user,
     * when the token is missing, unreadable or has no email.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        currentUser = null;
        try {
            String payload = credential.idToken.split("\\.")[1];
            JSONObject claims = new JSONObject(new String(Base64.decode(payload, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)));
            currentUser = new FirebaseUser(claims.getString("email"), claims.optString("name", null));
            return Tasks.forResult(new AuthResult());
        } catch (JSONException | RuntimeException e) {
            return Tasks.forException(e);
        }
    }
}
