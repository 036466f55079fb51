/*
 * Checks that a connectivity broadcast brings the disconnect toast only when neither Wi-Fi nor
 * mobile is connected, including a device with no mobile network at all. toastAfterChange sets the
 * shadow networks, clears earlier toasts, sends the broadcast and waits for a new log entry under
 * the NetChangeReceiver tag as the sign that the receiver ran. It then returns the latest toast
 * text, or null when none was shown.
 */
package com.renlelin.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.happychildhood.R;
import com.happychildhood.TestDevice;
import com.happychildhood.stub.ContentServer;
import com.renlelin.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NetChangeReceiverTest {

	@Test
	public void toastsOnlyWhenWifiAndMobileAreDown() throws Exception {
		ContentServer server = TestDevice.start();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(home.getString(R.string.net_disconnect), toastAfterChange(home, false, false));
		assertNull(toastAfterChange(home, true, false));
		assertNull(toastAfterChange(home, false, true));
		// a device with Wi-Fi alone reports no mobile network
		assertEquals(home.getString(R.string.net_disconnect), toastAfterChange(home, false, null));
		server.stop();
	}

	static String toastAfterChange(Context context, boolean wifi, Boolean mobile) {
		ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, wifi));
		// A null mobile flag removes the mobile network instead of marking it disconnected.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile == null ? null : network(ConnectivityManager.TYPE_MOBILE, mobile));
		ShadowToast.reset();
		// Counting the entries first means the wait ends only on this broadcast's log line, not an
		// earlier one.
		int heard = ShadowLog.getLogsForTag("NetChangeReceiver").size();
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(TestDevice.idleUntil(() -> ShadowLog.getLogsForTag("NetChangeReceiver").size() > heard, 5000));
		return ShadowToast.getTextOfLatestToast();
	}

	static NetworkInfo network(int type, boolean up) {
		// Subtype 0 and always available; the up flag sets both the detailed and the coarse state.
		return ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}
}
