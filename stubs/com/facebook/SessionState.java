// Sign-in stand-in: part of the Facebook SDK, whose service is not rebuilt.
package com.facebook;

public enum SessionState {
    CREATED, CREATED_TOKEN_LOADED, OPENING, OPENED, CLOSED_LOGIN_FAILED, CLOSED
}
