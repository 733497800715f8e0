// Stand-in for the Play Games sign-in client (Google's sign-in service is not rebuilt): it signs in when the
// device has a Google account (type com.google) and fails when it has none.
package com.google.android.gms.common.api;

import android.accounts.AccountManager;
import android.content.Context;

public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected();
		void onConnectionFailed();
	}

	private final Context mContext;
	private boolean mConnected = false;

	public GoogleApiClient(Context context) {
		mContext = context;
	}

	public void connect(ConnectionCallbacks callbacks) {
		mConnected = AccountManager.get(mContext).getAccountsByType("com.google").length > 0;
		if (mConnected)
			callbacks.onConnected();
		else
			callbacks.onConnectionFailed();
	}

	public void disconnect() {
		mConnected = false;
	}

	public boolean isConnected() {
		return mConnected;
	}
}
