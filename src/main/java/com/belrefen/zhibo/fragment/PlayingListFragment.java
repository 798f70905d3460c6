/*
 * Lists the current session course's replays and moves the first pinned one to the top. A click
 * plays the replay only if the course is bought. It stores a VideoInfo in MediaManager and then
 * tells the owning detail fragment through the PlayCallback, which starts playback. The course is
 * read from ZhiboSession each time, so it follows whatever the detail fragment last put there.
 */
package com.belrefen.zhibo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrefen.common.framework.BaseFragment;
import com.belrefen.zhibo.R;
import com.belrefen.zhibo.adapter.PlayingListAdapter;
import com.belrefen.zhibo.data.ZhiboSession;
import com.belrefen.zhibo.model.LiveCourseInfo;
import com.belrefen.zhibo.bean.ReplayItem;
import com.belrefen.zhibo.media.MediaManager;
import com.belrefen.zhibo.media.videoplayer.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放列表
 */
public class PlayingListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private ListView listView;
	private List<ReplayItem> items;
	/**
	 * This is set only through newInstance. If it is null, a click still sets currentVideo but
	 * nothing starts playback.
	 */
	private ZhiboDetailFragment.PlayCallback playCallback;
	/**
	 * This holds the last clicked replay, whether or not it could be played.
	 */
	public ReplayItem selectedItem;

	public static PlayingListFragment newInstance(
			ZhiboDetailFragment.PlayCallback playCallback) {
		PlayingListFragment fragment = new PlayingListFragment();
		fragment.playCallback = playCallback;
		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		listView = (ListView) view.findViewById(R.id.lvPlayingList);
		listView.setOnItemClickListener(this);

		// If there is no course or no replay list, the method returns before setting an adapter,
		// so the list stays empty.
		LiveCourseInfo selectedZhibo = ZhiboSession.getInstance().currentCourse;
		if (selectedZhibo == null) {
			return;
		}

		List<ReplayItem> replays = selectedZhibo.replayList;
		if (replays == null) {
			return;
		}
		// Only the first pinned replay is moved; any later pinned ones keep their places because
		// of the break.
		items = new ArrayList<ReplayItem>(replays);

		// The copy goes into items, not the session's replayList, so a rebuilt view gets the
		// pinned item on top once, moved from its own place.
		for (ReplayItem item : replays) {
			if (item.isPinned()) {
				items.remove(item);
				items.add(0, item);
				break;
			}
		}

		listView.setAdapter(new PlayingListAdapter(getActivity(), items));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.zb_detail_playing_list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ReplayItem selectedItem = (ReplayItem) parent
				.getItemAtPosition(position);
		this.selectedItem = selectedItem;

		// This reads the session course at click time. The detail fragment replaces it after each
		// detail load, so the bought flag is current.
		boolean buyed = ZhiboSession.getInstance().currentCourse.bought;
		if (buyed) {
			VideoInfo videoInfo = new VideoInfo();
			videoInfo.title = selectedItem.getTitle();
			videoInfo.setUrl(selectedItem.getUrl());
			// These are the same two steps the detail fragment uses for its own play button: store
			// the VideoInfo in MediaManager, then ask for action 8 through playVideo.
			MediaManager.getInstance().currentVideo = videoInfo;

			if (playCallback != null) {
				playCallback.onPlayRequested();
			}

		} else {
			showToast("该直播没有购买，请购买后观看");
		}
	}

	@Override
	public void onRelease() {
		// This releases the shared MediaManager, which the detail fragment also releases in its
		// own onRelease.
		MediaManager.getInstance().release();
	}
}
