/*
 * Builds a contact list from the phone's address book and SIM card and shows it as an A–Z indexed
 * list with a header pinned to the top. It also looks up ringtone data for numbers whose operator
 * index is 0. initView reads phone contacts, then SIM contacts, into allFriendsMap keyed by
 * normalized 11-digit number. It copies the values into phoneList, assigns each a sort letter,
 * sorts the list and binds it to the adapter. Numbers with operator index 0 also go into
 * cmccPhoneMap, which triggers an init service and then one DataService thread per number. Those
 * threads attach the returned MusicBean lists to the shared beans and refresh the adapter.
 */
package com.valberex.activitys;

import android.app.Fragment;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.valberex.R;
import com.valberex.adapter.MyFriendsAdapter;
import com.valberex.bean.FriendsBean;
import com.valberex.bean.MusicBean;
import com.valberex.bean.ResultObject;
import com.valberex.service.cmcc.CmccCheckAndInitService;
import com.valberex.service.net.BasicInfoInit;
import com.valberex.service.net.DataService;
import com.valberex.util.ByteTurnToBitmapUtil;
import com.valberex.util.CharacterParser;
import com.valberex.util.Logger;
import com.valberex.util.PinyinComparator;
import com.valberex.view.SideBar;
import com.valberex.view.SideBar.OnTouchingLetterChangedListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 我的好友 fragment
 */
public class MyFriendsFragment extends Fragment implements SectionIndexer,
		OnClickListener {
	private static final String TAG = "MyFriendsFragment";
	private View layout;
	private ImageView myfriends_fanhui, myfriends_sousuo;
	private ListView myfriends_listview;
	private LinearLayout myfriends_title_layout;
	private TextView myfriends_title_layout_catalog;
	private TextView myfriends_dialog, myfriends_cailing;
	private SideBar myfriends_sidrbar;
	private MyFriendsAdapter adapter;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Backs both the adapter and this fragment's SectionIndexer methods, so it must be filled,
	 * lettered and sorted before any scroll or index call reads it.
	 */
	ArrayList<FriendsBean> phoneList;
	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	/**
	 * Starts at -1 so the first onScroll call, whatever its first visible item, always resets and
	 * labels the pinned header.
	 */
	private int lastFirstVisibleItem = -1;

	/**
	 * Keyed by normalized number, so two entries with the same number collapse into one and the
	 * last one read wins.
	 */
	HashMap<String, FriendsBean> allFriendsMap;// 通讯录中所有的人

	/**
	 * Holds the same bean objects as allFriendsMap, so ringtone lists set through this map show up
	 * in phoneList and the adapter.
	 */
	HashMap<String, FriendsBean> cmccPhoneMap;// 通讯录中中国移动号码的人

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		layout = inflater.inflate(R.layout.myfriendsfragment, null);
		initView();
		return layout;
	}

	private void initView() {
		myfriends_fanhui = (ImageView) layout
				.findViewById(R.id.myfriends_fanhui);
		myfriends_sousuo = (ImageView) layout
				.findViewById(R.id.myfriends_sousuo);
		myfriends_listview = (ListView) layout
				.findViewById(R.id.myfriends_listview);
		myfriends_title_layout = (LinearLayout) layout
				.findViewById(R.id.myfriends_title_layout);
		myfriends_title_layout_catalog = (TextView) layout
				.findViewById(R.id.myfriends_title_layout_catalog);
		myfriends_dialog = (TextView) layout.findViewById(R.id.myfriends_dialog);
		myfriends_sidrbar = (SideBar) layout.findViewById(R.id.myfriends_sidrbar);
		myfriends_cailing = (TextView) layout
				.findViewById(R.id.myfriends_cailing);
		// The side bar writes the currently touched letter into this dialog view.
		myfriends_sidrbar.setTextView(myfriends_dialog);
		myfriends_fanhui.setOnClickListener(this);
		myfriends_sousuo.setOnClickListener(this);
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		allFriendsMap = new HashMap<String, FriendsBean>();
		phoneList = new ArrayList<FriendsBean>();
		cmccPhoneMap = new HashMap<String, FriendsBean>();
		// SIM contacts are read second, so a SIM entry replaces a phone-book entry with the same
		// number, dropping that entry's contact id and photo.
		getPhoneContracts(getActivity());
		getSIMContactsInfos(getActivity());
		// HashMap iteration order is arbitrary; the sort below gives the list its final order.
		if (!allFriendsMap.isEmpty()) {
			Iterator<String> phoneNumberIt = allFriendsMap.keySet().iterator();
			while (phoneNumberIt.hasNext()) {
				String phoneNumber = phoneNumberIt.next();
				phoneList.add(allFriendsMap.get(phoneNumber));
			}
		}
		if (!phoneList.isEmpty()) {
			// 设置右侧触摸监听
			myfriends_sidrbar
					.setOnTouchingLetterChangedListener(new LetterListViewListener());
			// Sort letters must be set before sorting and before the scroll listener reads them
			// through getSectionForPosition.
			filledData(phoneList);
			Collections.sort(phoneList, pinyinComparator);// 根据a-z进行排序源数据
			adapter = new MyFriendsAdapter(getActivity());
			adapter.setList(phoneList);
			myfriends_listview.setAdapter(adapter);

			// 实现索引永远停留在顶部的效果
			myfriends_listview.setOnScrollListener(new OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Sections are char codes of sort letters, e.g. 'B' gives 66. On the last item
					// nextSection is -1, and getPositionForSection(-1) returns -1, so the push-up
					// check below never fires.
					int section = getSectionForPosition(firstVisibleItem);
					int nextSection = firstVisibleItem + 1 < phoneList.size()
							? getSectionForPosition(firstVisibleItem + 1) : -1;
					int nextSecPosition = getPositionForSection(nextSection);
					// The header is reset to full position and relabelled only when the first
					// visible row changes, not on every pixel of scrolling.
					if (firstVisibleItem != lastFirstVisibleItem) {
						MarginLayoutParams params = (MarginLayoutParams) myfriends_title_layout
								.getLayoutParams();
						params.topMargin = 0;
						myfriends_title_layout.setLayoutParams(params);
						myfriends_title_layout_catalog.setText(phoneList
								.get(getPositionForSection(section))
								.getSortLetters());
						myfriends_title_layout_catalog
								.setBackgroundColor(Color.parseColor("#8B5A00"));
						myfriends_title_layout_catalog
								.setTextColor(Color.parseColor("#fffffb"));
					}
					// True when the next row starts a new section, meaning the first visible row
					// is the last of its section and the header must be pushed up by it.
					if (nextSecPosition == firstVisibleItem + 1) {
						View childView = view.getChildAt(0);
						if (childView != null) {
							int titleHeight = myfriends_title_layout.getHeight();
							int bottom = childView.getBottom();
							MarginLayoutParams params = (MarginLayoutParams) myfriends_title_layout
									.getLayoutParams();
							// Example: titleHeight 40 and bottom 25 give topMargin -15, so the
							// header slides up 15 pixels as the next section's row approaches.
							if (bottom < titleHeight) {
								float pushedDistance = bottom - titleHeight;
								params.topMargin = (int) pushedDistance;
								myfriends_title_layout.setLayoutParams(params);
							} else {
								// Skips a relayout when the margin is already zero.
								if (params.topMargin != 0) {
									params.topMargin = 0;
									myfriends_title_layout.setLayoutParams(params);
								}
							}
						}
					}
					lastFirstVisibleItem = firstVisibleItem;
				}
			});
		}
		if (cmccPhoneMap != null && !cmccPhoneMap.isEmpty()) {
			Logger.print(TAG, "发起移动端初始化----friends");
			// The init service runs only if at least one number had operator index 0; its result
			// arrives in friendsNumberHandler.
			CmccCheckAndInitService.startCheckAndInitCmcc(getActivity(),
					friendsNumberHandler, null, 17, 0, 1);
		}
	}

	/**
	 * Bound to the looper of the thread that constructs the fragment, so its messages run there.
	 */
	private Handler friendsNumberHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ResultObject ro = (ResultObject) msg.obj;
			// On success one lookup thread is started per operator-0 number, each carrying the
			// imsi from the common info and that number.
			if (ro.result) {
				Logger.print(TAG, "移动端初始化成功");
				Iterator<String> phoneNumberIt = cmccPhoneMap.keySet().iterator();
				while (phoneNumberIt.hasNext()) {
					String phoneNumber = phoneNumberIt.next();
					HashMap<String, String> basicMap = BasicInfoInit
							.getCommonInfo(getActivity());
					HashMap<String, String> paramMap = new HashMap<String, String>();
					paramMap.put("imsi", basicMap.get("imsi"));
					paramMap.put("phonenumber", phoneNumber);
					CheckPhoneNumberIsMemberThread thread = new CheckPhoneNumberIsMemberThread(
							getActivity(), paramMap);
					thread.start();
				}
			}
		}
	};

	/**
	 * 为ListView填充数据
	 * 
	 * @param beanList
	 */
	private void filledData(ArrayList<FriendsBean> beanList) {

		for (FriendsBean bean : beanList) {
			// 汉字转换成拼音
			String name = bean.getContactName();
			// Takes the first character of the name's pinyin; the parser's result must be
			// non-empty for substring(0, 1). A digit or symbol first character maps to "#".
			String sortStr = characterParser.getSelling(name).substring(0, 1)
					.toUpperCase();
			if (sortStr.matches("[A-Z]")) {
				bean.setSortLetters(sortStr.toUpperCase());
			} else {
				bean.setSortLetters("#");
			}
		}
		return;
	}

	private class LetterListViewListener implements
			OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(final String s) {
			// The touched letter is passed as a char code; -1 means no contact sits under that
			// letter, so the list stays where it is.
			int position = adapter.getPositionForSection(s.charAt(0));
			if (position != -1) {
				myfriends_listview.setSelection(position);
			}
		}
	}

	/**
	 * 获取手机号码通讯录
	 * 
	 * @param mContext
	 */
	private void getPhoneContracts(Context mContext) {
		Cursor phoneCursor = null;
		try {

			ContentResolver resolver = mContext.getContentResolver();
			// 获取手机联系人
			Uri uriPhone = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			// Rows are phone-number data rows, so a contact with several numbers is visited once
			// per row and its numbers are re-queried each time. The number-keyed map removes the
			// duplicates.
			phoneCursor = resolver.query(uriPhone, null, null, null, null);

			if (phoneCursor != null) {
				while (phoneCursor.moveToNext()) {
					// 得到联系人信息
					String phoneName = phoneCursor.getString(phoneCursor
							.getColumnIndexOrThrow(Phone.DISPLAY_NAME));
					String has_phone_number = phoneCursor.getString(phoneCursor
							.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
					long contractId = phoneCursor.getLong(phoneCursor
							.getColumnIndex(Phone.CONTACT_ID));
					long photoId = phoneCursor.getLong(phoneCursor
							.getColumnIndex(Contacts.PHOTO_ID));
					Bitmap contactsPhoto = null;
					// The photo is decoded before the has-number check, for every row that has a
					// photo id.
					if (photoId > 0) {
						Uri uri = ContentUris.withAppendedId(
								ContactsContract.Contacts.CONTENT_URI, contractId);
						InputStream input = ContactsContract.Contacts
								.openContactPhotoInputStream(resolver, uri);
						contactsPhoto = BitmapFactory.decodeStream(input);

					}
					// An exception anywhere in this outer loop stops reading the remaining
					// contacts. Entries already put into the maps are kept.
					if (has_phone_number.equalsIgnoreCase("0")) {
						continue;
					} else {

						Cursor phonesNumberCursor = null;
						try {
							phonesNumberCursor = mContext
									.getContentResolver()
									.query(Phone.CONTENT_URI,
											null,
											"contact_id=" + contractId, null, null);
							// Each number of the contact is normalized and kept only if it is 11
							// characters long and starts with "1".
							while (phonesNumberCursor.moveToNext()) {
								String phoneNumber = phonesNumberCursor
										.getString(phonesNumberCursor
												.getColumnIndex(Phone.NUMBER));
								Logger.print(TAG, "phoneNumber : " + phoneNumber + ", name : "
										+ phoneName);
								if (TextUtils.isEmpty(phoneNumber)) {
									continue;
								}
								phoneNumber = phoneNumber.trim();
								// Example: "+86 138 0013 8000" becomes " 138 0013 8000" after
								// substring(3), then "13800138000" once spaces are removed. Only
								// spaces are stripped, so "138-0013-8000" fails the length check
								// and is skipped.
								if (phoneNumber.contains("+86")) {
									phoneNumber = phoneNumber.substring(3);
								}
								phoneNumber = phoneNumber.replaceAll(" ", "");
								if (phoneNumber.substring(0, 1).equalsIgnoreCase("1")
										&& phoneNumber.length() == 11) {
								} else {
									continue;
								}
								int operatorIndex = checkOperator(phoneNumber);
								FriendsBean bean = new FriendsBean();
								bean.setContactId(contractId);
								if (phoneName == null || "".equals(phoneName.trim())) {
									bean.setContactName("未知名");
								} else {
									bean.setContactName(phoneName.trim());
								}
								if (contactsPhoto != null) {
									bean.setImageByte(ByteTurnToBitmapUtil
											.getBytes(contactsPhoto));
								}
								bean.setOperator(operatorIndex);
								bean.setPhoneNumber(phoneNumber);
								allFriendsMap.put(phoneNumber, bean);
								// Index 0 is the operator whose numbers are sent to the ringtone
								// lookup.
								if (operatorIndex == 0) {
									cmccPhoneMap.put(phoneNumber, bean);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (phonesNumberCursor != null) {
								try {
									phonesNumberCursor.close();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (phoneCursor != null) {
				try {
					phoneCursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void getSIMContactsInfos(Context mContext) {
		Cursor cursor = null;
		try {
			ContentResolver cr = mContext.getContentResolver();
			// SIM rows have only "name" and "number" columns here, so SIM beans carry no contact
			// id or photo.
			Uri simContactsUri = Uri.parse("content://icc/adn");
			cursor = cr.query(simContactsUri, null, null, null, null);

			while (cursor.moveToNext()) {
				String phoneName = cursor.getString(cursor
						.getColumnIndex("name"));
				String phoneNumber = cursor.getString(cursor
						.getColumnIndex("number"));
				Logger.print(TAG, "phoneNumber : " + phoneNumber + ", name : "
						+ phoneName);
				if (TextUtils.isEmpty(phoneNumber)) {
					continue;
				}
				phoneNumber = phoneNumber.trim();
				if (phoneNumber.contains("+86")) {
					phoneNumber = phoneNumber.substring(3);
				}
				phoneNumber = phoneNumber.replaceAll(" ", "");
				// Same normalization and 11-digit filter as the phone-book path, so numbers from
				// both sources use matching keys.
				if (phoneNumber.substring(0, 1).equalsIgnoreCase("1")
						&& phoneNumber.length() == 11) {
				} else {
					continue;
				}
				int operatorIndex = checkOperator(phoneNumber);
				FriendsBean bean = new FriendsBean();
				if (phoneName == null || "".equals(phoneName.trim())) {
					bean.setContactName("未知名");
				} else {
					bean.setContactName(phoneName.trim());
				}
				bean.setOperator(operatorIndex);
				bean.setPhoneNumber(phoneNumber);
				allFriendsMap.put(phoneNumber, bean);
				if (operatorIndex == 0) {
					cmccPhoneMap.put(phoneNumber, bean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 判断运营商
	 * 
	 * @param phoneNumber
	 *            手机号码
	 * @return 0，移动<br>
	 *         1，电信<br>
	 *         2，联通<br>
	 *         3，未知<br>
	 */
	private int checkOperator(String phoneNumber) {
		// The three-character prefix decides the operator index. Prefix 134 also checks the fourth
		// digit: 1340–1348 give 0 and 1349 gives 1. Example: "18612345678" gives 2, "13912345678"
		// gives 0, and "17012345678" matches no branch and gives 3.
		String telephoneThree = phoneNumber.substring(0, 3);
		int telephone = 0;
		if ("134".equals(telephoneThree)) {
			telephone = Integer.parseInt(phoneNumber.substring(3, 4));
			if (telephone >= 0 && telephone <= 8) {
				return 0;
			} else if (telephone == 9) {
				return 1;
			}
		} else if (("139".equals(telephoneThree))
				|| "138".equals(telephoneThree)
				|| "137".equals(telephoneThree)
				|| "136".equals(telephoneThree)
				|| "135".equals(telephoneThree)
				|| "159".equals(telephoneThree)
				|| "150".equals(telephoneThree)
				|| "151".equals(telephoneThree)
				|| "158".equals(telephoneThree)
				|| "157".equals(telephoneThree)
				|| "188".equals(telephoneThree)
				|| "187".equals(telephoneThree)
				|| "152".equals(telephoneThree)
				|| "182".equals(telephoneThree)
				|| "147".equals(telephoneThree)) {
			return 0;
		} else if ("130".equals(telephoneThree) || "131".equals(telephoneThree)
				|| "132".equals(telephoneThree) || "145".equals(telephoneThree)
				|| "155".equals(telephoneThree) || "156".equals(telephoneThree)
				|| "185".equals(telephoneThree) || "186".equals(telephoneThree)) {
			return 2;
		} else if ("133".equals(telephoneThree) || "153".equals(telephoneThree)
				|| "180".equals(telephoneThree) || "181".equals(telephoneThree)
				|| "189".equals(telephoneThree)) {
			return 1;
		}
		return 3;
	}

	@Override
	public Object[] getSections() {
		// No section array is provided; the side bar goes through the adapter's
		// getPositionForSection instead.
		return null;
	}

	/**
	 * 获取第一个字符出现的位置 getPositionForSection
	 */
	@Override
	public int getPositionForSection(int section) {
		// Linear scan returning the first row whose uppercased sort letter equals the section char
		// code, or -1 when none matches.
		for (int i = 0; i < phoneList.size(); i++) {
			String sortStr = phoneList.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the sort letter's char code, e.g. "#" gives 35, which matches what
		// getPositionForSection compares against.
		return phoneList.get(position).getSortLetters().charAt(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button assumes the host activity is HomeActivity; the cast fails otherwise.
		case R.id.myfriends_fanhui:
			((HomeActivity) getActivity()).setFragment(HomeActivity.homeFragment, HomeActivity.currentFragment);
			break;
		case R.id.myfriends_sousuo:
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			getActivity().startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 查询该号码好友的默认彩铃并刷新列表
	 */
	class CheckPhoneNumberIsMemberThread extends Thread {
		private Context mContext;
		private HashMap<String, String> paramMap;
		private DataService service;

		public CheckPhoneNumberIsMemberThread(Context _mContext,
				HashMap<String, String> _paramMap) {
			mContext = _mContext;
			paramMap = _paramMap;
			service = new DataService();
		}

		@Override
		public void run() {
			super.run();
			service.doGetMyFriendsDefaultRingtone(mContext, phoneNumberHandler, -1, -1,
					paramMap);
		}

		/**
		 * Built when the thread object is constructed inside friendsNumberHandler.handleMessage,
		 * so it binds to that handler's looper rather than to this worker thread.
		 */
		private Handler phoneNumberHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ResultObject ro = (ResultObject) msg.obj;
				if (ro.result) {
					@SuppressWarnings("unchecked")
					HashMap<String, HashMap<Boolean, ArrayList<MusicBean>>> friendsMap = (HashMap<String, HashMap<Boolean, ArrayList<MusicBean>>>) ro.data;
					Iterator<String> it = friendsMap.keySet().iterator();
					while (it.hasNext()) {
						String phoneNumber = it.next();
						HashMap<Boolean, ArrayList<MusicBean>> beanMap = friendsMap
								.get(phoneNumber);
						if (beanMap.containsKey(true)) {
							// The bean is looked up by the returned number. Because it is shared
							// with phoneList, setting its list and notifying the adapter updates
							// the visible row.
							FriendsBean friendBean = cmccPhoneMap.get(phoneNumber);
							friendBean.setBeanList(beanMap.get(true));
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		};
	}
}
