/*
 * Backs a list of checkable rows in one of three modes: CATEGORIES and SECTORS show fixed labels,
 * and ZORG shows the Emploers objects it is given. The selection, mFiller, holds API keys in the
 * first two modes and employer ids in ZORG. It is seeded either from a caller's list or from
 * comma-separated strings in Settings. Each row is a CheckedTextView whose tag carries its key,
 * and the adapter itself, as the click listener, toggles that key in the selection and swaps the
 * check mark. getStringForApiRequest joins the selection with bare commas, the same separator the
 * constructors split stored strings on.
 */
package com.jalnorio.infoputzorg.ui.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.jalnorio.infoputzorg.logic.Emploers;
import com.jalnorio.infoputzorg.storage.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.zenbevel.android.R;

public class SectorenAdapter extends BaseAdapter implements View.OnClickListener {

    private List<String> mContent = new ArrayList<String>(0);
    private List<String> mFiller = new ArrayList<String>(0);
    /**
     * Rows for ZORG mode only; the other modes read mContent.
     */
    private List<Emploers> mEmpFiller = new ArrayList<Emploers>(0);
    private LayoutInflater mInflater;
    private int mMode;
    
    /**
     * These values overlap CategoriesAdapter's (3 means CATEGORIES there and ZORG here), so the
     * two sets of constants are not interchangeable.
     */
    public static final int CATEGORIES = 1;
    public static final int SECTORS = 2;
    public static final int ZORG = 3;
    
    /**
     * Seeds the selection from Settings for SECTORS or CATEGORIES and leaves it empty for any
     * other mode. bindContent adds no labels for ZORG, and no employers are set here, so a ZORG
     * adapter built this way shows zero rows.
     */
    public SectorenAdapter(BaseActivity cntxt, int mode){
        mInflater = (LayoutInflater) cntxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMode = mode;
        Settings settings = cntxt.getApp().getSettings();
        switch(mode){
        	case SECTORS:
        		String sectoresList = settings.loadSectoren();
                // The result is wrapped in a new ArrayList because Arrays.asList is fixed-size and
                // onClick adds and removes keys. For example, "jeugdzorg,revalidatie" gives two
                // keys, and an empty stored string splits into one "" that the next line drops.
                mFiller =  new ArrayList<String>(Arrays.asList(sectoresList.split(",")));
                mFiller.remove("");
                break;
        	case CATEGORIES:
        		String categoriesList = settings.loadFunctie();
                mFiller =  new ArrayList<String>(Arrays.asList(categoriesList.split(",")));
                mFiller.remove("");
        		break;
        }
        bindContent(mode);
    }
    /**
     * The rows are the given employers, kept by reference, and the selection is the employer ids
     * stored in Settings. mContent stays empty because ZORG never reads it.
     */
    public SectorenAdapter(BaseActivity cntxt, List<Emploers> apiReswonse){
        mInflater = (LayoutInflater) cntxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMode = ZORG;
        mEmpFiller = apiReswonse;
        Settings settings = cntxt.getApp().getSettings();
        String zorgList = settings.loadZorg();
        mFiller =  new ArrayList<String>(Arrays.asList(zorgList.split(",")));
        mFiller.remove("");
    }
    
    public SectorenAdapter(BaseActivity cntxt, List<String> apiReswonse, int mode){
        mInflater = (LayoutInflater) cntxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMode = mode;
        // Keeps the caller's list itself, not a copy, so the list must be mutable, and it sees
        // every later toggle.
        mFiller = apiReswonse;
        mFiller.remove("");
        bindContent(mode);
    }
    
	@Override
	public int getCount() {
		int size=0;
		// SECTORS and CATEGORIES count labels, ZORG counts employers, and any other mode gives 0
		// rows.
		switch(mMode){
    	case SECTORS:
    		size =  mContent.size();
            break;
    	case CATEGORIES:
    		size =  mContent.size();
    		break;
    	case ZORG:
    		size =  mEmpFiller.size();
    		break;
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		// Any mode other than SECTORS or CATEGORIES reads the employer list.
		if(mMode==SECTORS || mMode==CATEGORIES) return mContent.get(position);
		else return mEmpFiller.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.sectoren_list_row, null);
        }

        CheckedTextView sectorenText = (CheckedTextView)rowView.findViewById(R.id.listText);
        // The adapter handles clicks on every row's text; the tag set below tells onClick which
        // key belongs to the row.
        sectorenText.setOnClickListener(this);
        
        // Stripes alternate by position: 0 is white, 1 uses bg_sectoren_line, 2 is white again.
        if (position % 2 == 0) rowView.setBackgroundResource(android.R.color.white);
    	else rowView.setBackgroundResource(R.drawable.bg_sectoren_line);
   
        switch(mMode){
        	case SECTORS:
        	case CATEGORIES:
		        String listItem =  (String)getItem(position);
            	// Only the display text is upper-cased; the tag and the lookup use the key from
            	// the original label, which must match exactly.
            	sectorenText.setText(listItem.toUpperCase());
            	sectorenText.setTag(getApiString(listItem));
            	if (mFiller.contains(getApiString(listItem)))
            	{
            		sectorenText.setChecked(true);
            		sectorenText.setCheckMarkDrawable(R.drawable.check_p);
            	}
            	else
            	{
            		sectorenText.setChecked(false);
            		sectorenText.setCheckMarkDrawable(R.drawable.check);
            	}
            	break;
        	// ZORG rows, where both the tag and the selection check use the employer id.
        	default:
        		Emploers listEmp =  (Emploers)getItem(position);
            	sectorenText.setText(listEmp.getEmpName().toUpperCase());
            	sectorenText.setTag(listEmp.getEmpId());
            	if (mFiller.contains(listEmp.getEmpId()))
            	{
            		sectorenText.setChecked(true);
            		sectorenText.setCheckMarkDrawable(R.drawable.check_p);
            	}
            	else
            	{
            		sectorenText.setChecked(false);
            		sectorenText.setCheckMarkDrawable(R.drawable.check);
            	}
        		break;
        }     
        return rowView;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		 case R.id.listText:
			 // Toggles from the view's own checked state, which getView synced with mFiller, then
			 // updates the selection through the tag's text and swaps the check mark to match.
			 if (((CheckedTextView)v).isChecked()) {
				    ((CheckedTextView)v).setChecked(false);
				    // remove(Object) drops one occurrence of the key.
				    mFiller.remove(v.getTag().toString());
				    ((CheckedTextView)v).setCheckMarkDrawable(R.drawable.check);
				} else {
					((CheckedTextView)v).setChecked(true);
					mFiller.add(v.getTag().toString());
					((CheckedTextView)v).setCheckMarkDrawable(R.drawable.check_p);
				}
			 break;
		}
	}
	
	/**
	 * Returns the live selection; when the list constructor was used, this is the caller's own
	 * list.
	 */
	public List<String> getListForApiRequest(){
		return mFiller;
	}
	
	public String getStringForApiRequest(){
		return getStringForApiRequest(mFiller);
	}
	
	public String getStringForApiRequest(List<String> list){
		StringBuilder apiReq = new StringBuilder();
		for(int i=0;i<=list.size()-1;i++){
			apiReq.append(list.get(i));
			// Uses a bare comma, unlike CategoriesAdapter's ", ". ["jeugdzorg", "revalidatie"]
			// gives "jeugdzorg,revalidatie", which the constructors' split(",") reads back as the
			// same two keys, and an empty list gives "".
			if(i!=list.size()-1) apiReq.append(","); 
		}
		return apiReq.toString();
	}
	
	/**
	 * Label-to-key table for the current mode. ZORG and unmatched labels give ""; for example,
	 * "ICT" in CATEGORIES gives "Ict".
	 */
	private String getApiString(String fieldName){
		String answear="";
		switch(mMode){
        	case CATEGORIES:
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
            	break;
        	case SECTORS:
            	if (fieldName.equals("Ouderenzorg / Thuiszorg")) answear="ouderenzorg"; 
            	else if (fieldName.equals("Geestelijke gezondheidszorg")) answear="geestelijkegezondheidszorg"; 
            	else if (fieldName.equals("Gehandicaptenzorg")) answear="gehandicaptenzorg";
            	else if (fieldName.equals("Jeugdzorg")) answear="jeugdzorg";
            	else if (fieldName.equals("Revalidatie")) answear="revalidatie"; 
            	else if (fieldName.equals("Ziekenhuizen")) answear="ziekenhuizen"; 
            	break;
		}
        return answear;
    }
	
	static class SectorenViewHolder {
        boolean checked;
        TextView sectorenText;
        CheckBox sectorenCheck;
    }
	
	/**
	 * Fills mContent once per construction, for CATEGORIES or SECTORS only, in the order the rows
	 * appear. Each entry must match a label in getApiString exactly, or its row gets "" as its
	 * key.
	 */
	private void bindContent(int mode){
		switch(mode){
			case CATEGORIES:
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
	            break;
			case SECTORS:
	            mContent.add("Ouderenzorg / Thuiszorg");
	            mContent.add("Geestelijke gezondheidszorg");
	            mContent.add("Gehandicaptenzorg");
	            mContent.add("Jeugdzorg");
	            mContent.add("Revalidatie");
	            mContent.add("Ziekenhuizen");
	            break;
		}
	}
}
