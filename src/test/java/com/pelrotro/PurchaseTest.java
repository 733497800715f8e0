/*
 * Drives OnItemBuy through billing, where IabHelper records each requested SKU and answers paid or
 * unpaid as setPaid says. These settings are static, so storeAnswersUnpaidAgain restores an
 * unpaid, available store after each test. The tests check the SKU for each selection, the result
 * sent to the engine, the consume step, and that a failed setup kills the process.
 */
package com.pelrotro;

import static org.junit.Assert.*;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;

public class PurchaseTest extends GameTest {
	@Before
	public void freshStore() {
		IabHelper.requested.clear();
		bladezkg.m_ItemBuyFlag = 0;
	}

	@After
	public void storeAnswersUnpaidAgain() {
		IabHelper.setPaid(false);
		IabHelper.setStoreAvailable(true);
	}

	@Test
	public void eachSelectionAsksForItsItemAndUnpaidAnswersFailure() throws Exception {
		launchInstalled();
		for (int n = 0; n < 6; n++) {
			ShadowLog.clear();
			GameRenderer.OnItemBuy(n);
			idle();
			// requested grows by one per buy, so index n holds the SKU for selection n.
			assertEquals(Consts.PURCHASEITEM[n], IabHelper.requested.get(n));
			assertEquals(Arrays.asList("nativeItemResult(1,0)"), engine());
			assertEquals(1, bladezkg.m_ItemBuyFlag);
		}
		ShadowLog.clear();
		GameRenderer.OnItemBuy(6);
		// Selections outside 0..5 request nothing and tell the engine nothing.
		GameRenderer.OnItemBuy(-1);
		idle();
		assertEquals(6, IabHelper.requested.size());
		assertTrue(engine().isEmpty());
	}

	@Test
	public void paidItemIsBoughtAndConsumed() throws Exception {
		launchInstalled();
		IabHelper.setPaid(true);
		GameRenderer.OnItemBuy(2);
		idle();
		assertEquals(Arrays.asList("nativeItemResult(0,0)"), engine().subList(engine().size() - 1, engine().size()));
		final Inventory[] inventory = new Inventory[1];
		new IabHelper(activity).queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result, Inventory inv) {
				inventory[0] = inv;
			}
		});
		// The bought item was consumed, so a fresh inventory query no longer holds it.
		assertFalse(inventory[0].hasPurchase(Consts.PURCHASEITEM[2]));
	}

	@Test
	public void failedSetupEndsTheProcess() throws Exception {
		IabHelper.setStoreAvailable(false);
		launchInstalled();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
