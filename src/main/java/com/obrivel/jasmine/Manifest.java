/*
 * Holds the app-specific permission names for C2D messaging and maps receiving as string
 * constants.
 */
package com.obrivel.jasmine;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE = "com.obrivel.jasmine.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.obrivel.jasmine.permission.MAPS_RECEIVE";
    }
}
