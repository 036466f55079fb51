package com.dratatix.update.data;

/**
 * Declared in update order, so ordinal() and compareTo follow that sequence.
 */
public enum UpdateStage 
{
	BEFORE_UPDATE,  // 升级前
	NOW_UPDATE,	  // 正在更新
	AFTER_UPDATE  // 升级后
}
