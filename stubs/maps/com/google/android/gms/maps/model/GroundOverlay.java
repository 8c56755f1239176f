// Stand-in for Google Maps: the app declares a ground overlay but never adds one.
package com.google.android.gms.maps.model;

public final class GroundOverlay {
}
