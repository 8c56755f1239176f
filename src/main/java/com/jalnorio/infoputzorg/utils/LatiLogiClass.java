/*
 * Holds a latitude and longitude pair, set once in the constructor and read through its two
 * getters, with no setters.
 */
package com.jalnorio.infoputzorg.utils;

/**
 * A latitude and longitude pair.
 */
public class LatiLogiClass {

	private double lati;
	private double logi;

	public LatiLogiClass(double lati, double logi) {
		this.lati = lati;
		this.logi = logi;
	}

	public double getLati() {
		return lati;
	}

	public double getLogi() {
		return logi;
	}
}
