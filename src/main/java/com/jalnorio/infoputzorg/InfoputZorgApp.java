package com.jalnorio.infoputzorg;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalnorio.infoputzorg.logic.Api;
import com.jalnorio.infoputzorg.storage.Settings;

public class InfoputZorgApp extends Application {
	
	//////////////////////////////////////////////////////////////////////////// Variables
	private Api mApi;
	private Settings mSettings;
	private static InfoputZorgApp instance;
		
	//////////////////////////////////////////////////////////////////////////// Auxiliary
	
	public final Settings getSettings() {
		if (mSettings == null) mSettings = new Settings(this);
		return mSettings;
	}
	
	//////////////////////////////////////////////////////////////////////////// Constructions

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	 public static InfoputZorgApp getInstance() {
	    return instance;
	  }

    /**
     * Данный метод позволяет получить по-требованию экземпляр API
     *
     * @return экземпляр API
     */
    public final Api getApi() {
        if (mApi == null) mApi = new Api(this);
        return mApi;
    }
    
	/**
	 * this method checks the network connection and returns <b>true</b>
	 * if a network is connected or connecting, otherwise <b>false</b>
	 * 
	 * @return boolean
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();

		if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
			return false;
		} else
			return true;
	}
}
