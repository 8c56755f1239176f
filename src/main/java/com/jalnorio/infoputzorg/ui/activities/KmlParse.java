/*
 * Reads a KML polygon file from the app's assets, parses it into a DOM and turns its coordinates
 * text into map points. getCoordinates does all the work: it fills the coordinate lists held in
 * fields and returns the combined LatLng list. The four getters expose those same lists, so they
 * hold data only after getCoordinates has run. Each call appends without clearing, so calling it
 * twice duplicates every point.
 */
package com.jalnorio.infoputzorg.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class KmlParse extends Activity {
	Context context;
	
	AssetManager assetManager;
	
	public KmlParse (Context context) {
		this.context = context;
	}
	
	/**
	 * coord and the plain lat/lng lists are filled from every coordinates element, while the Outer
	 * lists come only from the second one.
	 */
	ArrayList<LatLng> coord = new ArrayList<LatLng>();
	ArrayList<Double> latCoordinats = new ArrayList<Double>();
	ArrayList<Double> lngCoordinats = new ArrayList<Double>();
	ArrayList<Double> latCoordinatsOuter = new ArrayList<Double>();
	ArrayList<Double> lngCoordinatsOuter = new ArrayList<Double>();
	
	public ArrayList<Double> getLatCoordinats(){
		return latCoordinats;
	}
	public ArrayList<Double> getLngCoordinats(){
		return lngCoordinats;
	}
	public ArrayList<Double> getLatCoordinatsOuter(){
		return latCoordinatsOuter;
	}
	public ArrayList<Double> getLngCoordinatsOuter(){
		return lngCoordinatsOuter;
	}

	public ArrayList<LatLng> getCoordinates() {
		try {
			//READ KML
			InputStream inputStream = context.getResources().getAssets().open("kongregatedareafinal.kml");
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = factory.newDocumentBuilder();
			
			//CHECK IF INPUTSTREAM IS NULL
			Log.e("inputsream", inputStream.toString());
			Document document = null;
			if(inputStream != null){
				document = docBuilder.parse(inputStream);
				inputStream.close();
				   if(document == null){
				    	Log.e("document","null");
				    }
			}
			//UNIFIY COORDINATES
			NodeList innerBoundaries = document.getElementsByTagName("innerBoundaryIs");
			
				if (innerBoundaries != null){
					NodeList listCoordinateTag = document.getElementsByTagName("coordinates");
						//Get the LatLng -> this vector contains all the latlng of the polygon
						for(int i=0; i<listCoordinateTag.getLength(); i++){
							// KML stores each point as longitude,latitude with optional altitude,
							// and points are separated by spaces, so index 1 is latitude and index
							// 0 is longitude; for example the tuple 4.9,52.4,0 becomes
							// LatLng(52.4, 4.9).
							String[] points = listCoordinateTag.item(i).getFirstChild().getNodeValue().trim().split(" ");
							Vector<LatLng> temp= new Vector<LatLng>();
							for(int j=0; j<points.length; j++){
									Double lati = Double.parseDouble(points[j].split(",")[1]);
									Double logi =Double.parseDouble(points[j].split(",")[0]);
									Log.e("lati", lati + "==0"+logi);
									temp.add(new LatLng(lati,logi));
									
									latCoordinats.add(Double.parseDouble(points[j].split(",")[1]));
									lngCoordinats.add(Double.parseDouble(points[j].split(",")[0]));
							}
							coord.addAll(temp);
						}
					}
					

			
			NodeList outerBoundaries = document.getElementsByTagName("outerBoundaryIs");
			if (outerBoundaries != null){
				NodeList listCoordinateTag2 = document.getElementsByTagName("coordinates");
	
					//Get the LatLng -> this vector contains all the latlng of the polygon
					Log.e("OuterSize", listCoordinateTag2.getLength() +"");

					for(int i=0; i<listCoordinateTag2.getLength(); i++){

						// Only the second coordinates element in document order, index 1, feeds
						// the outer lists; a file with fewer than two such elements leaves them
						// empty.
						if(i==1){
							String[] points = listCoordinateTag2.item(i).getFirstChild().getNodeValue().trim().split(" ");
							Vector<LatLng> temp= new Vector<LatLng>();
							for(int j=0; j<points.length; j++){
								temp.add(new LatLng(Double.parseDouble(points[j].split(",")[1]),Double.parseDouble(points[j].split(",")[0])));
								latCoordinatsOuter.add(Double.parseDouble(points[j].split(",")[1]));
								lngCoordinatsOuter.add(Double.parseDouble(points[j].split(",")[0]));
							}
							
						}
					}
				}
			
		} catch (FileNotFoundException e) {
			Log.e("File not found", "Excdptiom");
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// After any caught exception the stack trace is printed, and the points collected before
		// the failure are returned, possibly an empty list.
		return coord;
		
	}
}
