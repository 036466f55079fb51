/*
 * Static helpers for keeping lists of items keyed by equals and for lenient parsing of the string
 * fields that AdItem stores.
 */
package com.dratatix.screenSaver;

import java.lang.reflect.Method;
import java.util.List;

public class DataUtils {
	
	private static int cachedSdkLevel = -1;
	private static int cachedSdkFlag = -1;
	private static Method cachedMethodFirst = null;
	private static Method cachedMethodSecond = null;

	/**
	 * 泛型方法，向list中添加或更新一项<br/>
	 * 调用list.indexOf(key)查找list中是否已存在key的元素<br/>
	 * 如果存在，先移除旧项，再调用list.add(index, newItem)方法更新<br/>
	 * 如果不存在，调用list.add(newItem)方法添加
	 * @param list 待更新的list
	 * @param itemsToAdd item数组
	 * @return 新添加项目的数目
	 */
	public static <T> int addOrReplace(List<T> list, T... itemsToAdd){
		// Example: list [A, B] with B2 (same id as B) and C gives [A, B2, C] and returns 1,
		// because only C is new.
		int count = 0;
		if(list != null && itemsToAdd != null){
			
			for(T itemToAdd : itemsToAdd){
				int index = list.indexOf(itemToAdd);
				if(index > -1){
					list.remove(index);
					list.add(index, itemToAdd);
				}else{
					list.add(itemToAdd);
					count++;
				}
			}
		}
		
		return count;
	}

	public static boolean parseBoolean(String val){
		return parseBooleanOr(val, false);
	}
	public static boolean parseBooleanOr(String val, boolean defVal){
		// Only "true" in any letter case or "1" is true; other text is false, and null gives
		// defVal.
		return val != null ? (val.equalsIgnoreCase("true") || val.equalsIgnoreCase("1")) : defVal;
	}
	
	public static long parseLong(String val){
		// Null or non-numeric text gives 0, so a missing duration becomes a zero delay in
		// SlideShowHandler.
		long res = 0;
		if(val!=null){
			try{
				res = Long.valueOf(val);
			}catch(Exception e){
			}
		}
		return res;
	}
}
