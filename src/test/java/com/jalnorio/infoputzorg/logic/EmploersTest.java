/*
 * Checks how Emploers reads its JSON: the type text chooses a pin drawable, coordinates parse from
 * strings, and the search name joins name and place.
 */
package com.jalnorio.infoputzorg.logic;

import static org.junit.Assert.assertEquals;

import nl.zenbevel.android.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmploersTest {

    @Test
    public void typePicksThePinAndEmptyCoordinatesAreZero() throws Exception {
        String[] types = {"ouderenzorg", "gehandicaptenzorg", "algemeen", "geestelijkegezondheidszorg", "jeugdzorg",
                "ziekenhuizen", "revalidatie"};
        // Paired with types by index: two types share the pink pin, and the last type expects 0,
        // meaning no drawable.
        int[] pins = {R.drawable.pin_green, R.drawable.pin_blue, R.drawable.pin_pink, R.drawable.pin_yellow,
                R.drawable.pin_orange, R.drawable.pin_pink, 0};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], pins[i], new Emploers(new JSONObject().put("type", types[i])).getMarker());
        }

        Emploers employer = new Emploers(new JSONObject().put("employer_id", "7").put("name", "Zorg Noord")
                .put("plaats", "Haarlem").put("lat", "52.5").put("long", ""));
        // An empty "long" reads as 0 rather than failing, and the search text joins name and place
        // with no separator.
        assertEquals(52.5, employer.getEmpLat(), 0);
        assertEquals(0, employer.getEmpLong(), 0);
        assertEquals("Zorg NoordHaarlem", employer.getEmpNameSearchQ());
    }
}
