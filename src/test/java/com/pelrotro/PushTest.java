/*
 * Runs the C2DM/GCM receiver against a PushServer object that keeps every posted form in received.
 * Registration broadcasts post the registration id with a phone number taken from the line number
 * or the device id, while error and unregister broadcasts post nothing. Received messages become a
 * toast and a notification unless receiver options deny them, and sendMessageGCM posts with an
 * auth key and logs error answers. Posts finish off the main thread, so the tests poll with
 * waitFor.
 */
package com.pelrotro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.lantarex.C2DMReceiver;
import com.lantarex.push.PushServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class PushTest extends GameTest {
	static PushServer server;
	Application app;

	@Before
	public void pushServerAndPhone() throws Exception {
		// The server is static and started once per class run, with keystore and password from
		// system properties; each test only clears what it received.
		if (server == null) {
			server = new PushServer();
			server.start(System.getProperty("push.keystore"), System.getProperty("push.storepass"));
		}
		server.received.clear();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("354123456789012345");
	}

	static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		// Polls up to 100 times, 100 ms apart, for about ten seconds, and returns quietly on
		// timeout so the next assertion reports the failure.
		for (int i = 0; i < 100 && !done.call(); i++)
			Thread.sleep(100);
	}

	Map<String, String> lastPosted() throws Exception {
		waitFor(() -> !server.received.isEmpty());
		return server.received.get(server.received.size() - 1);
	}

	@Test
	public void registrationPostsToTheServerAndIsSaved() throws Exception {
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", "com.pelrotro"));
		idle();
		// The pause gives any post started by mistake time to arrive before asserting that none
		// did.
		Thread.sleep(300);
		assertTrue(server.received.isEmpty());
		assertFalse(C2DMReceiver.isRegisted(app));

		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-1"));
		idle();
		Map<String, String> form = lastPosted();
		assertEquals("/pushReg/pushRegGCM.php", form.get("path"));
		assertEquals("136", form.get("game_id"));
		assertEquals("reg-1", form.get("reg_id"));
		// With no line number, the mdn is the last 11 digits of the device id: 354123456789012345
		// gives 56789012345.
		assertEquals("56789012345", form.get("mdn"));
		assertEquals("6", form.get("tel_co"));
		// Registration is saved only after the post completes, so the test waits for it.
		waitFor(() -> C2DMReceiver.isRegisted(app));
		assertTrue(C2DMReceiver.isRegisted(app));
	}

	@Test
	public void phoneNumberRulesForTheRegistration() throws Exception {
		TelephonyManager tm = (TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE);
		// A number starting 010 is kept, a leading +82 becomes 0, and any other or empty number
		// falls back to the device id.
		String[][] cases = { { "01012345678", "01012345678" }, { "+821012345678", "01012345678" },
				{ "15551234567", "56789012345" }, { "", "56789012345" } };
		for (String[] c : cases) {
			server.received.clear();
			shadowOf(tm).setLine1Number(c[0]);
			app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-2"));
			idle();
			assertEquals(c[0], c[1], lastPosted().get("mdn"));
		}
		shadowOf(tm).setDeviceId("12345");
		server.received.clear();
		shadowOf(tm).setLine1Number(null);
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-2"));
		idle();
		// A device id shorter than 11 digits is used whole.
		assertEquals("12345", lastPosted().get("mdn"));

		shadowOf(tm).setDeviceId(null);
		server.received.clear();
		shadowOf(tm).setLine1Number("01012345678");
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-2"));
		idle();
		// A null device id does not matter when the line number is usable.
		assertEquals("01012345678", lastPosted().get("mdn"));
	}

	static Intent message(String msg) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", msg);
	}

	@Test
	public void receivedMessagesShowAsToastsUnlessDenied() throws Exception {
		app.sendBroadcast(message("hello"));
		idle();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		android.app.Notification notification = shadowOf((android.app.NotificationManager)app.getSystemService(
				Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("BladeZ", notification.extras.getCharSequence(android.app.Notification.EXTRA_TITLE).toString());
		assertEquals("hello", notification.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString());
		assertEquals(R.drawable.icon, notification.getSmallIcon().getResId());
		assertEquals(bladezkg.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// A leading backslash marks a user message, as the deny checks below show; it is stripped
		// from the toast.
		app.sendBroadcast(message("\\from a friend"));
		idle();
		assertEquals("from a friend", ShadowToast.getTextOfLatestToast());

		C2DMReceiver.setReceiverOption(app, C2DMReceiver.RECEIVER_OPTION_INDEX_ADMIN_MESSAGE_ACCESS, C2DMReceiver.RECEIVE_DENY);
		app.sendBroadcast(message("admin news"));
		idle();
		// The denied admin message adds no toast, so the count stays at 2.
		assertEquals(2, ShadowToast.shownToastCount());
		C2DMReceiver.setReceiverOption(app, C2DMReceiver.RECEIVER_OPTION_INDEX_USER_MESSAGE_ACCESS, C2DMReceiver.RECEIVE_DENY);
		app.sendBroadcast(message("\\user news"));
		idle();
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void receiverOptionsGrowAndReadBack() {
		// An option that was never set reads -1.
		assertEquals(-1, C2DMReceiver.getReceiverOption(app, 0));
		C2DMReceiver.setReceiverOption(app, 3, (byte)1);
		// Setting index 3 grows the stored options to 4 entries; an index past the end reads -1.
		assertEquals(4, C2DMReceiver.getAllReceiverOptions(app).length);
		C2DMReceiver.setReceiverOption(app, 5, (byte)0);
		assertEquals(6, C2DMReceiver.getAllReceiverOptions(app).length);
		assertEquals(1, C2DMReceiver.getReceiverOption(app, 3));
		assertEquals(0, C2DMReceiver.getReceiverOption(app, 5));
		assertEquals(-1, C2DMReceiver.getReceiverOption(app, 6));
	}

	@Test
	public void registrationStartsTheRegisterServiceWithTheSender() {
		// Robolectric refuses implicit service intents whatever the target; a device at target 19 takes them.
		final java.util.List<Intent> started = new java.util.ArrayList<Intent>();
		Context device = new android.content.ContextWrapper(app) {
			@Override
			public android.content.ComponentName startService(Intent service) {
				started.add(service);
				return null;
			}
		};
		// registration sends the sender address and the app extra, while registrationGCM sends the
		// numeric sender id.
		C2DMReceiver.registration(device);
		C2DMReceiver.registrationGCM(device);
		assertEquals("com.google.android.c2dm.intent.REGISTER", started.get(0).getAction());
		assertEquals("admin@push.example", started.get(0).getStringExtra("sender"));
		assertNotNull(started.get(0).getParcelableExtra("app"));
		assertEquals("123456789012", started.get(1).getStringExtra("sender"));
	}

	@Test
	public void sendMessagePostsWithTheAuthKeyAndReadsTheAnswer() throws Exception {
		C2DMReceiver.sendMessageGCM(app, "nobody", "hi");
		Map<String, String> form = lastPosted();
		assertEquals("/gcm/send", form.get("path"));
		assertEquals("key=bladez-auth-key", form.get("auth"));
		// The text gets a leading backslash, the mark the receiver treats as a user message.
		assertEquals("\\hi", form.get("data.msg"));
		assertEquals("nobody", form.get("registration_id"));
		waitFor(() -> !ShadowLog.getLogsForTag("C2DM").isEmpty());
		// An unregistered id gets a NotRegistered answer, which is logged under the C2DM tag.
		assertTrue(ShadowLog.getLogsForTag("C2DM").get(0).msg.endsWith("NotRegistered"));

		server.registered.add("reg-9");
		ShadowLog.clear();
		server.received.clear();
		C2DMReceiver.sendMessageGCM(app, "reg-9", "hi");
		assertEquals("reg-9", lastPosted().get("registration_id"));
		Thread.sleep(300);
		// A registered id gets no error log.
		assertTrue(ShadowLog.getLogsForTag("C2DM").isEmpty());

		server.received.clear();
		C2DMReceiver.sendMessageGCM(app, "reg-9", "a&b=c+d%");
		// The characters &, =, + and % pass through the form encoding and arrive unchanged.
		assertEquals("\\a&b=c+d%", lastPosted().get("data.msg"));
	}
}
