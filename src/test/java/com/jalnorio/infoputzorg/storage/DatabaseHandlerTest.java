/*
 * Exercises the favourites store through DatabaseHandler on the test application: it adds two
 * vacancies, reads them back in order, fetches one by its stored id and deletes one.
 */
package com.jalnorio.infoputzorg.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnorio.infoputzorg.logic.Vacations;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    /**
     * Builds a vacancy from only the three JSON fields the test needs.
     */
    static Vacations vacancy(String id, String title) throws Exception {
        return new Vacations(new JSONObject().put("vacancy_id", id).put("title", title).put("employer", "Zorg Noord"));
    }

    @Test
    public void addsListsAndDeletesByVacancyId() throws Exception {
        DatabaseHandler favourites = new DatabaseHandler(RuntimeEnvironment.getApplication());
        favourites.addVacation(vacancy("101", "Verzorgende IG"));
        favourites.addVacation(vacancy("102", "Financieel administrateur"));

        List<Vacations> all = favourites.getAllVacations();
        assertEquals(2, all.size());
        // Index 1 is the second vacancy added, so rows come back in insertion order, and each row
        // read back is flagged as a favourite.
        assertEquals("Financieel administrateur", all.get(1).getVacTitle());
        assertEquals("Zorg Noord", all.get(1).getVacEmp());
        assertTrue(all.get(1).getInFav());
        // Looks the same row up again by the base id that the list reported for it.
        assertEquals("Financieel administrateur", favourites.getVacation(all.get(1).getVacBaseId()).getVacTitle());

        // Deletion matches on vacancy id 101 alone: the different title still removes the first
        // row, which leaves 102.
        favourites.deleteVacation(vacancy("101", "another title, same vacancy"));
        assertEquals(1, favourites.getVacationsCount());
        assertEquals("102", favourites.getAllVacations().get(0).getVacId());
    }
}
