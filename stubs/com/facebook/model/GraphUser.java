// Sign-in stand-in: part of the Facebook SDK, whose service is not rebuilt.
package com.facebook.model;

public class GraphUser {
}
