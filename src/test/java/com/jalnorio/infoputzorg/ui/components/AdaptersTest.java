/*
 * Builds the two choice adapters and the vacancy adapter on a fully set-up InfoActivity and drives
 * their row views directly with getView and performClick. SectorenAdapter starts from the keys
 * saved in settings, while CategoriesAdapter starts from, and keeps changing, a list the caller
 * passes in. Both return the ticked keys in tick order through getStringForApiRequest, joined with
 * "," and ", " respectively. VacationsAdapter is checked against a favourite stored in the
 * database beforehand.
 */
package com.jalnorio.infoputzorg.ui.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageButton;

import com.jalnorio.infoputzorg.logic.Vacations;
import com.jalnorio.infoputzorg.storage.DatabaseHandler;
import com.jalnorio.infoputzorg.ui.activities.InfoActivity;

import java.util.ArrayList;
import java.util.List;

import nl.zenbevel.android.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The adapters' label-to-key rules and joins, and the favourite marking of vacancy rows. */
@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    /**
     * The eighteen category keys in row order, which is what ticking every row from top to bottom
     * should give. Row 1 is financieel and row 6 is Ict, with its capital.
     */
    private static final String CATEGORY_KEYS = "activiteitenbegeleiding,financieel,administratiefsecretarieel,apotheken,"
            + "facilitaircivielhuishoudelijk,doktersassistent,Ict,maatschappelijkebegeleiding,"
            + "opleidingsplaatsenstageplaatsenbblduaalzorg,overig,popersoneelenorganisatie,paramedischmedisch,"
            + "sociaalpedagogisch,verpleegkundigniveau4en5,verzorgendenniveau3,verzorgendenniveau1en2,stafmanagement,"
            + "vakantiewerk";
    /**
     * JUnit makes a new instance for each test, so each test gets its own freshly set-up activity.
     */
    private final BaseActivity screen = Robolectric.buildActivity(InfoActivity.class).setup().get();

    @Test
    public void sectorenAdapterReadsTheSavedKeysTogglesThemAndJoinsWithAComma() {
        // Trace: the saved [jeugdzorg, revalidatie] ticks row 3. Clicking row 0 appends
        // ouderenzorg and clicking row 3 removes jeugdzorg, leaving revalidatie,ouderenzorg. Each
        // getView call makes a new view, yet a click on it still changes the adapter's state.
        screen.getApp().getSettings().saveSectoren("jeugdzorg,revalidatie");
        SectorenAdapter sectors = new SectorenAdapter(screen, SectorenAdapter.SECTORS);
        CheckedTextView first = (CheckedTextView) sectors.getView(0, null, null);
        assertEquals("OUDERENZORG / THUISZORG", first.getText().toString());
        assertFalse(first.isChecked());
        assertTrue(((CheckedTextView) sectors.getView(3, null, null)).isChecked());
        first.performClick();
        sectors.getView(3, null, null).performClick();
        assertEquals("revalidatie,ouderenzorg", sectors.getStringForApiRequest());

        // Ticking every category in row order gives the keys in row order.
        SectorenAdapter categories = new SectorenAdapter(screen, SectorenAdapter.CATEGORIES);
        for (int i = 0; i < categories.getCount(); i++) categories.getView(i, null, null).performClick();
        assertEquals(CATEGORY_KEYS, categories.getStringForApiRequest());
    }

    @Test
    public void categoriesAdapterKeepsTheCallersListAndJoinsWithACommaAndSpace() {
        // The constructor drops the empty entry from the caller's own list, and later clicks
        // change that same list.
        List<String> chosen = new ArrayList<String>(List.of("", "Ict"));
        CategoriesAdapter categories = new CategoriesAdapter(screen, chosen, CategoriesAdapter.CATEGORIES);
        assertEquals(List.of("Ict"), chosen);
        CheckBox ict = (CheckBox) categories.getView(6, null, null);
        assertEquals("ICT", ict.getText().toString());
        assertTrue(ict.isChecked());
        // Row 1 (financieel) is appended after Ict and joined with a comma and space. Unticking
        // ICT then leaves only financieel.
        categories.getView(1, null, null).performClick();
        assertEquals("Ict, financieel", categories.getStringForApiRequest());
        ict.performClick();
        assertEquals("financieel", categories.getStringForApiRequest());

        List<String> financial = new ArrayList<String>(List.of("financieel"));
        // Row 0's view is reused as the convert view for row 1. Rebinding it must not toggle
        // anything, so the list stays unchanged.
        CategoriesAdapter recycled = new CategoriesAdapter(screen, financial, CategoriesAdapter.CATEGORIES);
        recycled.getView(1, recycled.getView(0, null, null), null);
        assertEquals(List.of("financieel"), financial);

        CategoriesAdapter all = new CategoriesAdapter(screen, new ArrayList<String>(), CategoriesAdapter.CATEGORIES);
        for (int i = 0; i < all.getCount(); i++) all.getView(i, null, null).performClick();
        assertEquals(CATEGORY_KEYS.replace(",", ", "), all.getStringForApiRequest());

        // The six sector keys come back in row order.
        CategoriesAdapter sectors = new CategoriesAdapter(screen, new ArrayList<String>(), CategoriesAdapter.SECTORS);
        for (int i = 0; i < sectors.getCount(); i++) sectors.getView(i, null, null).performClick();
        assertEquals("ouderenzorg, geestelijkegezondheidszorg, gehandicaptenzorg, jeugdzorg, revalidatie, ziekenhuizen",
                sectors.getStringForApiRequest());
        // SectorenAdapter's CATEGORIES constant gives CategoriesAdapter no rows, so the two
        // classes' type constants are not interchangeable.
        assertEquals(0, new CategoriesAdapter(screen, new ArrayList<String>(), SectorenAdapter.CATEGORIES).getCount());
    }

    @Test
    public void vacationsAdapterMarksTheStoredFavourites() throws Exception {
        // The adapter sets inFav on each vacancy whose id is in the database, matching by id
        // rather than by object: "same" is a different object with id 102. The favourite row shows
        // icon_star_p and the other row the state-list icon.
        Vacations stored = new Vacations(new JSONObject().put("vacancy_id", "102"));
        new DatabaseHandler(screen).addVacation(stored);
        Vacations other = new Vacations(new JSONObject().put("vacancy_id", "101"));
        Vacations same = new Vacations(new JSONObject().put("vacancy_id", "102"));
        VacationsAdapter adapter = new VacationsAdapter(screen, List.of(other, same));
        assertFalse(other.getInFav());
        assertTrue(same.getInFav());
        ImageButton star = (ImageButton) adapter.getView(1, null, null).findViewById(R.id.vacationRowFav);
        assertEquals(R.drawable.icon_star_p, shadowOf(star.getDrawable()).getCreatedFromResId());
        star = (ImageButton) adapter.getView(0, null, null).findViewById(R.id.vacationRowFav);
        assertEquals(R.drawable.icon_star_states, shadowOf(star.getDrawable()).getCreatedFromResId());
    }
}
