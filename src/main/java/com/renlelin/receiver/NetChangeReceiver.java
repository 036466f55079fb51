/*
 * Reacts to connectivity-change broadcasts by checking Wi-Fi first, then either mobile data or
 * Ethernet. It logs whichever link is connected, and shows a long toast with the disconnect string
 * when the checked link is not connected.
 */
package com.renlelin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.State;
import android.util.Log;
import android.widget.Toast;

import com.happychildhood.R;

public class NetChangeReceiver extends BroadcastReceiver{
	private static final String TAG = NetChangeReceiver.class.getSimpleName();
	public NetChangeReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e(TAG, "网络状态改变");
		ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null NetworkInfo maps to a null state, which never equals CONNECTED, so a device with
		// no Wi-Fi info falls through to the next check.
		State wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) == null ? null
				: connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if(State.CONNECTED == wifi){
			Log.e(TAG, "WIFI connect");
		}else if (connManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET) == null) {
			Log.e(TAG, "connManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET) == null ");
			// Mobile data is consulted only when the device reports no Ethernet info; when
			// Ethernet info exists, its state alone decides, even if mobile data is connected.
			State gprs = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) == null ? null
					: connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
			if(State.CONNECTED == gprs){
				Log.e(TAG, "GPRS connect");
			}else {
				Toast.makeText(context, context.getString(R.string.net_disconnect), Toast.LENGTH_LONG).show();
			}
		} else {
			State net = connManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET).getState();
			if(State.CONNECTED == net){
				Log.e(TAG, "NET connect");
			}else {
				Toast.makeText(context, context.getString(R.string.net_disconnect), Toast.LENGTH_LONG).show();
			}
		}
	}

}
