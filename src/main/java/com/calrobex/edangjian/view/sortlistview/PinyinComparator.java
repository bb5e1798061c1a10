/*
 * Orders ResultEntity entries by pinyin string, placing "@" before every other key and "#" after
 * every other key.
 */
package com.calrobex.edangjian.view.sortlistview;

import com.calrobex.edangjian.model.UnitsBean;

import java.util.Comparator;

public class PinyinComparator implements Comparator<UnitsBean.ResultEntity> {

	public int compare(UnitsBean.ResultEntity o1, UnitsBean.ResultEntity o2) {
		if (o1.getPinyin().equals(o2.getPinyin())) {
			return 0;
		} else if (o1.getPinyin().equals("@")
				|| o2.getPinyin().equals("#")) {
			return -1;
		} else if (o1.getPinyin().equals("#")
				|| o2.getPinyin().equals("@")) {
			return 1;
		} else {
			return o1.getPinyin().compareTo(o2.getPinyin());
		}
	}

}
