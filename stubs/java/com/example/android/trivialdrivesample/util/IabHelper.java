// Stand-in for Google Play's in-app billing helper (the store is not rebuilt): setup succeeds, nothing is
// owned, and a purchase comes back unpaid unless a test calls setPaid(true).
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	public interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
	public interface QueryInventoryFinishedListener { void onQueryInventoryFinished(IabResult result, Inventory inv); }
	public interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result, Purchase info); }
	public interface OnConsumeFinishedListener { void onConsumeFinished(Purchase purchase, IabResult result); }

	private static boolean sPaid = false;
	private static boolean sStoreAvailable = true;
	/** Items bought and not yet consumed, as the store keeps them. */
	private static final Set<String> sOwned = new HashSet<String>();
	/** The skus the store was asked to sell, in order. */
	public static final List<String> requested = new ArrayList<String>();

	/** Only a test calls these. */
	public static void setPaid(boolean paid) { sPaid = paid; }
	public static void setStoreAvailable(boolean available) { sStoreAvailable = available; }

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private int mRequestCode = -1;
	private String mPurchasingSku;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context context) {
	}

	/**
	 * The listener runs at once on the caller's thread, unlike the library, which answers only
	 * after the billing service connects.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(sStoreAvailable
				? new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")
				: new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
	}

	/**
	 * Also synchronous, whereas the library runs the query on a background thread and posts the
	 * result.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		final Inventory inv = new Inventory();
		for (String sku : sOwned)
			inv.addPurchase(new Purchase(sku));
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
	}

	/** The store answers later on the main thread through handleActivityResult, as an activity result would. */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		requested.add(sku);
		mRequestCode = requestCode;
		mPurchasingSku = sku;
		mPurchaseListener = listener;
		final int resultCode = sPaid ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
		final Intent data = new Intent().putExtra("RESPONSE_CODE",
				sPaid ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_USER_CANCELED);
		mHandler.post(new Runnable() {
			public void run() {
				handleActivityResult(mRequestCode, resultCode, data);
			}
		});
	}

	/**
	 * No signature check here, unlike the library, which verifies the purchase data before
	 * reporting success.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null)
			return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		Purchase purchase = new Purchase(mPurchasingSku);
		int response = data == null ? BILLING_RESPONSE_RESULT_USER_CANCELED
				: data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_USER_CANCELED);
		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
			sOwned.add(purchase.getSku());
			listener.onIabPurchaseFinished(new IabResult(response, "Success"), purchase);
		} else {
			listener.onIabPurchaseFinished(new IabResult(response, "Not paid: purchase canceled."), purchase);
		}
		return true;
	}

	/**
	 * Synchronous here; the library consumes on a background thread.
	 */
	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		boolean owned = sOwned.remove(purchase.getSku());
		listener.onConsumeFinished(purchase, owned
				? new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku())
				: new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Item not owned: " + purchase.getSku()));
	}
}
