/*
 * Robolectric tests of Google sign-in through MainActivity. signIn taps the button, checks the
 * request code and feeds back a result. account builds a result whose ID token holds the given
 * claims. The FirebaseAuth in use reads the email and name from that token, and the tests check
 * the resulting toasts, stored preferences and button visibility.
 */
package com.renbevo.freemusic;

import static com.renbevo.freemusic.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** Taps the sign-in button and answers Google's sign-in as the host would. */
    private static void signIn(MainActivity activity, int resultCode, Intent result) {
        ((ViewGroup) activity.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // As with the share request, the mask drops a fragment index from the upper 16 bits and
        // leaves the app's 9001.
        assertEquals(9001, started.requestCode & 0xffff);
        shadowOf(activity).receiveResult(started.intent, resultCode, result);
        // Running the looper lets the sign-in task's listeners finish before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Google's result for an account whose ID token carries these claims. */
    private static Intent account(JSONObject claims) throws Exception {
        // JWT segments are base64url without padding or line breaks.
        String payload = Base64.encodeToString(claims.toString().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        // The token has three dot-separated parts with the claims in the middle one, which is the
        // part FirebaseAuth reads. expirationTime is so far ahead that the account never counts as
        // expired.
        JSONObject json = new JSONObject().put("expirationTime", Long.MAX_VALUE / 1000).put("grantedScopes", new JSONArray())
                .put("obfuscatedIdentifier", "1").put("tokenId", "e30." + payload + ".c2ln");
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(json.toString()));
    }

    @Test
    public void googleAccountSignsInToFirebaseAndHidesTheButton() throws Exception {
        MainActivity activity = start();
        signIn(activity, Activity.RESULT_OK, account(new JSONObject().put("email", "ana@example.com").put("name", "Ana")));

        assertEquals("Welcome, Ana", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.sign_in_button).getVisibility());
        SharedPreferences stored = activity.getSharedPreferences("app_preference", 0);
        assertEquals("ana@example.com", stored.getString("EMAIL", null));
        assertEquals("Ana", stored.getString("NAME", null));
        // A second, freshly started activity also hides the button, so the signed-in state
        // outlives the first activity.
        assertEquals(View.GONE, start().findViewById(R.id.sign_in_button).getVisibility());
    }

    @Test
    public void firebaseFailureToastsAndGoogleCancelIsOnlyLogged() throws Exception {
        MainActivity activity = start();
        // Without an email claim the Firebase sign-in fails, which gives the failure toast.
        signIn(activity, Activity.RESULT_OK, account(new JSONObject().put("name", "Ana")));
        assertEquals("Authentication Failed.", ShadowToast.getTextOfLatestToast());

        signIn(activity, Activity.RESULT_CANCELED, new Intent());
        // The count stays at 1, so a cancelled Google result adds no toast. The email also stays
        // "", and the button remains visible.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("", new AppPreference(activity).getEMAIL());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_in_button).getVisibility());
    }
}
