/*
 * Orders BrandList.Brand entries by their initial field with the same rule: "#" first, "@" last,
 * other initials by String.compareTo.
 */
package com.zenlavex.homemate.view.custom.sortlistview;

import com.kookong.app.data.BrandList;

import java.util.Comparator;

/**
 * 按照品牌的首字母排列
 */
public class PinyinComparator implements Comparator<BrandList.Brand> {

	@Override
	public int compare(BrandList.Brand brand1, BrandList.Brand brand2) {
		// Matching initials tie here, so two "#" or two "@" never reach the branches below.
		if (brand1.initial.equals(brand2.initial)) {
			return 0;
		} else if (brand1.initial.equals("@")
				|| brand2.initial.equals("#")) {
			return 1;
		} else if (brand1.initial.equals("#")
				|| brand2.initial.equals("@")) {
			return -1;
		} else {
			return brand1.initial.compareTo(brand2.initial);
		}
	}

}
