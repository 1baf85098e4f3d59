/*
 * Drives the app from the launcher under Robolectric: each test clicks a MainActivity button,
 * builds the screen the launcher asked for from the recorded intent, plays sensors through the
 * shadow Bluetooth adapter and devices, then hands the result back and checks what the launcher
 * shows. open, result, found and connected carry that flow; the application singleton and the
 * default adapter's shadow are shared by every step, and setUp gives each test a fresh launcher
 * with Bluetooth on.
 */
package com.raltalin.cadence.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.raltalin.cadence.ble.BleController;
import com.raltalin.cadence.ble.BleService;
import com.raltalin.cadence.entity.HistoryClass;
import com.raltalin.module.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Each job of shared/JOBS.md from the launcher screen, with the Bluetooth shadows as the sensors. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	private MainActivity main;
	private ShadowBluetoothAdapter adapter;
	private MyApplication app;

	@Before
	public void setUp() {
		app=MyApplication.getInstance();
		adapter=shadowOf(BluetoothAdapter.getDefaultAdapter());
		// Scans are started against this adapter, so it is switched on before any screen runs.
		adapter.setEnabled(true);
		main=Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Clicks a launcher button and starts the screen it asked for. */
	private <T extends Activity> T open(int button, Class<T> type) {
		main.findViewById(button).performClick();
		// Peeking leaves the intent queued, so result can take it later with
		// getNextStartedActivity.
		Intent intent=shadowOf(main).peekNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Building from the intent passes extras such as "device" to the new screen.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands an activity's result back to the launcher and returns what it shows. */
	private String result(Activity activity) {
		assertTrue(activity.isFinishing());
		// receiveResult routes the code and intent to the launcher's onActivityResult under the
		// request code the launcher started with.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
		return ((TextView)main.findViewById(R.id.main_result)).getText().toString();
	}

	private BluetoothDevice found(String address) {
		BluetoothDevice device=ShadowBluetoothDevice.newInstance(address);
		// Only one scan may be registered here; the result has rssi -50 and an empty record, and
		// idling runs what the callback posted to the main thread.
		adapter.getSingleLeScanCallback().onLeScan(device, -50, new byte[0]);
		ShadowLooper.idleMainLooper();
		return device;
	}

	private void connected(BluetoothDevice device) {
		// Status 0 with new state 2 reports a successful connection, which BleController forwards
		// as kind*10+2.
		shadowOf(device).simulateGattConnectionChange(0, 2);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void bikeConnectsAndEndsWithOne() {
		ConnectActivity connect=open(R.id.main_bike, ConnectActivity.class);
		connected(found("00:11:22:33:44:55"));
		assertEquals(2, app.mBleController.cscStatus);
		assertTrue(adapter.getLeScanCallbacks().isEmpty());
		// The launcher shows Connected only for result code 1.
		assertEquals("Connected", result(connect));
	}

	@Test
	public void nothingFoundEndsWithMinusOneAfterTenSeconds() {
		ConnectActivity connect=open(R.id.main_watch, ConnectActivity.class);
		// At nine seconds the ten-second timeout has not fired, so the screen is still open.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertTrue(!connect.isFinishing());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(adapter.getLeScanCallbacks().isEmpty());
		// -1 is RESULT_OK, yet anything but 1 shows as Not connected.
		assertEquals(-1, shadowOf(connect).getResultCode());
		assertEquals("Not connected", result(connect));
	}

	@Test
	public void bikeThenHrmConnectOnlyTheStoredAddress() {
		// Only the heart rate kind has a stored address, so any bike is accepted but heart rate
		// devices must match it.
		app.getSpUtil().setBondedDevice_hrp("AA:AA:AA:AA:AA:02");
		ConnectActivity connect=open(R.id.main_bike_hrm, ConnectActivity.class);
		connected(found("AA:AA:AA:AA:AA:01"));
		// With the bike connected the screen keeps waiting for the heart rate sensor.
		assertTrue(!connect.isFinishing());
		// The third address is not the stored one, so no GATT connection is opened.
		assertTrue(shadowOf(found("AA:AA:AA:AA:AA:03")).getBluetoothGatts().isEmpty());
		BluetoothDevice hrm=found("AA:AA:AA:AA:AA:02");
		connected(hrm);
		assertEquals(2, app.mBleController.hrpStatus);
		assertEquals("Connected", result(connect));
	}

	@Test
	public void leavingTheScreenStopsTheScan() {
		// Device 3 asks for the bike and then the heart rate sensor; the screen is built directly,
		// without the launcher.
		ActivityController<ConnectActivity> connect=Robolectric.buildActivity(ConnectActivity.class, new Intent().putExtra("device", 3)).setup();
		BluetoothDevice bike=found("00:11:22:33:44:55");
		connected(bike);
		connect.destroy();
		assertTrue(adapter.getLeScanCallbacks().isEmpty());
		// A later disconnect of the bike must not start a new scan.
		shadowOf(bike).simulateGattConnectionChange(0, 0);
		ShadowLooper.idleMainLooper();
		assertTrue(adapter.getLeScanCallbacks().isEmpty());
	}

	@Test
	public void pairAndRemoveTheBikeAndWatch() {
		// The watch is stored before the screen opens, the bike is not.
		app.getSpUtil().setBondedDevice_watch("00:11:22:33:44:66");
		DeviceActivity devices=open(R.id.main_device, DeviceActivity.class);
		Button remove=(Button)devices.findViewById(R.id.device_csc_remove);
		TextView address=(TextView)devices.findViewById(R.id.device_csc_address);
		// With no bike stored the address reads N/A and the button offers Add.
		assertEquals("N/A", address.getText().toString());
		assertEquals("Add", remove.getText().toString());
		remove.performClick();
		Intent request=shadowOf(devices).peekNextStartedActivityForResult().intent;
		// The device list is asked to scan for the speed and cadence service.
		assertEquals(BleService.CSC_SERVICE.toString(), request.getStringExtra("uid"));
		DeviceListActivity list=Robolectric.buildActivity(DeviceListActivity.class, request).setup().get();
		found("00:11:22:33:44:55");
		// Two results for one address leave one row.
		found("00:11:22:33:44:55");
		ListView lv=(ListView)list.findViewById(R.id.device_list_lv);
		assertEquals(1, lv.getAdapter().getCount());
		lv.performItemClick(null, 0, 0);
		// Tapping the row stopped the scan before returning the device.
		assertTrue(adapter.getLeScanCallbacks().isEmpty());
		// Returning the pick stores its address and relabels the button Remove.
		shadowOf(devices).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("00:11:22:33:44:55", address.getText().toString());
		assertEquals("Remove", remove.getText().toString());
		assertEquals("00:11:22:33:44:55", app.getSpUtil().getBondedDevice_csc());

		BleController controller=app.mBleController;
		// The stored address matches, so the controller connects this bike.
		controller.scanAndConnect(0);
		connected(found("00:11:22:33:44:55"));
		// Remove disconnects the bike, setting its status to 0, and clears the stored address.
		remove.performClick();
		assertEquals(0, controller.cscStatus);
		assertNull(app.getSpUtil().getBondedDevice_csc());
		assertEquals("Add", remove.getText().toString());
		controller.scanAndConnect(2);
		connected(found("00:11:22:33:44:66"));
		devices.findViewById(R.id.device_watch_remove).performClick();
		assertEquals(0, controller.watchStatus);
	}

	/**
	 * Rows are written straight into the table, since no screen writes history; the date differs
	 * by flag.
	 */
	private void insert(int flag, int isRead) {
		ContentValues values=new ContentValues();
		values.put("flag", flag);
		values.put("date", "2026-12-0"+(flag+1));
		values.put("time", "01:00:00");
		values.put("isRead", isRead);
		values.put("speed", 25.5);
		values.put("cadence", 90);
		values.put("heartRate", 140);
		app.getDbUtil().getWritableDatabase().insert("history", null, values);
	}

	/**
	 * Builds the row view at position and returns the resource id its child view's background came
	 * from.
	 */
	private int background(ListView lv, int position, int id) {
		View row=lv.getAdapter().getView(position, null, lv);
		return shadowOf(row.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void historyListShowsKindsAndUnreadWatch() {
		// In _id order the list holds bike, watch and heart rate at positions 0, 1 and 2.
		insert(0, 0);
		insert(2, 0);
		insert(1, 0);
		HistoryListActivity history=open(R.id.main_history, HistoryListActivity.class);
		ListView lv=(ListView)history.findViewById(R.id.history_list_lv);
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals(R.drawable.bike, background(lv, 0, R.id.layout_history_list_iv));
		assertEquals(R.drawable.watch, background(lv, 1, R.id.layout_history_list_iv));
		assertEquals(R.drawable.hr, background(lv, 2, R.id.layout_history_list_iv));
		assertEquals(R.drawable.listview_unred_bg, background(lv, 1, R.id.layout_history_bg));
		assertEquals(R.drawable.listview_red_bg, background(lv, 2, R.id.layout_history_bg));

		// Opening position 1 shows the watch record, whose content holds the speed text first and
		// then a layout with the heart rate text.
		lv.performItemClick(null, 1, 0);
		HistoryDetailActivity detail=Robolectric.buildActivity(HistoryDetailActivity.class, shadowOf(history).getNextStartedActivity()).setup().get();
		assertEquals("Watch", ((TextView)detail.findViewById(R.id.history_detail_title)).getText().toString());
		ViewGroup watch=(ViewGroup)((ViewGroup)detail.findViewById(R.id.history_detail_content)).getChildAt(0);
		assertEquals("Speed: 25.5 km/h\nCadence: 90 rpm", ((TextView)watch.getChildAt(0)).getText().toString());
		assertEquals("Heart rate: 140 bpm", ((TextView)((ViewGroup)watch.getChildAt(1)).getChildAt(0)).getText().toString());
		// Opening a record marks it read; index 1 in _id order is the watch.
		assertEquals(1, app.getDbUtil().getHistoryList().get(1).getIsRead());
		// Right moves to position 2; a second right finds no next record and only shows a toast.
		detail.findViewById(R.id.history_detail_right).performClick();
		assertEquals("HRM", ((TextView)detail.findViewById(R.id.history_detail_title)).getText().toString());
		detail.findViewById(R.id.history_detail_right).performClick();
		assertEquals("this is the last data!!", ShadowToast.getTextOfLatestToast());
		// Two lefts return to position 0; a third left at the first record shows a toast.
		detail.findViewById(R.id.history_detail_left).performClick();
		detail.findViewById(R.id.history_detail_left).performClick();
		assertEquals("Bike", ((TextView)detail.findViewById(R.id.history_detail_title)).getText().toString());
		detail.findViewById(R.id.history_detail_left).performClick();
		assertEquals("this is the first data!!", ShadowToast.getTextOfLatestToast());
		for(HistoryClass hc:app.getDbUtil().getHistoryList()){
			assertEquals(1, hc.getIsRead());
		}
	}

	private void delete(HistoryListActivity history, int item, int position) {
		// The menu item carries this position as its context menu info, as a long press on a row
		// would.
		final ContextMenu.ContextMenuInfo info=new AdapterView.AdapterContextMenuInfo(null, position, 0);
		history.onContextItemSelected(new RoboMenuItem(item) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void deleteOneThenAllAfterYes() {
		insert(0, 1);
		insert(3, 1);
		insert(1, 1);
		HistoryListActivity history=open(R.id.main_history, HistoryListActivity.class);
		ListView lv=(ListView)history.findViewById(R.id.history_list_lv);
		// Position 1 is the flag 3 record, leaving flags 0 and 1 in order.
		delete(history, R.id.listview_delete, 1);
		List<HistoryClass> left=app.getDbUtil().getHistoryList();
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals(0, left.get(0).getFlag());
		assertEquals(1, left.get(1).getFlag());
		// Delete all removes every row whatever position it was opened on.
		delete(history, R.id.listview_deleteall, 0);
		assertEquals(0, lv.getAdapter().getCount());
		assertEquals(0, app.getDbUtil().getHistoryList().size());
		history.findViewById(R.id.history_list_back).performClick();
		assertTrue(history.isFinishing());
	}

	private void customDialog(ChooseTireActivity tire, String text) {
		ListView lv=(ListView)tire.findViewById(R.id.choosetire_listview);
		// The last row is the custom entry, which opens a dialog with an EditText.
		lv.performItemClick(null, lv.getAdapter().getCount()-1, 0);
		AlertDialog dialog=ShadowAlertDialog.getLatestAlertDialog();
		EditText et=(EditText)shadowOf(dialog).getView();
		et.setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void presetTireReturnsItsIndex() {
		ChooseTireActivity tire=open(R.id.main_tire, ChooseTireActivity.class);
		ListView lv=(ListView)tire.findViewById(R.id.choosetire_listview);
		assertEquals("700x25C", ((TextView)lv.getAdapter().getView(1, null, lv)).getText().toString());
		lv.performItemClick(null, 1, 0);
		// Index 1 is below the custom row's index 8, so the launcher shows the preset name.
		assertEquals(1, shadowOf(tire).getResultIntent().getIntExtra("id", -1));
		assertEquals("Tire: 700x25C", result(tire));
	}

	@Test
	public void customTireChecksTheInput() {
		ChooseTireActivity tire=open(R.id.main_tire, ChooseTireActivity.class);
		customDialog(tire, "");
		assertEquals("Input can't be empty", ShadowToast.getTextOfLatestToast());
		// 299 mm is refused with a toast and the screen stays open.
		customDialog(tire, "299");
		assertEquals("Input is not standard", ShadowToast.getTextOfLatestToast());
		assertTrue(!tire.isFinishing());
		customDialog(tire, "1500");
		// A custom size is returned as the id itself; 1500 is past the preset indices, so the
		// launcher shows millimetres.
		assertEquals(1500, shadowOf(tire).getResultIntent().getIntExtra("id", -1));
		assertEquals("Tire: 1500 mm", result(tire));
	}
}
