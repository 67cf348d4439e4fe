/*
 * Holds the app-specific C2D_MESSAGE permission name as a constant string.
 */
package com.garvitro.womenbikephotosuit;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.garvitro.womenbikephotosuit.permission.C2D_MESSAGE";
    }
}
