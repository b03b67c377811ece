/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.lenovo.kandianbao;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE=".permission.JPUSH_MESSAGE";
    }
}
