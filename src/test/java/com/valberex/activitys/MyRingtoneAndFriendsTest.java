/*
 * Tests HomeActivity's ringtone and friends tabs, with Book, a ContentProvider registered both
 * under the contacts authority and under "icc", supplying the phone's contacts and the SIM's rows.
 * open() builds home, resets the SDK's ringback box, waits for the home tab's loading to end and
 * then clicks the chosen tab; settle() waits until the screens' worker threads and the SDK check
 * thread have ended and the main looper is idle, and only then are rows checked. Rows are read by
 * calling the adapters' getView directly, and tearDown settles and restores the box, so each test
 * starts with tones 600002 and 600007 and 600007 as default.
 */
package com.valberex.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmsc.cmmusic.common.PaymentManagerInterface;
import com.cmsc.cmmusic.common.RingbackManagerInterface;
import com.cmsc.cmmusic.common.data.ToneInfo;
import com.valberex.Host;
import com.valberex.R;
import com.valberex.adapter.MyFriendsAdapter;
import com.valberex.bean.MusicBean;
import com.valberex.service.cmcc.CmccCheckAndInitService;
import com.valberex.view.SideBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Issue 7: my ringtones (the ringback box) and my friends (the address book and their tones). */
@RunWith(RobolectricTestRunner.class)
public class MyRingtoneAndFriendsTest {

	/** Host: the device's address book, the phone's contacts and the SIM's (content://icc/adn). */
	public static class Book extends ContentProvider {
		/**
		 * Index i doubles as the contact id. Several entries are meant to be dropped or cleaned: a
		 * blank name, a short number, one starting with 2, a twelve-digit number and an empty one.
		 */
		static String[][] phone = { { "张三", "+86 138 0013 8000" }, { "李四", "139 1234 5678" },
				{ " ", "18612345678" }, { "tom", "13312345678" }, { "赵六", "15800001111" }, { "客服", "10086" },
				{ "Bad", "23800138000" }, { "Long", "138001380001" }, { "Empty", "" } };
		/**
		 * Filled by the static block below: two named SIM rows, then one row per operator prefix.
		 */
		static List<String[]> sim = new ArrayList<String[]>();

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// An "icc" URI is answered with name and number columns from sim; every other URI with
			// the Phone columns built from phone.
			if ("icc".equals(uri.getAuthority())) {
				MatrixCursor c = new MatrixCursor(new String[] { "name", "number" });
				for (String[] row : sim) {
					c.addRow(row);
				}
				return c;
			}
			MatrixCursor c = new MatrixCursor(new String[] { Phone.DISPLAY_NAME, Phone.HAS_PHONE_NUMBER,
					Phone.CONTACT_ID, Phone.PHOTO_ID, Phone.NUMBER });
			for (int i = 0; i < phone.length; i++) {
				// A null selection returns every contact; "contact_id=i" returns just row i; any
				// other selection returns nothing.
				if (selection == null || selection.equals("contact_id=" + i)) {
					// Every contact claims a phone number ("1") and photo id 0, so only the
					// number's form decides whether it is kept.
					c.addRow(new Object[] { phone[i][0], "1", i, 0, phone[i][1] });
				}
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Operator label by number prefix (the rest of an 11-digit number is zeros). */
	private static final String[][] OPERATORS = {
			{ "中国移动", "1340 1341 1342 1343 1344 1345 1346 1347 1348 135 136 137 138 139 147 150 151 152 157 158 159 182 187 188" },
			{ "中国电信", "1349 133 153 180 181 189" }, { "中国联通", "130 131 132 145 155 156 185 186" },
			{ "未识别运营商", "170 177 199" } };

	static {
		Book.sim.add(new String[] { "王五", "158 0000 1111" });
		Book.sim.add(new String[] { "阿三", "+8613512345678" });
		for (String[] operator : OPERATORS) {
			for (String prefix : operator[1].split(" ")) {
				// Each prefix is padded with zeros to 11 digits, e.g. "147" gives "14700000000"
				// and "1340" gives "13400000000"; the number is also the name, so the operator
				// test finds each row by it.
				String number = (prefix + "00000000").substring(0, 11);
				Book.sim.add(new String[] { number, number });
			}
		}
	}

	/**
	 * Set by open(); tearDown uses it to settle, restore the box and destroy the activity.
	 */
	private ActivityController<HomeActivity> controller;

	@After
	public void tearDown() {
		if (controller != null) {
			settle();
			restoreBox(controller.get());
			controller.destroy();
		}
	}

	/** Once the home tab has loaded, opens a tab through the bottom bar: its view is built, its work started. */
	private HomeActivity open(int tab) {
		Host.up();
		// Registering Book under both authorities makes both the contacts query and the SIM query
		// reach it.
		Robolectric.setupContentProvider(Book.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(Book.class, "icc");
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		// The box is reset before the tab is opened, so whatever an earlier test left in it cannot
		// show on this screen.
		restoreBox(controller.get());
		Host.waitFor(() -> HomeActivity.loadingDialog == null); // the home tab's own loading has ended
		controller.get().findViewById(tab).performClick();
		// Running pending transactions right away builds the tab's fragment view and starts its
		// work before open() returns.
		controller.get().getFragmentManager().executePendingTransactions();
		return controller.get();
	}

	/** Waits until the threads of these screens and the SDK check have ended and their answers are in. */
	private static void settle() {
		// The name pattern matches classes in the activitys and adapter packages whose names start
		// with My, including inner classes such as one ending in $1, since .* also covers the $.
		Host.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof CmccCheckAndInitService
				|| t.getClass().getName().matches("com\\.valberex\\.(activitys|adapter)\\.My.*"))
				&& shadowOf(Looper.getMainLooper()).isIdle()); // threads first: their answers are posted by then
	}

	/** The SDK stand-in's box as the catalogue starts it: [600002, 600007], default 600007. */
	private static void restoreBox(Context context) {
		// buyRingBack only fills the box when payment succeeds, so paid is true while rebuilding
		// it and false again in finally.
		PaymentManagerInterface.paid = true;
		try {
			for (ToneInfo tone : RingbackManagerInterface.getCrbtBox(context).getToneInfos()) {
				RingbackManagerInterface.deletePersonRing(context, tone.getToneID());
			}
			RingbackManagerInterface.buyRingBack(context, "600002", result -> { });
			RingbackManagerInterface.buyRingBack(context, "600007", result -> { });
			RingbackManagerInterface.setDefaultCrbt(context, "600007");
		} finally {
			PaymentManagerInterface.paid = false;
		}
	}

	/**
	 * The ringtone list has a header, so its adapter is a HeaderViewListAdapter; unwrapping it
	 * lets row indices start at the first tone rather than the header.
	 */
	private static BaseAdapter ringtones(ListView list) {
		return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** Row i of my ringtones as the list draws it: "name|singer|date|heart|button text|enabled|colour". */
	private static String ringtone(ListView list, int i) {
		// The heart reads "red" only for the myringtone_hongxin resource, and the colour is the
		// button background as ARGB hex, e.g. ffcd0000 for an enabled button.
		View row = ringtones(list).getView(i, null, list);
		TextView button = row.findViewById(R.id.mycailing_moren_btn);
		ImageView heart = row.findViewById(R.id.myringtone_xin);
		return text(row, R.id.myringtone_gequmingcheng) + "|" + text(row, R.id.myringtone_geshoumingcheng) + "|"
				+ text(row, R.id.myringtone_jieziriqi) + "|"
				+ (shadowOf(heart.getDrawable()).getCreatedFromResId() == R.drawable.myringtone_hongxin ? "red" : "white")
				+ "|" + button.getText() + "|" + button.isEnabled() + "|"
				+ Integer.toHexString(((ColorDrawable) button.getBackground()).getColor());
	}

	private static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < ringtones(list).getCount(); i++) {
			names.append(names.length() > 0 ? "," : "").append(text(ringtones(list).getView(i, null, list),
					R.id.myringtone_gequmingcheng));
		}
		return names.toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * A button id of 0 means clicking the row itself rather than a view inside it.
	 */
	private static void tap(ListView list, int i, int button) {
		View row = ringtones(list).getView(i, null, list);
		(button == 0 ? row : row.findViewById(button)).performClick();
	}

	@Test
	public void myRingtonesShowsTheBoxWithTheDefaultAndSetsDefaultDeletesAndRefreshes() {
		HomeActivity home = open(R.id.myringtone_home_btn);
		// The loading dialog is showing right after the tab opens and must be gone once its
		// threads have settled.
		assertTrue(HomeActivity.loadingDialog.isShowing());
		ListView list = home.findViewById(R.id.myringtonefragment_listview);
		settle();
		assertNull(HomeActivity.loadingDialog);
		assertEquals("夜空下|陈思远|2027-12-31|white|设为默认|true|ffcd0000", ringtone(list, 0));
		// The default tone shows a red heart and a disabled grey button (ff969696); the other has
		// a white heart and an enabled red button.
		assertEquals("茉莉|苏晴|2027-12-31|red|设为默认|false|ff969696", ringtone(list, 1));

		// Tapping a row once opens its action layout and tapping again closes it.
		tap(list, 0, 0);
		assertEquals(View.VISIBLE, ringtones(list).getView(0, null, list).findViewById(R.id.mycailing_layout).getVisibility());
		tap(list, 0, 0);
		assertEquals(View.GONE, ringtones(list).getView(0, null, list).findViewById(R.id.mycailing_layout).getVisibility());

		// Making row 0 the default swaps the hearts and button states and changes the SDK's
		// default to 600002.
		tap(list, 0, R.id.mycailing_moren_btn);
		settle();
		assertEquals("设置默认操作成功", ShadowToast.getTextOfLatestToast());
		assertTrue(ringtone(list, 0).contains("|red|设为默认|false|"));
		assertTrue(ringtone(list, 1).contains("|white|设为默认|true|"));
		assertEquals("600002", RingbackManagerInterface.getDefaultCrbt(home, null).getToneInfos().get(0).getToneID());

		// Row 0 is now the default; deleting it leaves the other tone as the list's only row.
		tap(list, 0, R.id.mycailing_shanchu);
		settle();
		assertEquals("删除彩铃操作成功", ShadowToast.getTextOfLatestToast());
		assertEquals("茉莉", names(list));

		// the box changes behind the screen; a pull-down shows the SDK's box as it is now
		PaymentManagerInterface.paid = true;
		RingbackManagerInterface.buyRingBack(home, "600003", result -> { });
		PaymentManagerInterface.paid = false;
		// Dragging from y 10 down to y 300 and releasing is the pull-down that reloads the box
		// from the SDK.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 300, 0));
		settle();
		assertEquals("茉莉,远方的信", names(list));
	}

	@Test
	public void failedSetDefaultAndDeleteLeaveTheRowsAsTheyWere() {
		HomeActivity home = open(R.id.myringtone_home_btn);
		ListView list = home.findViewById(R.id.myringtonefragment_listview);
		settle();
		String before = ringtone(list, 0) + "/" + ringtone(list, 1);
		// With 600002 gone, setting it as default fails with a toast and deleting it also fails;
		// the rows must match what was shown before either attempt.
		RingbackManagerInterface.deletePersonRing(home, "600002"); // gone from the box behind the screen

		tap(list, 0, R.id.mycailing_moren_btn);
		settle();
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("设置默认操作失败："));
		assertEquals(before, ringtone(list, 0) + "/" + ringtone(list, 1));

		tap(list, 0, R.id.mycailing_shanchu);
		settle();
		assertEquals(before, ringtone(list, 0) + "/" + ringtone(list, 1));
	}

	/** My friends' rows as the list draws them, by the name they show. */
	private static Map<String, View> friends(ListView list) {
		Map<String, View> rows = new LinkedHashMap<String, View>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.put(text(row, R.id.myfriends_haoyoumingzi), row);
		}
		return rows;
	}

	@Test
	@SuppressWarnings("unchecked")
	public void myFriendsListsTheAddressBookWithTheirTonesAndTheSideBarJumpsToALetter() {
		HomeActivity home = open(R.id.myfriends_home_btn);
		ListView list = home.findViewById(R.id.myfriends_listview);
		settle();
		Map<String, View> rows = friends(list);
		// A phone entry whose cleaned number equals a SIM entry's number must not appear twice;
		// the SIM row's name is kept.
		assertFalse(rows.containsKey("赵六")); // the SIM's 王五 has the same number
		View zhang = rows.get("张三");
		assertEquals("彩铃|晴天的风 - 林小雨", text(zhang, R.id.myfriends_cailing) + "|" + text(zhang, R.id.myfriends_gequ));
		assertEquals("彩铃|Summer Road - The Lanterns",
				text(rows.get("王五"), R.id.myfriends_cailing) + "|" + text(rows.get("王五"), R.id.myfriends_gequ));
		zhang.performClick();
		Intent play = shadowOf(home).getNextStartedActivity();
		assertEquals(MusicPlayActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("600001", ((ArrayList<MusicBean>) play.getSerializableExtra("musiclist")).get(0).getMusicId());
		View tom = rows.get("tom");
		// A friend without a tone shows only the operator label and an empty song; tapping them
		// toasts and opens no player.
		assertEquals("中国电信|", text(tom, R.id.myfriends_cailing) + "|" + text(tom, R.id.myfriends_gequ));
		tom.performClick();
		assertEquals("该用户尚未开通彩铃业务", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());

		SideBar bar = home.findViewById(R.id.myfriends_sidrbar);
		// The side bar holds 27 equal slots (A to Z, then #); y at 22.5 of 27 of its height is the
		// middle of slot 22, which is W.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 22.5f / 27, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(((MyFriendsAdapter) list.getAdapter()).getPositionForSection('W'), list.getFirstVisiblePosition());
		assertEquals("W", text(home.findViewById(R.id.myfriends_title_layout), R.id.myfriends_title_layout_catalog));
	}

	@Test
	public void operatorComesFromTheNumbersPrefix() {
		HomeActivity home = open(R.id.myfriends_home_btn);
		settle();
		Map<String, View> rows = friends(home.findViewById(R.id.myfriends_listview));
		for (String[] operator : OPERATORS) {
			for (String prefix : operator[1].split(" ")) {
				// Each padded number must show its operator's label in the tone slot, the prefix
				// being the assert message.
				assertEquals(prefix, operator[0], text(rows.get((prefix + "00000000").substring(0, 11)), R.id.myfriends_cailing));
			}
		}
	}

	@Test
	public void numbersAreCleanedAndOnlyElevenDigitsStartingWithOneKept() {
		HomeActivity home = open(R.id.myfriends_home_btn);
		settle();
		Map<String, View> rows = friends(home.findViewById(R.id.myfriends_listview));
		// These names belong to the short, 2-prefixed, twelve-digit and empty numbers, none of
		// which may appear.
		for (String dropped : new String[] { "客服", "Bad", "Long", "Empty" }) {
			assertFalse(dropped, rows.containsKey(dropped));
		}
		assertEquals("晴天的风 - 林小雨", text(rows.get("张三"), R.id.myfriends_gequ)); // "+86 138 0013 8000"
		assertEquals("小幸福 - 苏晴", text(rows.get("李四"), R.id.myfriends_gequ)); // "139 1234 5678"
		assertEquals("中国移动", text(rows.get("阿三"), R.id.myfriends_cailing)); // "+8613512345678" from the SIM
		// A contact whose name is blank is shown under a placeholder name, and its number still
		// gets an operator label.
		assertEquals("中国联通", text(rows.get("未知名"), R.id.myfriends_cailing)); // a blank name
	}

	@Test
	public void rowsSortByThePinyinLetterWithHashLastAndTheSectionsFindTheirFirstRow() {
		HomeActivity home = open(R.id.myfriends_home_btn);
		ListView list = home.findViewById(R.id.myfriends_listview);
		MyFriendsAdapter adapter = (MyFriendsAdapter) list.getAdapter();
		StringBuilder heads = new StringBuilder();
		int previous = 0;
		// previous starts at 0, so the first row always gets a header; each section change must
		// show its catalog and be where both the adapter and the fragment say that section begins.
		for (int i = 0; i < adapter.getCount(); i++) {
			int section = adapter.getSectionForPosition(i);
			View catalog = adapter.getView(i, null, list).findViewById(R.id.myfriends_catalog);
			assertEquals(section != previous ? View.VISIBLE : View.GONE, catalog.getVisibility());
			if (section != previous) {
				heads.append(((TextView) catalog).getText());
				assertEquals(i, adapter.getPositionForSection(section));
				assertEquals(i, HomeActivity.myFriendsFragment.getPositionForSection(section));
			}
			previous = section;
		}
		// 阿三, 李四, tom, 王五 and 未知名, 张三, then the names that are numbers
		assertEquals("ALTWZ#", heads.toString());
		// A letter with no friends has no first row, so its position is -1.
		assertEquals(-1, adapter.getPositionForSection('Q'));
	}
}
