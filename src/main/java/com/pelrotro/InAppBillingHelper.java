/*
 * Wraps IabHelper behind two listener interfaces. startSetup calls onBefore first, then runs
 * billing setup and, only when that succeeds, an inventory query, so the listener ends with either
 * onFail or onSuccess. purchaseItem launches the purchase flow on the activity given to the
 * constructor, and consumes a successful purchase before telling the listener.
 */
package com.pelrotro;

import android.app.Activity;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;

/**
 * Sets up billing and buys consumable items: a bought item is consumed before the listener hears of it.
 */
public class InAppBillingHelper {
	public interface InventoryLoadListener {
		void onSuccess(Inventory inventory);
		void onFail();
		void onBefore();
	}

	public interface PurchaseListener {
		void onSuccess(IabResult result, Purchase purchase);
		void onFail(IabResult result, Purchase purchase);
	}

	private static final int RC_REQUEST = 10001;

	private Activity mActivity;
	public IabHelper mHelper;

	public InAppBillingHelper(Activity activity) {
		mActivity = activity;
		mHelper = new IabHelper(activity);
	}

	public void startSetup(final InventoryLoadListener listener) {
		listener.onBefore();
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				// A failed setup stops here, so no inventory query is ever made on a helper that
				// did not finish setting up.
				if (result.isFailure()) {
					listener.onFail();
					return;
				}
				mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
					public void onQueryInventoryFinished(IabResult result, Inventory inv) {
						if (result.isFailure())
							listener.onFail();
						else
							listener.onSuccess(inv);
					}
				});
			}
		});
	}

	public void purchaseItem(String sku, final PurchaseListener listener) {
		mHelper.launchPurchaseFlow(mActivity, sku, RC_REQUEST, new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
				if (result.isFailure()) {
					listener.onFail(result, purchase);
					return;
				}
				// Consuming right after a purchase makes the item buyable again; a failed consume
				// reaches the listener as onFail even though the purchase itself succeeded.
				mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
					public void onConsumeFinished(Purchase purchase, IabResult result) {
						if (result.isSuccess())
							listener.onSuccess(result, purchase);
						else
							listener.onFail(result, purchase);
					}
				});
			}
		});
	}
}
