/*
 * Orders CountryInfo entries by initial: "#" before all others, "@" after all others, the rest by
 * String.compareTo.
 */
package com.zenlavex.homemate.view.custom.sortlistview;

import com.zenlavex.homemate.device.magiccube.add.CountryInfo;

import java.util.Comparator;

/**国家的排序*/
public class CountryComparator implements Comparator<CountryInfo> {

	@Override
	public int compare(CountryInfo country1, CountryInfo country2) {
		if (country1.getInitial().equals(country2.getInitial())) {
			return 0;
		} else if (country1.getInitial().equals("@")
				|| country2.getInitial().equals("#")) {
			return 1;
		} else if (country1.getInitial().equals("#")
				|| country2.getInitial().equals("@")) {
			return -1;
		} else {
			// Example: initials B, #, @, A sort to #, A, B, @.
			return country1.getInitial().compareTo(country2.getInitial());
		}
	}

}
