/*
 * Keeps the app's small persistent values, a splash-screen flag and several strings including the
 * login token, in one private SharedPreferences file reached through the application object. Every
 * save writes with commit, which blocks until the value is on disk. Every load falls back to a
 * default when the key is absent.
 */
package com.jalnorio.infoputzorg.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnorio.infoputzorg.InfoputZorgApp;

public class Settings {
	private static final String PREFS_NAME = "settings";

	private InfoputZorgApp mApp = null;
	
	public Settings(InfoputZorgApp app) {
		mApp = app;
	}
	
	
	public void setSplashScreen (Boolean splash) {
		SharedPreferences.Editor spe = mApp.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
	    spe.putBoolean("splash", splash);
	    spe.commit();  
	}
	
	public Boolean isSplashScreenEnabled() {
		// Defaults to true, so the splash screen shows until setSplashScreen(false) has been
		// stored.
		return mApp.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean("splash", true);
	}
	
	public void saveToken (String token) {
	    SharedPreferences.Editor spe = mApp.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
	    spe.putString("token", token);
	    spe.commit(); 
	}
	
	public String loadToken() {
	    // An empty string means no token is saved; LoginProfileActivity treats a blank token as
	    // logged out, and logout stores an empty one.
	    return loadStringValue("token", "");
	}
	
	public void saveSectoren (String sectoren) {
	    SharedPreferences.Editor spe = mApp.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
	    spe.putString("sectoren", sectoren);
	    spe.commit(); 
	}
	
	public String loadSectoren() {
	    return loadStringValue("sectoren", "");
	}
	
	public void saveFunctie (String functie) {
	    SharedPreferences.Editor spe = mApp.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
	    spe.putString("functie", functie);
	    spe.commit(); 
	}
	
	public String loadFunctie() {
	    return loadStringValue("functie", "");
	}
	
	public void saveZorg (String zorg) {
	    SharedPreferences.Editor spe = mApp.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
	    spe.putString("zorg", zorg);
	    spe.commit(); 
	}
	
	public String loadZorg() {
	    return loadStringValue("zorg", "");
	}
	
	public void saveZoek (String zoek) {
	    SharedPreferences.Editor spe = mApp.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
	    spe.putString("zoek", zoek);
	    spe.commit(); 
	}
	
	public String loadZoek() {
	    return loadStringValue("zoek", "");
	}
	
	
	/**
	 * All the string loaders share this, and each call looks up the preferences file afresh, so it
	 * sees values saved through any Settings instance.
	 */
	private String loadStringValue(String key, String def) {
		return mApp.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, def);
	}
}
