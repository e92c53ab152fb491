package com.example.proyectofinal;

/**
 * Holds the package's permission name strings as constants.
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission to receive Google Cloud Messaging messages
         */
        public static final String C2D_MESSAGE = "com.example.proyectofinal.permission.C2D_MESSAGE";
    }
}
