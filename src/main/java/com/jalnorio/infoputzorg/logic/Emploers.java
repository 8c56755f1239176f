/*
 * Turns one employer JSON item into a serializable record holding its id, type, name, a
 * name-plus-place search string, coordinates and a pin drawable id. Each field is filled once in
 * the constructor through private setters, so from outside the object is read-only.
 */
package com.jalnorio.infoputzorg.logic;

import java.io.Serializable;

import nl.zenbevel.android.R;

import org.json.JSONObject;

public class Emploers implements Serializable{

	private String empId, empType, empName, empNameSearchQ;
	private double empLong, empLat;
	private int empMarker;
	
	public Emploers(JSONObject empItem) {
		setEmpId(empItem.optString("employer_id"));
		// The coordinate setters parse text to double. optString yields an empty string for a
		// missing key, which becomes 0, while non-numeric text throws NumberFormatException.
		setEmpLong(empItem.optString("long"));
		setEmpLat(empItem.optString("lat"));
		setEmpType(empItem.optString("type"));
		setEmpName(empItem.optString("name"));
		// Name and plaats are joined with no separator, so name Zorg and plaats Delft give
		// ZorgDelft.
		setEmpNameSearchQ(empItem.optString("name")+ empItem.optString("plaats"));
		// This must come after setEmpType, because the marker lookup reads the stored type.
		setEmpMarker(getMarkerId(getEmpType()));
	}

	public String getEmpId() {
		return empId;
	}

	private void setEmpId(String empId) {
		this.empId = empId;
	}

	public double getEmpLong() {
		return empLong;
	}

	private void setEmpLong(String empLong) {
		this.empLong = Double.parseDouble(empLong.equals("")?"0":empLong);
	}

	public double getEmpLat() {
		return empLat;
	}

	private void setEmpLat(String empLat) {
		this.empLat = Double.parseDouble(empLat.equals("")?"0":empLat);
	}

	public String getEmpType() {
		return empType;
	}
	
	private void setEmpType(String empType) {
		this.empType = empType;
	}
	
	public String getEmpName() {
		return empName;
	}
	
	public String getEmpNameSearchQ() {
		return empNameSearchQ;
	}
	
	private void setEmpName(String empName) {
		this.empName = empName;
	}
	
	private void setEmpNameSearchQ(String empNameSearchQ) {
		this.empNameSearchQ = empNameSearchQ;
	}

	public int getMarker() {
		return empMarker;
	}

	private void setEmpMarker(int empMarkerId) {
		this.empMarker = empMarkerId;
	}

    // Return the marker drawable icon id by the
 	// category of emploer type
 	private int getMarkerId(String type){

 		if (type.equals("ouderenzorg")) return R.drawable.pin_green;	
 		if (type.equals("gehandicaptenzorg")) return R.drawable.pin_blue;
 		if (type.equals("algemeen")) return R.drawable.pin_pink;
 		if (type.equals("geestelijkegezondheidszorg")) return R.drawable.pin_yellow;
 		if (type.equals("jeugdzorg")) return R.drawable.pin_orange;
 		if (type.equals("ziekenhuizen")) return R.drawable.pin_pink;
 		// Matching is exact and case-sensitive, so any unlisted or empty type yields 0 instead of
 		// a drawable.
 		return 0;
 	}
	 
 }
