package com.jalnorio.infoputzorg.logic;

import android.util.Log;

import com.jalnorio.infoputzorg.InfoputZorgApp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Api {

	//////////////////////////////////////////////////////////////////////////// Variables
	private String token = "";
	private InfoputZorgApp mApp = null;
		
	//////////////////////////////////////////////////////////////////////////// Constructor
	
	public Api(InfoputZorgApp app) {
    	mApp = app;
    	token =  mApp.getSettings().loadToken();
    }
    
	//////////////////////////////////////////////////////////////////////////// Token work
	
	public void saveApiToken(String sToken){
		token = sToken;
	}
    
    public void deleteApiToken(){
    	token = "";
    }
    
    public String getValidToken(){
    	return mApp.getSettings().loadToken();
    }
	   
    //////////////////////////////////////////////////////////////////////////// Map work
	/*
	 * send all data to server and then get answer.
	 * @param HashMap<String, String> -map of data what you will send to server.
	 * @return JSONObject
	 */
	// sending map to server
	public JSONObject sendDataToServer (HashMap<String, String> regPairs) {

		JSONObject jsonObject = null;

		// Making HTTP request
		StringBuilder url = new StringBuilder();
        url.append("http://api.example/api/?key=API_KEY_PLACEHOLDER");
        
        
		try {
			for (Map.Entry<String, String> entry : regPairs.entrySet()) {
				url.append("&" + entry.getKey() + "=");
				url.append(URLEncoder.encode(entry.getValue(), "utf-8"));
			}
			
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}

		HttpGet httpGet = new HttpGet(url.toString());
		
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			String answerFromServer = EntityUtils.toString(httpEntity);
			jsonObject = new JSONObject(answerFromServer);
		} catch (Exception e) {
			Log.d("LoginException", e.toString());
		}

		return jsonObject;
	}
	
	//////////////////////////////////////////////////////////////////////////// JSONObject work
	/*
	 * send all data to server and then get answer.
	 * @param List<String> listPairs. keys and values, what you will send to server.
	 * @return JSONObject
	 */
	// sending list of keys and values to server
	public JSONObject sendDataToServer (List<String> listPairs) {

		JSONObject jsonObject = null;

		// Making HTTP request
		StringBuilder url = new StringBuilder();
        url.append("http://api.example/api/?key=API_KEY_PLACEHOLDER");
        //encoding to url
		try {
			for (int i = 0; i <= listPairs.size() - 1; i += 2) {
				url.append("&" +  listPairs.get(i) + "=");
				url.append(URLEncoder.encode(listPairs.get(i+1), "utf-8"));
			}
			
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}

		HttpGet httpGet = new HttpGet(url.toString());
		
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			String answerFromServer = EntityUtils.toString(httpEntity);
			jsonObject = new JSONObject(answerFromServer);
		} catch (Exception e) {
			Log.d("LoginException", e.toString());
		}

		return jsonObject;
	}
	
	/*
	 * Sending all data to server and receiving response from it.
	 * @Param  String URL (The URL you open and which return the answer in JSON format)
	 * @Return answer from server
	 */
	
	private JSONObject getJsonFromServer (String URL) {

		JSONObject jsonObject = null;

		// Making HTTP request

		HttpPost httpPost = new HttpPost(URL);
		
		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			String answerFromServer = EntityUtils.toString(httpEntity);
			jsonObject = new JSONObject(answerFromServer);
		} catch (Exception e) {
			Log.d("LoginException", e.toString());
		}

		return jsonObject;
	}
    
    /*
     * Metod forexecute query for logout.
     */

	public JSONObject getLogOut() {
		
		return getJsonFromServer("http://api.example/api/?key=API_KEY_PLACEHOLDER&q=logout&token="+ token);
	}
	
	
	public String getRegistration(String URL) {
		String regResponse = "false";

		// Making HTTP request
		HttpPost httpPost = new HttpPost(URL);

		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			String answerFromServer = EntityUtils.toString(httpEntity);
			JSONObject jsonObject = new JSONObject(answerFromServer);
		try {
			if(jsonObject.getString("status").equals("false")){
				regResponse = jsonObject.optString("reason");
			}else regResponse = "true";
		} catch (JSONException e) {
			e.printStackTrace();
		}
		} catch (Exception e) {
			Log.d("LoginException", e.toString());
		}

		return regResponse;
	}
	/*
     * Metod for execute query for listing all personal profile datas from (NAW)
     * form.
     */
	public JSONObject getProfilePersonal() {
		
		return getJsonFromServer("http://api.example/api/?key=API_KEY_PLACEHOLDER&q=getnaw&token="+ token);
	}
	
    /*
     * Metod for execute query for listing all work profile datas from (CV)
     * form.
     */
    
	public JSONObject getProfileWork() {
		
		return getJsonFromServer("http://api.example/api/?key=API_KEY_PLACEHOLDER&q=getcv&token="+ token);
	}
	
    /*
     * Metod for execute query for listing all categories datas from sectors table.
     */
    
	public JSONObject getProfileCategories() {
		
		return getJsonFromServer("http://api.example/api/?key=API_KEY_PLACEHOLDER&q=getcat&token="+ token);
	}
	
    /*
     * Metod for execute query for listing all Sectors datas from sectors table.
     */
    
	public JSONObject getProfileSectors() {
		
		return getJsonFromServer("http://api.example/api/?key=API_KEY_PLACEHOLDER&q=getsector&token="+ token);
	}
	
    /*
     * Metod for execute query for listing all vacancies.
     */
    
	public JSONObject getVacancies() {
		
		return getJsonFromServer("http://api.example/api/?key=API_KEY_PLACEHOLDER&q=mysearch&token="+ token);
	}
	
    /*
     * Metod for execute query for listing all emploers.
     */
    
	public JSONObject getEmploers() {
		
		return getJsonFromServer("http://api.example/api/?key=API_KEY_PLACEHOLDER&q=listemployers");
	}
	
    /*
     * Metod for execute query for listing emploers on map.
     */
    
	public JSONObject getMapEmploers() {
		
		return getJsonFromServer("http://api.example/api/?key=API_KEY_PLACEHOLDER&q=listmapemployers");
	}
	
    /*
     * Metod for execute query for listing one emploer details.
     */
    
	public JSONObject getEmploerDetails (String empId) {
		
		return getJsonFromServer("http://api.example/api/?key=API_KEY_PLACEHOLDER&q=employerinfo&employer_id="+ empId);
	}
	
    /*
     * Metod for execute query for listing one emploer details for searching.
     */
    
	public JSONObject getEmploerDetailsSearch (String empId) {
		
		return getJsonFromServer("http://api.example/api/?key=API_KEY_PLACEHOLDER&q=search&employer_map_ids="+ empId);
	}
}
