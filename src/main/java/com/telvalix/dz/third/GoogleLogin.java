/*
 * Wraps Google Sign-In for Unity. init builds a sign-in client asking for email, account id, an ID
 * token, a server auth code and one extra scope. login launches the sign-in screen under a fixed
 * request code, and onActivityResult picks that code out, unwraps the account and reports the
 * outcome through GooglePlugin.sendMessageToUnity. Success sends the ID token and account id as
 * JSON, failure sends the status code and message, and sign-out completion sends the logout head.
 * init must run before login or logout, since both use the client it stores in the one shared
 * instance.
 */
package com.telvalix.dz.third;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleLogin {

    // web端服务器clientid
    private static final String SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
    /**
     * Set by init and read by login and logout; it stays null until init runs.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Tags the sign-in launch; onActivityResult acts only on results carrying this value.
     */
    private static final int REQUEST_CODE_GOOGLE_SIGN_IN = 1001;

    private static volatile GoogleLogin sInstance;

    /**
     * Double-checked locking: the volatile field lets the unlocked null test skip the lock once
     * set, and the second test inside the lock stops two threads from both constructing.
     */
    public static GoogleLogin getInstance(){
        if(sInstance == null) {
            synchronized (GoogleLogin.class) {
                if(sInstance == null) {
                    sInstance = new GoogleLogin();
                }
            }
        }
        return sInstance;
    }

    public void init(Activity activity) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .requestIdToken(SERVER_CLIENT_ID)
                .requestServerAuthCode(SERVER_CLIENT_ID)
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))//请求额外的权限
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
    }

    // 登录
    public void login(Activity activity) {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        activity.startActivityForResult(signInIntent, REQUEST_CODE_GOOGLE_SIGN_IN);
    }

    // 登出
    public void logout(Activity activity) {
        // The listener ignores the task's outcome, so Unity gets OnLogout with an empty body
        // whether the sign-out succeeded or not.
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        GooglePlugin.sendMessageToUnity(GooglePlugin.OnLogout, "");
                    }
                });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_GOOGLE_SIGN_IN:
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
                break;
            default:
                break;
        }
    }

  private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult rethrows a failed sign-in as ApiException, sending control to the catch
            // branch.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            String loginInfo = createLoginInfo(account);
            GooglePlugin.sendMessageToUnity(GooglePlugin.OnLoginMsg, loginInfo);

        } catch (ApiException e) {
            StringBuilder errorInfo = new StringBuilder();
            errorInfo.append("google login failed");
            errorInfo.append(" e:").append(e.getStatusCode());
            errorInfo.append(" msg:").append(e.getMessage());

            GooglePlugin.sendMessageToUnity(GooglePlugin.OnLoginError, errorInfo.toString());

        }
    }

    private String createLoginInfo(GoogleSignInAccount account) {
        // 把token和uid(唯一标识)以json形式返回给Unity
        String token = account.getIdToken();
        String userId = account.getId();

        // Produces {"Token":...,"UserId":...}; with Android's org.json a null token or id removes
        // that key instead of writing null.
        JSONObject objInfo = new JSONObject();
        try {
            objInfo.put("Token", token);
            objInfo.put("UserId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return objInfo.toString();
    }
}
