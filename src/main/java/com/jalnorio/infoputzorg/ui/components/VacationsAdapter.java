/*
 * Backs a list view of vacancies. The constructor copies the given list, loads the saved
 * favourites from DatabaseHandler and marks matching items by id, then getView fills one row per
 * item. Each row wires up four click handlers. The row itself and the detail button open
 * VacationsDetailsActivity with the item as the "vacation" extra, the star toggles the item's
 * favourite flag and its database record, and the share button offers a plain-text share chooser.
 */
package com.jalnorio.infoputzorg.ui.components;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jalnorio.infoputzorg.logic.Vacations;
import com.jalnorio.infoputzorg.storage.DatabaseHandler;
import com.jalnorio.infoputzorg.ui.activities.VacationsDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import nl.zenbevel.android.R;

public class VacationsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * This is a copy of the caller's list, but the Vacations objects inside are shared with the
	 * caller, so favourite flags set here show up in the caller's items too.
	 */
	private List<Vacations> mFiller;
	/**
	 * Read once in the constructor and never refreshed when a star is toggled; only checkInFav
	 * uses it.
	 */
	private List<Vacations> mFavVacations; 
	private BaseActivity mContext;
	private int mMode;
	DatabaseHandler mVacFavBase;
	
	public VacationsAdapter(BaseActivity cntxt, List<Vacations> apiVacationsParsedList) {
		mContext = cntxt;
		mInflater = (LayoutInflater) cntxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mVacFavBase = new DatabaseHandler(cntxt);

		mFiller = new ArrayList<Vacations>(apiVacationsParsedList); 
		mFavVacations = mVacFavBase.getAllVacations();
		// Must run after both lists are assigned, because it reads mFiller and mFavVacations.
		checkInFav();
		
	}
	@Override
	public int getCount() {
		return mFiller.size();
	}

	@Override
	public Object getItem(int position) {
		return mFiller.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every item reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
				// A recycled row keeps the icon and listeners of the item it showed before, so
				// everything below is reset on each call.
				if (convertView == null) {
			    	convertView = mInflater.inflate(R.layout.vocation_list_row, null);
			    }
//		     init views of list
				TextView vacListDate = (TextView) convertView.findViewById(R.id.vacationRowDate);
				TextView vacListTitle = (TextView) convertView.findViewById(R.id.vacationRowTitle);
				TextView vacListEmploer = (TextView) convertView.findViewById(R.id.vacationRowEmploer);
				TextView vacListEducation = (TextView) convertView.findViewById(R.id.vacationRowEducation);
				TextView vacListHours = (TextView) convertView.findViewById(R.id.vacationRowHours);
				final ImageButton vacListFav = (ImageButton) convertView.findViewById(R.id.vacationRowFav);
				final ImageButton vacListShare = (ImageButton) convertView.findViewById(R.id.vacationRowShare);
				ImageButton vacListDet = (ImageButton) convertView.findViewById(R.id.vacationRowDet);
				
		  // get current object and fill data
				final Vacations listItemVacation = (Vacations) getItem(position);
		 		vacListShare.setTag(listItemVacation);
				// Both branches set the icon, because a recycled row may still show the previous
				// item's star.
				if (listItemVacation.getInFav()) {
					vacListFav.setImageResource(R.drawable.icon_star_p);
				} else {vacListFav.setImageResource(R.drawable.icon_star_states);}
				vacListDate.setText(listItemVacation.getVacDate());
				vacListTitle.setText(listItemVacation.getVacTitle());
				vacListEmploer.setText(listItemVacation.getVacEmp());
				vacListEducation.setText(listItemVacation.getVacEduc());
				vacListHours.setText(listItemVacation.getVacHours());
		 		 
		//set OnClick listeners
				convertView.setOnClickListener(new OnClickListener() {
				    @Override
				    public void onClick(View v) {
				    	Intent i = new Intent(mContext, VacationsDetailsActivity.class);
				    	i.putExtra("vacation", listItemVacation); 
		 				mContext.startActivity(i);
				    }
				});
					
				vacListFav.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Flips the item's flag and its database record together, then updates
						// only this row's icon without calling notifyDataSetChanged.
						if (listItemVacation.getInFav()) {
							listItemVacation.setVacInFav(false);
							mVacFavBase.deleteVacation(listItemVacation);
							vacListFav.setImageResource(R.drawable.icon_star_states);
						} else {
							listItemVacation.setVacInFav(true);
							mVacFavBase.addVacation(listItemVacation);
							vacListFav.setImageResource(R.drawable.icon_star_p);
						}
					}
				});
		
				vacListDet.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(mContext, VacationsDetailsActivity.class);
						i.putExtra("vacation", listItemVacation); 
						mContext.startActivity(i);
					}
				});
				
				vacListShare.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the item from the tag set when the row was filled, not from the
						// captured variable.
						Vacations vac = (Vacations) v.getTag();
					    // The message is the title, the employer in brackets, then the vacancy
					    // page address built from getVacId().
					    String shareBody = vac.getVacTitle()+" ("+vac.getVacEmp()+")"+" http://www.careportal.example/vacatures/uitgebreid/"+vac.getVacId()+"/";
					    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					    sharingIntent.setType("text/plain");
					    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Vacture in de zorg");
					    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		 				mContext.startActivity(Intent.createChooser(sharingIntent, mContext.getResources().getString(R.string.shareVacation)));
					}
				});

		return convertView;
	}
	
	/**
	 * Marks each shown item whose id equals a saved favourite's id, comparing every pair, which
	 * costs list size times favourites count. It only ever sets the flag to true, so an item
	 * already flagged stays flagged even without a match.
	 */
	private void checkInFav(){
		for (Vacations i : mFiller){
			for (Vacations j : mFavVacations){
				if (j.getVacId().equals(i.getVacId())) {
					i.setVacInFav(true);
				}
			}
		}
	}

}
