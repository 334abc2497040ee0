/*
 * Exposes the package's C2D_MESSAGE permission name as a constant.
 */
package cz.fennono.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="cz.fennono.android.permission.C2D_MESSAGE";
    }
}
