/*
 * Runs the left navigation drawer, which has a header with the account's nickname and avatar, a
 * menu list built from two parallel resource arrays, and a bottom text link. Menu rows and the
 * header launch other activities. Most rows open the account screen instead when nobody is logged
 * in. Each menu-row click and each handled header or bottom-text click schedules the drawer to
 * close 300 ms later. The DrawerLayout has to be supplied through newInstance because the close
 * step calls it directly, and the header is reloaded on every onResume.
 */
package com.belrefen.home.fragment;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrefen.account.data.AccountManager;
import com.belrefen.common.framework.BaseFragment;
import com.ixberix.tiku.kjzc.AccountActivity;
import com.ixberix.tiku.kjzc.AnswerAcivity;
import com.ixberix.tiku.kjzc.HomeActivity;
import com.ixberix.tiku.kjzc.OrderSubmitActivity;
import com.ixberix.tiku.kjzc.R;
import com.ixberix.tiku.kjzc.SettingsActivity;
import com.ixberix.tiku.kjzc.TikuActivity;

public class DrawerSliderFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Only newInstance sets this, and postDelayedClose calls it, so create this fragment through
	 * that factory.
	 */
	DrawerLayout drawerLayout;

	private ListView menuListView;

	private DrawerMenuAdapter menuAdapter;

	private TextView usernameText;

	private ImageView headImage;

	public static DrawerSliderFragment newInstance(DrawerLayout drawerLayout) {
		DrawerSliderFragment fragment = new DrawerSliderFragment();
		fragment.drawerLayout = drawerLayout;
		return fragment;
	}

	@Override
	public void onInit() {
		menuListView = (ListView) rootView.findViewById(R.id.slideMenuListView);
		// The adapter reads its titles and icons from resources when it is built, so the menu
		// stays fixed for the life of this fragment.
		menuAdapter = new DrawerMenuAdapter();
		menuListView.setAdapter(menuAdapter);
		menuListView.setOnItemClickListener(this);
		usernameText = (TextView) rootView.findViewById(R.id.usernameText);
		headImage = (ImageView) rootView.findViewById(R.id.civHead);
		// The header and the bottom text both route to onClick, which switches on the view id.
		rootView.findViewById(R.id.slideBottomText).setOnClickListener(this);
		rootView.findViewById(R.id.userInfoLayout).setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here, and not only once at init, picks up login changes made in the activities
		// this drawer launches.
		loadUserInfo();
	}

	/**
	 * When logged in, the nickname shows and the avatar URL is handed to Glide along with the default
	 * avatar drawable. When logged out, the login prompt string and the default avatar are set
	 * directly.
	 */
	public void loadUserInfo() {
		AccountManager accountHelper = AccountManager.getInstance();
		if (accountHelper.isLogin()) {
			usernameText.setText(accountHelper.getNickname());
			// Glide is bound to this fragment. The default avatar covers both the wait and a
			// failed load.
			Glide.with(this).load(accountHelper.getAvatarUrl()).placeholder(com.belrefen.zhibo.R.drawable.ac_default_avatar)
					.error(com.belrefen.zhibo.R.drawable.ac_default_avatar).into(headImage);
		} else {
			usernameText.setText(getString(R.string.ac_hi_login));
			headImage.setImageResource(com.belrefen.zhibo.R.drawable.ac_default_avatar);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.home_drawer_slider;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow the rows of R.array.menu_items. Rows 0 to 4 need a login and otherwise
		// open AccountActivity with code 1, while row 5 opens settings in either case. The short
		// codes are passed unchanged to each target's launch method.
		switch (position) {
		case 0:
			if (AccountManager.getInstance().isLogin()) {
				TikuActivity.launch(activity, (short) 151);
			} else {
				AccountActivity.launch(activity, (short) 1);
			}
			break;
		case 1:
			if (AccountManager.getInstance().isLogin()) {
				TikuActivity.launch(activity, (short) 203);
			} else {
				AccountActivity.launch(activity, (short) 1);
			}
			break;
		case 2:
			if (AccountManager.getInstance().isLogin()) {
				AnswerAcivity.launch(activity, (short) 40);
			} else {
				AccountActivity.launch(activity, (short) 1);
			}
			break;
		case 3:
			if (AccountManager.getInstance().isLogin()) {
				TikuActivity.launch(activity, (short) 152);
			} else {
				AccountActivity.launch(activity, (short) 1);
			}
			break;
		case 4:
			if (AccountManager.getInstance().isLogin()) {
				OrderSubmitActivity.launch(activity, (short) 3);
			} else {
				AccountActivity.launch(activity, (short) 1);
			}
			break;
		case 5:
			SettingsActivity.start(activity, (short) 1);
			break;
		}
		// This runs for every position, including any outside 0 to 5, so the drawer closes after
		// any row tap.
		postDelayedClose();
	}

	/**
	 * The Handler is created on the calling thread's Looper, so the close runs on that thread 300
	 * ms after the launch call. Nothing cancels the runnable if the fragment goes away first.
	 */
	private void postDelayedClose() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				drawerLayout.closeDrawer(Gravity.LEFT);
			}
		}, 300);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// When logged in the header opens AccountActivity with code 16; otherwise it uses code 1,
		// the same value the logged-out menu rows use.
		case R.id.userInfoLayout:
			if (AccountManager.getInstance().isLogin()) {
				AccountActivity.launch(activity, (short) 16);
			} else {
				AccountActivity.launch(activity, (short) 1);
			}
			postDelayedClose();
			break;
		case R.id.slideBottomText:
			HomeActivity.launch(activity, (short) 5);
			postDelayedClose();
			break;
		}
	}

	/**
	 * This is an inner class so it can use the fragment's activity and getResources, which means
	 * the fragment must already be attached when it is built.
	 */
	class DrawerMenuAdapter extends BaseAdapter {

		private String[] titles;

		private int[] iconIds;

		private LayoutInflater inflater;

		private static final int VISIBLE_ITEMS = 4;

		DrawerMenuAdapter() {
			inflater = LayoutInflater.from(activity);
			Resources res = getResources();
			titles = res.getStringArray(R.array.menu_items);
			// The two resource arrays are paired by index. The icon array is read for as many
			// entries as there are titles, an entry that is not a resource id gives 0, and the
			// TypedArray is recycled once the ids are copied.
			TypedArray ta = res.obtainTypedArray(R.array.menu_item_resids);
			iconIds = new int[titles.length];
			for (int i = 0; i < titles.length; i++) {
				iconIds[i] = ta.getResourceId(i, 0);
			}
			ta.recycle();
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public Object getItem(int position) {
			return titles[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every call inflates a new row and convertView is ignored, which is why the
			// ViewHolder lint warning is suppressed.
			View menuView = inflater.inflate(R.layout.item_menu, parent, false);
			ImageView tagIcon = (ImageView) menuView.findViewById(R.id.menuTag);
			TextView titleView = (TextView) menuView.findViewById(R.id.menuTitle);
			TextView tv_mark = (TextView) menuView.findViewById(R.id.tv_mark);
			// Only position 2, the row that onItemClick sends to AnswerAcivity, shows the tv_mark
			// view.
			if (position == 2) {
				tv_mark.setVisibility(View.VISIBLE);
			} else {
				tv_mark.setVisibility(View.GONE);
			}
			tagIcon.setImageResource(iconIds[position]);
			titleView.setText(titles[position]);
			return menuView;
		}
	}
}
