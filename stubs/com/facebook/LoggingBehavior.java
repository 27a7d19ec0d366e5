// Sign-in stand-in: part of the Facebook SDK, whose service is not rebuilt.
package com.facebook;

public enum LoggingBehavior {
    INCLUDE_ACCESS_TOKENS
}
