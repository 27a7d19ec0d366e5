// Sign-in stand-in: part of the Facebook SDK, whose service is not rebuilt.
// A dialog completes at once: with a new id for an open session, else with an error.
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

import java.util.UUID;

/**
 * Shows no web page, unlike the SDK's WebDialog, which opens a web view and calls the listener
 * only after the user acts; the builders here also ignore their context and parameters.
 */
public class WebDialog {
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private final Session session;
    private final String idKey;
    private final OnCompleteListener listener;

    private WebDialog(Session session, String idKey, OnCompleteListener listener) {
        this.session = session;
        this.idKey = idKey;
        this.listener = listener;
    }

    public void show() {
        if (session == null || !session.isOpened()) {
            listener.onComplete(null, new FacebookException("Session is not open"));
            return;
        }
        Bundle values = new Bundle();
        values.putString(idKey, UUID.randomUUID().toString());
        listener.onComplete(values, null);
    }

    public static class Builder {
        private final Session session;
        private final String idKey;
        private OnCompleteListener listener;

        Builder(Session session, String idKey) {
            this.session = session;
            this.idKey = idKey;
        }

        public Builder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            return new WebDialog(session, idKey, listener);
        }
    }

    public static class RequestsDialogBuilder extends Builder {
        public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
            super(session, "request");
        }
    }

    public static class FeedDialogBuilder extends Builder {
        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            super(session, "post_id");
        }
    }
}
