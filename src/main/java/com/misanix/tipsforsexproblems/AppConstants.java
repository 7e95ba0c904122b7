/*
 * Holds a relative permission name suffix, beginning with a dot, inside a nested constants class.
 */
package com.misanix.tipsforsexproblems;

/**
 * app-wide constants.
 */
public final class AppConstants {

    /**
     * Permission-related constants.
     */
    public static final class PermissionConstants {
        public static final String C2D_MESSAGE_PERMISSION = ".permission.C2D_MESSAGE";
    }
}
