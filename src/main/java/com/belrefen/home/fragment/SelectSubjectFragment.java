/*
 * Presents the two-level subject list from AppConfig.subjects in an expandable list and saves the
 * tapped child as the account's current subject. If there are no subjects, init finishes at once;
 * otherwise it expands the group that holds the stored subject, or group 0. Choosing a child
 * stores its id and parent id in AccountManager, notifies SubjectNotifier, logs a stat event and
 * finishes. Tapping dialog_container finishes with a fade. findSelectedGroup and the adapter each
 * parse the stored id on their own.
 */
package com.belrefen.home.fragment;

import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrefen.account.data.AccountManager;
import com.belrefen.account.model.Subject;
import com.belrefen.app.AppConfig;
import com.belrefen.common.framework.BaseFragment;
import com.belrefen.common.util.StatUtil;
import com.belrefen.subject.SubjectNotifier;
import com.ixberix.tiku.kjzc.R;

import java.util.List;
import java.util.Map;

/**
 * 选择科目
 *
 */
public class SelectSubjectFragment extends BaseFragment implements View.OnClickListener, ExpandableListView.OnChildClickListener {

	public static final int MODE_SINGLE = 1;

	public static final int MODE_MULTI = 2;

	public static final String PARAM_POSITION = "PARAM_POSITION";

	private ExpandableListView subjectsList;

	private List<Subject> subjects;

	private SubjectListAdapter subjectAdapter;

	private LinearLayout dialogContainer;

	@Override
	public void onInit() {
		// The field holds the same list object as AppConfig, so the adapter sees whatever
		// AppConfig holds.
		subjects = AppConfig.subjects;
		if (subjects == null || subjects.size() == 0) {
			finish();
			return;
		}
		dialogContainer = (LinearLayout) rootView.findViewById(R.id.dialog_container);
		dialogContainer.setOnClickListener(this);
		subjectsList = (ExpandableListView) rootView.findViewById(R.id.subjects_list);
		subjectsList.setOnChildClickListener(this);
		subjectAdapter = new SubjectListAdapter();
		subjectsList.setAdapter(subjectAdapter);
		// Only the group found by findSelectedGroup is expanded; the others stay collapsed.
		int groupPosition = findSelectedGroup();
		subjectsList.expandGroup(groupPosition);
	}

	/**
	 * Returns the index of the group whose children include the stored subject id, else 0. For
	 * example, groups [{11,12},{21}] with id "21" give 1. A missing or non-numeric stored id gives
	 * 0, and a group with a null child list is passed over.
	 */
	private int findSelectedGroup() {
		String subjectStr = AccountManager.getInstance().getSubjectId();
		int selectedId;
		try {
			// A null stored id also ends up here, because Integer.parseInt(null) throws
			// NumberFormatException.
			selectedId = Integer.parseInt(subjectStr);
		} catch (NumberFormatException e) {
			return 0;
		}
		int count = subjects.size();
		for (int i = 0; i < count; i++) {
			List<Subject> childs = subjects.get(i).getChildren();
			int childCount = childs == null ? 0 : childs.size();
			for (int j = 0; j < childCount; j++) {
				if (childs.get(j).getId() == selectedId) {
					return i;
				}
			}
		}
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_container:// 对话框背景
			finish();
			// overridePendingTransition is called right after finish() so the closing screen fades
			// out instead of using the default transition.
			activity.overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_out);
			break;
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The child list can be read without a null check because a click can only come from a
		// child the adapter reported, and getChildrenCount reports 0 for a null list.
		Subject subject = subjects.get(groupPosition).getChildren().get(childPosition);
		// Ids are stored as strings, so id 21 becomes "21", which findSelectedGroup and the
		// adapter parse back with Integer.parseInt.
		String subjectId = subject.getId()+"";
		String parentId = subject.getParentId()+"";
		AccountManager.getInstance().setSubjectId(subjectId);
		AccountManager.getInstance().setSubjectParentId(parentId);
		SubjectNotifier.onSubjectChanged(activity, parentId, subjectId);
		Map<String, String> map = new ArrayMap<String, String>();
		map.put("subjectName", subject.getName());
		StatUtil.onEvent(activity, "SelectSubject", map);
		finish();
		// Returning false leaves the click unconsumed; the fragment has already been told to
		// finish.
		return false;
	}

	class SubjectListAdapter extends BaseExpandableListAdapter {

		/**
		 * The exception is swallowed, so this stays 0 when the stored id is missing or not
		 * numeric. In that case no child is highlighted unless one has id 0.
		 */
		private int selectedSubjectId;

		/**
		 * The inflater is built from the fragment's activity, so the adapter must be created after
		 * the fragment is attached.
		 */
		private LayoutInflater inflater = LayoutInflater.from(activity);

		public SubjectListAdapter() {
			try {
				String subjectStr = AccountManager.getInstance().getSubjectId();
				selectedSubjectId = Integer.parseInt(subjectStr);
			} catch (Exception e) {
			}
		}

		@Override
		public int getGroupCount() {
			return subjects.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			List<Subject> subjs = subjects.get(groupPosition).getChildren();
			return subjs == null ? 0 : subjs.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return subjects.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			List<Subject> subjs = subjects.get(groupPosition).getChildren();
			return subjs == null ? null : subjs.get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Group and child ids are just positions, and hasStableIds returns false.
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// Each call inflates a fresh view and ignores convertView. Groups and children share
			// the same row layout; groups are styled as 16sp text on white.
			TextView gv = (TextView) inflater.inflate(R.layout.home_item_subject, parent, false);
			gv.setText(subjects.get(groupPosition).getName());
			gv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			gv.setBackgroundColor(Color.WHITE);
			return gv;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// Child rows use 14sp text on light grey. The row whose id equals selectedSubjectId
			// gets the gen_master colour, and all other rows get dark grey.
			Subject subject = subjects.get(groupPosition).getChildren().get(childPosition);
			TextView cv = (TextView) inflater.inflate(R.layout.home_item_subject, parent, false);
			cv.setText(subject.getName());
			cv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			cv.setBackgroundColor(0xfff0f0f0);
			if (subject.getId() == selectedSubjectId) {
				cv.setTextColor(getResources().getColor(com.belrefen.tiku.R.color.gen_master));
			} else {
				cv.setTextColor(0xff555555);
			}
			return cv;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.home_fm_select_subject;
	}
}
