/*
 * Orders LatiLogiClass values by ascending getLati(), returning zero when both values are equal.
 */
package com.jalnorio.infoputzorg.utils;

import java.util.Comparator;

public class CamparatorLatilogi implements Comparator<LatiLogiClass> {

	@Override
	public int compare(LatiLogiClass lhs, LatiLogiClass rhs) {
		return lhs.getLati() < rhs.getLati() ? -1 : lhs.getLati() > rhs.getLati() ? 1 : 0;
	}

}
