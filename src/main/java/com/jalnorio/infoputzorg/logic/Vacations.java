/*
 * Holds one vacancy as strings, plus a favourite flag and a numeric id, built either from a JSON
 * item or from separate values. The JSON constructor leaves the id at -1 and the flag false, while
 * the value constructor sets the id and marks the vacancy as a favourite.
 */
package com.jalnorio.infoputzorg.logic;

import java.io.Serializable;

import org.json.JSONObject;

public class Vacations implements Serializable{
	private String vacId, vacDate, vacTitle, vacEmp, vacEduc, vacHours, vacDescr;
    private boolean vacInFav; 

    // values, which retiving from JSONObject
    public Vacations(JSONObject vacItem){
        // optString gives an empty string for any missing key, so this constructor leaves no field
        // null.
        setVacId(vacItem.optString("vacancy_id"));
		setVacDate(vacItem.optString("date"));
		setVacTitle(vacItem.optString("title"));
		setVacEmp(vacItem.optString("employer"));
		setVacEduc(vacItem.optString("education"));
		setVacHours(vacItem.optString("hours"));
		setVacDescr(vacItem.optString("description"));
    }

    public String getVacId() {
		return vacId;
	}

	private void setVacId(String vacId) {
		this.vacId = vacId;
	}

	/**
	 * Starts at -1 and changes only through the value constructor or setVacBaseId.
	 */
	private int vacBaseId = -1;
	
	public Vacations(int _id, String vac_id, String vac_date, String vac_title, String vac_emp, String vac_educ, String vac_hours, String vac_descr){
		setVacBaseId(_id);
		setVacId(vac_id);
		setVacDate(vac_date);
		setVacTitle(vac_title);
		setVacEmp(vac_emp);
		setVacEduc(vac_educ);
		setVacHours(vac_hours);
		setVacDescr(vac_descr);
		// Every object built this way is flagged as a favourite.
		setVacInFav(true);
	}

	public void setVacBaseId(int vacBaseId) {
		this.vacBaseId = vacBaseId;
	}

	public int getVacBaseId() {
		return vacBaseId;
	}

	public Boolean getInFav() {
		return vacInFav;
	}

	// marks whether the current "vacations" is in favourites
	public void setVacInFav(Boolean IsInFav) {
		// A null argument throws NullPointerException when it is unboxed into the primitive field.
		this.vacInFav = IsInFav;
	}

	public String getVacEmp() {
		return vacEmp;
	}

	private void setVacEmp(String vacEmp) {
		this.vacEmp = vacEmp;
	}

	public String getVacDate() {
		return vacDate;
	}

	private void setVacDate(String vacDate) {
		this.vacDate = vacDate;
	}

	public String getVacHours() {
		return vacHours;
	}

	private void setVacHours(String vacHours) {
		this.vacHours = vacHours;
	}
	
	public String getVacTitle() {
		return vacTitle;
	}

	private void setVacTitle(String vacTitle) {
		this.vacTitle = vacTitle;
	}

	public String getVacEduc() {
		return vacEduc;
	}

	private void setVacEduc(String vacEduc) {
		this.vacEduc = vacEduc;
	}

	public String getVacDescr() {
		return vacDescr;
	}
	
	private void setVacDescr(String vacDescr) {
		this.vacDescr = vacDescr;
	}
	
}
