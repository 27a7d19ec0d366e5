// Sign-in stand-in: part of the Facebook SDK, whose service is not rebuilt.
// The login screen is started for a result; RESULT_OK opens the session and caches a token,
// anything else closes it as failed. A cached token opens the next session without a screen.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {
    public static final int DEFAULT_AUTHORIZE_ACTIVITY_CODE = 64206;
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    private static final String STATE_KEY = "com.facebook.Session.state";
    private static final String TOKEN_KEY = "token";

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        private final Activity activity;
        private StatusCallback callback;
        private List<String> permissions = new ArrayList<String>();

        public OpenRequest(Activity activity) {
            this.activity = activity;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }
    }

    private static Session activeSession;

    private final SharedPreferences tokenCache;
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private SessionState state;

    public Session(Context context) {
        tokenCache = context.getSharedPreferences("com.facebook.TokenCache", Context.MODE_PRIVATE);
        state = tokenCache.contains(TOKEN_KEY) ? SessionState.CREATED_TOKEN_LOADED : SessionState.CREATED;
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    /**
     * allowLoginUI is ignored in this stub: without a cached token it always starts the login
     * screen, while the Facebook SDK returns null and shows no screen when allowLoginUI is false.
     */
    public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
        Session session = new Session(activity);
        setActiveSession(session);
        session.openForRead(new OpenRequest(activity).setCallback(callback));
        return session;
    }

    public static void saveSession(Session session, Bundle bundle) {
        bundle.putString(STATE_KEY, session.state.name());
    }

    public static Session restoreSession(Context context, Object tokenCachingStrategy, StatusCallback callback, Bundle bundle) {
        String saved = bundle.getString(STATE_KEY);
        if (saved == null) return null;
        Session session = new Session(context);
        // Only the state name comes back, and tokenCachingStrategy is ignored; the Facebook SDK
        // restores the whole session from the bundle.
        session.state = SessionState.valueOf(saved);
        session.addCallback(callback);
        return session;
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state == SessionState.OPENED;
    }

    public boolean isClosed() {
        return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
    }

    public void addCallback(StatusCallback callback) {
        if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    public void openForRead(OpenRequest request) {
        addCallback(request.callback);
        if (state == SessionState.CREATED_TOKEN_LOADED) {
            setState(SessionState.OPENED, null);
            return;
        }
        setState(SessionState.OPENING, null);
        request.activity.startActivityForResult(new Intent(ACTION_LOGIN)
                .putStringArrayListExtra("permissions", new ArrayList<String>(request.permissions)),
                DEFAULT_AUTHORIZE_ACTIVITY_CODE);
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != DEFAULT_AUTHORIZE_ACTIVITY_CODE || state != SessionState.OPENING) return false;
        if (resultCode == Activity.RESULT_OK) {
            // data is ignored and a random token is cached; the Facebook SDK reads the token from
            // the returned intent.
            tokenCache.edit().putString(TOKEN_KEY, UUID.randomUUID().toString()).commit();
            setState(SessionState.OPENED, null);
        } else {
            setState(SessionState.CLOSED_LOGIN_FAILED, new FacebookOperationCanceledException("Login canceled"));
        }
        return true;
    }

    public void closeAndClearTokenInformation() {
        tokenCache.edit().remove(TOKEN_KEY).commit();
        setState(SessionState.CLOSED, null);
    }

    private void setState(SessionState newState, Exception exception) {
        state = newState;
        for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
            callback.call(this, newState, exception);
        }
    }
}
