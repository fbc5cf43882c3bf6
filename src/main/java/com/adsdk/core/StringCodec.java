/*
 * Identity mapping: the result is the very String object passed in, and null stays null.
 */
package com.adsdk.core;

/**
 * The SDK keeps its key and event names encoded. No decoder ships with this build, so decode hands
 * each string back unchanged and the names stay encoded wherever they are stored or logged.
 */
public class StringCodec {
    public static String decode(String encoded) {
        return encoded;
    }
}
