// Stand-in for the Umeng push registrar (com.umeng.message.UmengRegistrar): no device is registered.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		return null;
	}
}
