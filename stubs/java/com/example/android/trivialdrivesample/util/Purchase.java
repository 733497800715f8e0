// Stand-in for the billing helper's purchase record (Google Play billing is not rebuilt).
package com.example.android.trivialdrivesample.util;

public class Purchase {
	private final String mSku;

	public Purchase(String sku) { mSku = sku; }
	public String getSku() { return mSku; }
}
