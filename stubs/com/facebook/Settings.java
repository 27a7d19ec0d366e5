// Sign-in stand-in: part of the Facebook SDK, whose service is not rebuilt.
package com.facebook;

import java.util.HashSet;
import java.util.Set;

public class Settings {
    private static final Set<LoggingBehavior> loggingBehaviors = new HashSet<LoggingBehavior>();

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
    }
}
