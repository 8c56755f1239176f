/*
 * Shows one Vacations object, passed in the "vacation" extra, with buttons to toggle it in the
 * local favourites database and to share a text summary through the system chooser. The favourite
 * button flips the object's in-favourite flag, adds it to or deletes it from DatabaseHandler, and
 * swaps the star icon to match. Without extras, the activity finishes before any view is filled.
 */
package com.jalnorio.infoputzorg.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalnorio.infoputzorg.logic.Vacations;
import com.jalnorio.infoputzorg.storage.DatabaseHandler;
import com.jalnorio.infoputzorg.ui.components.BaseActivity;

import nl.zenbevel.android.R;

public class VacationsDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setFooter();
		super.setHeader();
		super.setContent(R.layout.vocation_details);
		
		Bundle extras = getIntent().getExtras();
		// finish() alone would not stop onCreate, so the return keeps the view code below from
		// running without data.
		if (extras == null) {
			finish();
			return;
		}
		
        // The favourite and share listeners both read this same object, so a flag change made by
        // one is seen by the other.
        final Vacations vacDetItem = (Vacations) extras.getSerializable("vacation");
        final DatabaseHandler mVacFavBase = new DatabaseHandler(this);
        
        //detail
        TextView detDate = (TextView) findViewById(R.id.detailDate);
        TextView detTitle = (TextView) findViewById(R.id.detailTitle);
        TextView detEmploer = (TextView) findViewById(R.id.detailEmploer);
        TextView detEducation = (TextView) findViewById(R.id.detailEduc);
        TextView detHours = (TextView) findViewById(R.id.detailHours);
        TextView detDescript = (TextView) findViewById(R.id.detailDescript);
        
        detDate.setText(vacDetItem.getVacDate());
        detTitle.setText(vacDetItem.getVacTitle());
        detEmploer.setText(vacDetItem.getVacEmp());
        detEducation.setText(vacDetItem.getVacEduc());
        detHours.setText(vacDetItem.getVacHours());
        // The description arrives as HTML. Html.fromHtml turns the tags into spans, and the
        // SPANNABLE buffer keeps them.
        detDescript.setText(Html.fromHtml(vacDetItem.getVacDescr()), TextView.BufferType.SPANNABLE);
        
        
        
        //Кнопка в Избранное/из Избранного
        final ImageButton detFav = (ImageButton) findViewById(R.id.detailFav);
        // The pressed star is set only for a vacation that is already a favourite; otherwise the
        // layout's own icon stays.
        if (vacDetItem.getInFav()) {
        	detFav.setImageResource(R.drawable.icon_star_p);
        }
        detFav.setOnClickListener (new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is flipped before the database call, so a second tap takes the other
				// branch and reverses the first.
				if (vacDetItem.getInFav()) { //добавлен
					vacDetItem.setVacInFav(false);
					mVacFavBase.deleteVacation(vacDetItem);
					detFav.setImageResource(R.drawable.icon_star_states);
				} else { //не добавлен
					vacDetItem.setVacInFav(true);
					mVacFavBase.addVacation(vacDetItem);
					detFav.setImageResource(R.drawable.icon_star_p);
				}
			} 
		});
        
        //Кнопка поделиться
        ImageButton detShare = (ImageButton) findViewById(R.id.detailShare);
        // The vacation is stored as the view's tag and read back in onClick.
        detShare.setTag(vacDetItem);
        detShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				Vacations vac = (Vacations)v.getTag();
				// The text is the title, the employer in parentheses, then the site's vacancy page
				// address ending in the vacancy id and a slash. For example, "Nurse" at "Home A"
				// with id 42 gives "Nurse (Home A) " followed by that address ending in 42/.
				String shareBody = vac.getVacTitle() +  " (" + vac.getVacEmp() + ") " + "http://www.careportal.example/" +"vacatures/uitgebreid/"+ vac.getVacId() +"/";
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"Vacture in de zorg");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
				// The chooser lets the user pick the sending app each time, and its title comes
				// from R.string.shareVacation.
				startActivity(Intent.createChooser(sharingIntent, getString(R.string.shareVacation)));
			}
		});
        
        //Кнопка инфо
        ImageButton button = (ImageButton) findViewById(R.id.detailDet);
	}
	
	
}
