/*
 * Holds a manifest permission name as a string constant for code.
 */
package nl.zenbevel.android;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="com.example.androidmapsv2.permission.MAPS_RECEIVE";
    }
}
