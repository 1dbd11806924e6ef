/*
 * Declares the permission name string for this package's cloud-to-device messages.
 */
package talvetra.mulltywin.dowapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "talvetra.mulltywin.dowapp.permission.C2D_MESSAGE";
    }
}
