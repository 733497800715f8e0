package com.pelrotro;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Signs in to Play Games through mHelper when the activity starts and on beginUserInitiatedSignIn(),
 * and reports the outcome to onSignInSucceeded() / onSignInFailed().
 */
public abstract class BaseGameActivity extends Activity implements GoogleApiClient.ConnectionCallbacks {
	protected GoogleApiClient mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = new GoogleApiClient(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mHelper.connect(this);
	}

	public GoogleApiClient getApiClient() {
		return mHelper;
	}

	public void beginUserInitiatedSignIn() {
		mHelper.connect(this);
	}

	@Override
	public void onConnected() {
		onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed() {
		onSignInFailed();
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();
}
