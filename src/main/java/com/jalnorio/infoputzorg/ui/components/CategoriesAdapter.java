/*
 * Shows a fixed set of Dutch job-category or sector labels, chosen by the mode passed in, as
 * checkbox rows, and tracks which ones are ticked as a list of API keys. getApiString turns each
 * label into its key. A row shows ticked when its key is in the selection, and ticking or
 * unticking a row adds or removes that key. The selection is the list the caller passes in, and it
 * is the same object getListForApiRequest returns. getStringForApiRequest joins it with a comma
 * and a space.
 */
package com.jalnorio.infoputzorg.ui.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

import java.util.ArrayList;
import java.util.List;

import nl.zenbevel.android.R;

public class CategoriesAdapter extends BaseAdapter {

    /**
     * Labels in display order, filled by the constructor from the mode. Any mode other than
     * CATEGORIES or SECTORS leaves this empty, which gives a count of zero.
     */
    private List<String> mContent = new ArrayList<String>(0);
    /**
     * Holds selected API keys, not labels; the constructor replaces it with the caller's own list.
     */
    private List<String> mFiller = new ArrayList<String>(0);
    private LayoutInflater mInflater;
    private int mMode;

    /**
     * These values differ from SectorenAdapter's, where 3 means ZORG, so pass this class's own
     * constants.
     */
    public static final int CATEGORIES = 3;
    public static final int SECTORS = 4;
    
    public CategoriesAdapter(BaseActivity cntxt, List<String> apiReswonse, int mode){
        mInflater = (LayoutInflater) cntxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMode = mode;
        // The caller's list is kept, not copied. The removal below and every later tick change it,
        // so it must support add and remove.
        mFiller = apiReswonse;
        // remove(Object) drops only the first empty string, so a list holding two empty strings
        // keeps one.
        mFiller.remove("");
        if (mode == CATEGORIES)
        {
            mContent.add("Activiteitenbegeleiding");
            mContent.add("Financieel");
            mContent.add("Administratief / Secretarieel");
            mContent.add("Apotheken");
            mContent.add("Facilitair / Civiel / Huishoudelijk");
            mContent.add("Doktersassistent");
            mContent.add("ICT");
            mContent.add("Maatschappelijke begeleiding");
            mContent.add("Opleidings- / stageplaatsen (Duaal,BBL)");
            mContent.add("Overig");
            mContent.add("P & O (Personeel en Organisatie)");
            mContent.add("Paramedisch / Medisch");
            mContent.add("Sociaal- Pedagogisch");
            mContent.add("Verpleegkundig (niveau 4 en 5)");
            mContent.add("Verzorgenden (niveau 3)");
            mContent.add("Verzorgenden (niveau 1 en 2)");
            mContent.add("Staf / Management");
            mContent.add("Vakantiewerk");
        }
        else if (mode == SECTORS)
        {
            mContent.add("Ouderenzorg / Thuiszorg");
            mContent.add("Geestelijke gezondheidszorg");
            mContent.add("Gehandicaptenzorg");
            mContent.add("Jeugdzorg");
            mContent.add("Revalidatie");
            mContent.add("Ziekenhuizen");
        }
    }
    
	@Override
	public int getCount() {
		return mContent.size();
	}

	@Override
	public Object getItem(int position) {
		return mContent.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // A recycled row is reused when one is given, and a new one is inflated only otherwise;
        // every field below is therefore reset for the current position.
        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.profile_list_row, null);
        }

        CheckBox categoriesCheck = (CheckBox)rowView.findViewById(R.id.listCheck);
        String listItem =  (String)getItem(position);
        categoriesCheck.setText(listItem);
        // A recycled row still holds the listener of its last label, which must not see this set.
        categoriesCheck.setOnCheckedChangeListener(null);
        // The ticked state comes from the selection rather than from the row, so recycled rows
        // show the right state. For example, "Paramedisch / Medisch" is ticked when
        // "paramedischmedisch" is in mFiller.
        if (mFiller.contains(getApiString(listItem))) categoriesCheck.setChecked(true);
        else categoriesCheck.setChecked(false);
        categoriesCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The label is read back from the checkbox and mapped to its key, so the text must
				// stay exactly the label from mContent.
				if(isChecked) mFiller.add(getApiString(buttonView.getText().toString()));
		        else mFiller.remove(getApiString(buttonView.getText().toString()));
			}
		});

        return rowView;
	}
	
	/**
	 * Returns the live selection, which is the same list object the caller passed to the
	 * constructor.
	 */
	public List<String> getListForApiRequest(){
		return mFiller;
	}
	
	public String getStringForApiRequest(){
		return getStringForApiRequest(mFiller);
	}
	
	public String getStringForApiRequest(List<String> list){
		StringBuilder apiReq = new StringBuilder();
		// Joins with ", ": ["financieel", "overig"] gives "financieel, overig", and an empty list
		// skips the loop and gives "".
		for(int i=0;i<=list.size()-1;i++){
			apiReq.append(list.get(i));
			if(i!=list.size()-1) apiReq.append(", "); 
		}
		return apiReq.toString();
	}
	
	/**
	 * Maps a displayed label to its API key within the current mode only. An unknown label, or a
	 * label from the other mode, yields ""; for example, "ICT" gives "Ict" in CATEGORIES but "" in
	 * SECTORS.
	 */
	private String getApiString(String fieldName){
		String answear="";
		if (mMode == CATEGORIES)
        {
        	if (fieldName.equals("Activiteitenbegeleiding")) answear="activiteitenbegeleiding"; 
        	else if (fieldName.equals("Financieel")) answear="financieel"; 
        	else if (fieldName.equals("Administratief / Secretarieel")) answear="administratiefsecretarieel";
        	else if (fieldName.equals("Apotheken")) answear="apotheken";
        	else if (fieldName.equals("Facilitair / Civiel / Huishoudelijk")) answear="facilitaircivielhuishoudelijk"; 
        	else if (fieldName.equals("Doktersassistent")) answear="doktersassistent"; 
        	else if (fieldName.equals("ICT")) answear="Ict"; 
        	else if (fieldName.equals("Maatschappelijke begeleiding")) answear="maatschappelijkebegeleiding"; 
        	else if (fieldName.equals("Opleidings- / stageplaatsen (Duaal,BBL)")) answear="opleidingsplaatsenstageplaatsenbblduaalzorg";
        	else if (fieldName.equals("Overig")) answear="overig"; 
        	else if (fieldName.equals("P & O (Personeel en Organisatie)")) answear="popersoneelenorganisatie";
        	else if (fieldName.equals("Paramedisch / Medisch")) answear="paramedischmedisch"; 
        	else if (fieldName.equals("Sociaal- Pedagogisch")) answear="sociaalpedagogisch"; 
        	else if (fieldName.equals("Verpleegkundig (niveau 4 en 5)")) answear="verpleegkundigniveau4en5"; 
        	else if (fieldName.equals("Verzorgenden (niveau 3)")) answear="verzorgendenniveau3";
        	else if (fieldName.equals("Verzorgenden (niveau 1 en 2)")) answear="verzorgendenniveau1en2"; 
        	else if (fieldName.equals("Staf / Management")) answear="stafmanagement";
        	else if (fieldName.equals("Vakantiewerk")) answear="vakantiewerk";
        }
        else if (mMode == SECTORS)
        {
        	if (fieldName.equals("Ouderenzorg / Thuiszorg")) answear="ouderenzorg"; 
        	else if (fieldName.equals("Geestelijke gezondheidszorg")) answear="geestelijkegezondheidszorg"; 
        	else if (fieldName.equals("Gehandicaptenzorg")) answear="gehandicaptenzorg";
        	else if (fieldName.equals("Jeugdzorg")) answear="jeugdzorg";
        	else if (fieldName.equals("Revalidatie")) answear="revalidatie"; 
        	else if (fieldName.equals("Ziekenhuizen")) answear="ziekenhuizen"; 
        }
        return answear;
    }
}
