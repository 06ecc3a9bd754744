/*
 * Exposes the app's custom permission name string as a compile-time constant.
 */
package com.torvavio.nurserydaycare;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.torvavio.nurserydaycare.parents.permission.C2D_MESSAGE";
    }
}
