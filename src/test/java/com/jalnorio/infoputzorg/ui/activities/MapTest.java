/*
 * Checks the employer map screen and the employer details screen by opening each activity and
 * reading back what the app left on the GoogleMap its fragment returns. That map draws nothing but
 * keeps every marker, polygon and listener the app gives it. The first test goes from the full set
 * of pins through the search field and the legend filters to the details screen. The second
 * follows an employer's details to its vacancy list. The third repeats the screens with the server
 * down and then offline.
 */
package com.jalnorio.infoputzorg.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.NYXDigital.NiceSupportMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.jalnorio.infoputzorg.PortalTestBase;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import nl.zenbevel.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 14 and 15: the map of care employers and an employer's details. */
public class MapTest extends PortalTestBase {

    /** The pins on the map: title to icon. */
    private static Map<String, Integer> pins(GoogleMap map) {
        // A TreeMap sorts by title, so keySet() lists titles alphabetically, and two markers with
        // the same title would collapse into one entry. Every marker counts, visible or not, so a
        // filter only shows up here if markers are taken off the map's list, as clear() does.
        Map<String, Integer> pins = new TreeMap<String, Integer>();
        for (Marker marker : map.getMarkers()) pins.put(marker.getTitle(), marker.getIcon().getResourceId());
        return pins;
    }

    @Test
    public void mapShowsPinsByTypeAndTheRegionAndFiltersThem() {
        ZoekMapActivity screen = open(ZoekMapActivity.class);
        GoogleMap map = ((NiceSupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        Map<String, Integer> all = pins(map);
        // Map.equals compares entries only, so the sorted TreeMap matches this unordered Map.of:
        // six employers, two of them with the pink pin.
        assertEquals(Map.of("Zorggroep De Linde", R.drawable.pin_green, "Stichting Het Anker", R.drawable.pin_blue,
                "Gezondheidscentrum Duin", R.drawable.pin_pink, "GGZ Kustland", R.drawable.pin_yellow,
                "Jeugdhuis Spaarne", R.drawable.pin_orange, "Ziekenhuis Duinzicht", R.drawable.pin_pink), all);
        // The map has one polygon of five points, starting at 52.30, 4.50, while KmlParse's first
        // coordinate is 52.20, 4.30. Both are pinned, so a change to either order fails here.
        assertEquals(1, map.getPolygons().size());
        List<LatLng> region = map.getPolygons().get(0).getPoints();
        assertEquals(5, region.size());
        assertEquals(52.30, region.get(0).latitude, 1e-9);
        assertEquals(4.50, region.get(0).longitude, 1e-9);
        LatLng corner = new KmlParse(screen).getCoordinates().get(0);
        assertEquals(52.20, corner.latitude, 1e-9);
        assertEquals(4.30, corner.longitude, 1e-9);

        // Typing lower-case "haarlem" is expected to keep just these two employers, listed
        // alphabetically because pins() sorts by title. Clearing the field must bring back all
        // six.
        type(screen, R.id.mapSearch, "haarlem");
        assertEquals(List.of("Jeugdhuis Spaarne", "Zorggroep De Linde"), List.copyOf(pins(map).keySet()));
        type(screen, R.id.mapSearch, "");
        assertEquals(all, pins(map));

        // The pink legend entry keeps the two pink-pinned employers. Afterwards the region must
        // still be one polygon, neither lost nor doubled, and gray brings every pin back.
        click(screen, R.id.pink_icon_text);
        assertEquals(List.of("Gezondheidscentrum Duin", "Ziekenhuis Duinzicht"), List.copyOf(pins(map).keySet()));
        assertEquals(1, map.getPolygons().size());
        click(screen, R.id.gray_icon_text);
        assertEquals(all, pins(map));

        // getMarkers() keeps the order markers were added in, so this is the last one added after
        // the gray filter. Its info window must show its own title, and the test expects it to be
        // Ziekenhuis Duinzicht with id 6.
        Marker marker = map.getMarkers().get(map.getMarkers().size() - 1);
        assertEquals(marker.getTitle(), ((android.widget.TextView) map.getInfoWindowAdapter().getInfoWindow(marker)
                .findViewById(R.id.title)).getText().toString());
        assertTrue(marker.isVisible());
        // Nothing can be tapped on this map, so the listener the app registered is called
        // directly. It should start MapDetailsActivity with the employer id as a string extra.
        map.getOnInfoWindowClickListener().onInfoWindowClick(marker);
        assertEquals("Ziekenhuis Duinzicht", marker.getTitle());
        assertEquals("6", next(MapDetailsActivity.class).getIntent().getStringExtra("emploerId"));
    }

    @Test
    public void employerShowsItsDetailsImagesAndVacancies() {
        // Employer 1's details screen is opened with the id passed as a string extra, the same way
        // the map's info window click passes it.
        MapDetailsActivity details = open(MapDetailsActivity.class,
                new Intent(app(), MapDetailsActivity.class).putExtra("emploerId", "1"));
        assertEquals("Zorggroep De Linde", text(details, R.id.mapDetName));
        assertEquals("Lindelaan 4 2012 AA Haarlem", text(details, R.id.mapDetAdress));
        assertEquals("Verpleeghuis en thuiszorg voor ouderen in Haarlem.", text(details, R.id.mapDetDescript));
        // The photo and logo are told apart by their bitmap widths of 64 and 32, so swapping the
        // two views fails.
        assertEquals(64, ((BitmapDrawable) ((ImageView) details.findViewById(R.id.mapDetPhoto)).getDrawable()).getBitmap().getWidth());
        assertEquals(32, ((BitmapDrawable) ((ImageView) details.findViewById(R.id.mapDetLogo)).getDrawable()).getBitmap().getWidth());

        // The right-hand menu button is expected to open the vacancy list with employer 1's three
        // vacancies in this order.
        assertEquals("BEKIJK VACATURES", text(details, R.id.menuRightButton));
        click(details, R.id.menuRightButton);
        SearchVacanciesActivity list = next(SearchVacanciesActivity.class);
        assertFalse(list.isFinishing());
        assertEquals(List.of("Verzorgende IG", "Financieel administrateur", "Activiteitenbegeleider"), titles(list));
    }

    @Test
    public void mapScreensCloseTheirDialogWithoutTheServerAndTheLegendWorksOffline() {
        // With the server down, each screen's latest dialog must no longer be showing, and the
        // details name stays empty.
        serverDown();
        open(ZoekMapActivity.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        MapDetailsActivity details = open(MapDetailsActivity.class,
                new Intent(app(), MapDetailsActivity.class).putExtra("emploerId", "1"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(details, R.id.mapDetName));

        // Offline, the legend must still work and leave exactly one region polygon on the map.
        goOffline();
        ZoekMapActivity screen = open(ZoekMapActivity.class);
        click(screen, R.id.green_icon_text);
        assertEquals(1, ((NiceSupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map))
                .getMap().getPolygons().size());
    }
}
