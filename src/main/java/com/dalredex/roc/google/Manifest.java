package com.dalredex.roc.google;

/**
 *  To declare the permission, so that the application can register and receive messages.
 */
public final class Manifest { 
    public static final class permission { 
        /**
         * The name is prefixed with the package name, as C2D_MESSAGE permissions require.
         */
        public static final String C2D_MESSAGE = "com.dalredex.roc.google.permission.C2D_MESSAGE";
    } 
}
