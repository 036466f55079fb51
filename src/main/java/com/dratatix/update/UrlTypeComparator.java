/*
 * Orders URL entries by their type parsed as an integer, so "2" sorts before "10", unlike a string
 * comparison.
 */
package com.dratatix.update;

import java.util.Comparator;

import com.dratatix.update.data.Logger;
import com.dratatix.update.data.UrlEntry;

/**
 * Compares url entries by their numeric type.
 */
class UrlTypeComparator implements Comparator {

	/**
	 * ascending comparator:按类型从小到大排列
	 * 
	 * @param urlEnt1
	 *            url实体
	 * @param urlEnt2
	 *            url实体
	 * @return 返回比较结果
	 */
	public int compareServerTypes(UrlEntry urlEnt1, UrlEntry urlEnt2) {
		int result = 0;
		try {
			int serverType1 = Integer.parseInt(urlEnt1.getType());
			int serverType2 = Integer.parseInt(urlEnt2.getType());
			result = Integer.compare(serverType1, serverType2);
		} catch (Exception e) {
			Logger.error("parse type to int error:"+urlEnt1.getType()+"===="+urlEnt2.getType());
		}
		return result;
	}

	@Override
	public int compare(Object oUrlEnt1, Object oUrlEnt2) {
		return this.compareServerTypes((UrlEntry) oUrlEnt1,
				(UrlEntry) oUrlEnt2);
	}

}
