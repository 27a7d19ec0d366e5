// Sign-in stand-in: part of the Facebook SDK, whose service is not rebuilt.
// The "me" request answers with a user for an open session, null otherwise.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

public class Request {
    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    public static void executeMeRequestAsync(final Session session, final GraphUserCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onCompleted(session.isOpened() ? new GraphUser() : null, new Response());
            }
        });
    }
}
