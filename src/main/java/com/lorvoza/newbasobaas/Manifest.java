/*
 * Holds one permission name as a string constant in a nested class.
 */
package com.lorvoza.newbasobaas;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.lorvoza.newbasobaas.permission.C2D_MESSAGE";
    }
}
