/*
 * Exposes the app's custom push-message permission name as a string constant inside a nested
 * holder class.
 */
package com.elronix.safeheart;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.elronix.safeheart.permission.JPUSH_MESSAGE";

        public permission() {
        }
    }
}
