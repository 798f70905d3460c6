/*
 * Shows three lists in a ViewFlipper: favorite papers (child 0), wrong-question papers (child 1)
 * and exam records (child 2), each inside a pull-to-refresh ListHolder. Tab changes and refresh
 * pulls start background tasks tagged with short codes, and their results come back through
 * onTaskResult, which switches on the code to fill an adapter, show the empty view or move on.
 * Opening an item writes the chosen paper into the AppState singleton and its static nextAction,
 * then calls sendAction(5) so the host can open the next screen. The record list is paged through
 * pageIndex, which starts at 1.
 */
package com.belrefen.tiku.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import com.belrefen.common.framework.BaseFragment;
import com.belrefen.common.framework.ListHolder;
import com.belrefen.common.ui.ActionDialog;
import com.belrefen.common.ui.SegmentedRadioGroup;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.tiku.R;
import com.belrefen.tiku.adapter.AppState;
import com.belrefen.tiku.adapter.QuestionListAdapter;
import com.belrefen.tiku.adapter.RecordListAdapter;
import com.belrefen.tiku.model.PaperInfo;
import com.belrefen.tiku.model.Question;
import com.belrefen.tiku.model.RecordDetail;
import com.belrefen.tiku.model.RecordItem;
import com.belrefen.tiku.task.CancelOperation;
import com.belrefen.tiku.task.FavorLoadTask;
import com.belrefen.tiku.task.MarkTask;
import com.belrefen.tiku.task.QuestionTask;
import com.belrefen.tiku.task.RecordLoadTask;
import com.belrefen.tiku.task.WrongLoadTask;
import com.belrefen.util.task.LoadStateListener;
import com.belrefen.util.ui.listener.DialogListener;

import java.util.List;

public class RecordFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener, SwipeRefreshLayout.OnRefreshListener,
		LoadStateListener, DialogListener {

	private ViewFlipper flipper;
	private SegmentedRadioGroup tabGroup;

	private SwipeRefreshLayout favorRefresh;
	private RecyclerView favorRecycler;
	private ListHolder favorHolder;
	private LinearLayoutManager favorLayout;
	private QuestionListAdapter favorAdapter;

	private SwipeRefreshLayout wrongRefresh;
	private RecyclerView wrongRecycler;
	private ListHolder wrongHolder;
	private LinearLayoutManager wrongLayout;
	private QuestionListAdapter wrongAdapter;

	private SwipeRefreshLayout recordRefresh;
	private ListView recordList;
	private ListHolder recordHolder;
	private RecordListAdapter recordAdapter;

	/**
	 * Next page of records to request. On a result, 1 means the list is replaced and larger values
	 * mean the page is appended. A top pull and each later show of the records tab reset it to 1,
	 * and each non-empty page adds one.
	 */
	private int pageIndex = 1;

	/**
	 * Null until the first non-empty load of that list; onCheckedChanged uses null to decide
	 * whether switching to a tab must start a load.
	 */
	private List<RecordItem> recordItems;
	private List<PaperInfo> wrongItems;
	private List<PaperInfo> favorItems;

	/**
	 * Each task field holds the latest task of its kind so onTaskResult can read its output, and
	 * onRelease cancels them all. listTask carries wrong-question list loads and favorTask carries
	 * favorite loads.
	 */
	private FavorLoadTask listTask;
	private FavorLoadTask favorTask;
	private RecordLoadTask recordTask;
	private MarkTask newRecordTask;
	private CancelOperation resumeTask;
	private QuestionTask questionTask;
	private WrongLoadTask wrongTask;

	/**
	 * Codes given to each task and echoed back to onTaskResult; they must stay distinct from each
	 * other and from the public task codes below, because one switch dispatches on all of them.
	 */
	private static final short TASK_LOAD_LIST = 0x01;
	private static final short TASK_LOAD_RECORDS = 0x02;
	private static final short TASK_LOAD_WRONG = 0x20;
	private static final short TASK_LOAD_FAVOR = 0x100;

	/**
	 * List kinds passed to FavorLoadTask and WrongLoadTask; a finished task's listType is compared
	 * with these to pick the favorites or wrong-question views.
	 */
	public static final int TYPE_WRONG = 0x02;
	public static final int TYPE_FAVOR = 0x03;

	public static final short TASK_NEW_RECORD = 0x04;
	public static final short TASK_RESUME = 0x08;
	public static final short TASK_QUESTION = 0x10;

	/**
	 * Event codes handled in onEvent, each carrying the clicked PaperInfo as its first argument.
	 */
	public static final short EVENT_FAVOR = 0x40;
	public static final short EVENT_WRONG = 0x80;

	/**
	 * List kind of the last clicked favorite or wrong item, handed to WrongLoadTask in
	 * loadWrongTask.
	 */
	private int pendingType;

	/**
	 * Keeps onShow from reloading records right after onInit has already loaded them.
	 */
	private boolean firstShow = true;

	@Override
	protected int getLayoutId() {
		return R.layout.tk_fm_record;
	}

	@Override
	public void onInit() {
		tabGroup = (SegmentedRadioGroup) rootView
				.findViewById(R.id.tk_segment_group);
		tabGroup.setOnCheckedChangeListener(this);

		flipper = (ViewFlipper) rootView
				.findViewById(R.id.tk_record_flipper);

		// Favorites and wrong questions are set up the same way, with top-only pulls. Every
		// refresh layout reports to this fragment, and onRefresh tells them apart by comparing
		// layout instances.
		favorLayout = new LinearLayoutManager(activity);
		favorHolder = new ListHolder();
		favorHolder.init(rootView
				.findViewById(R.id.tk_exam_favor_container));
		favorRefresh = favorHolder.getRefreshLayout();
		favorRefresh.setOnRefreshListener(this);
		favorRefresh.setDirection(SwipeRefreshLayout.RefreshDirection.TOP);
		favorRecycler = favorHolder.getRecycler();
		favorRecycler.setLayoutManager(favorLayout);

		wrongHolder = new ListHolder();
		wrongHolder.init(rootView
				.findViewById(R.id.tk_exam_wrong_container));
		wrongRefresh = wrongHolder.getRefreshLayout();
		wrongRefresh.setOnRefreshListener(this);
		wrongRefresh.setDirection(SwipeRefreshLayout.RefreshDirection.TOP);
		wrongLayout = new LinearLayoutManager(activity);
		wrongRecycler = wrongHolder.getRecycler();
		wrongRecycler.setLayoutManager(wrongLayout);

		recordHolder = new ListHolder();
		// No direction is set for records here; onTaskResult switches it to BOTH after a non-empty
		// page, so that a bottom pull can fetch the next page.
		recordHolder.init(rootView.findViewById(R.id.tk_exam_layout));
		recordRefresh = recordHolder.getRefreshLayout();
		recordRefresh.setOnRefreshListener(this);
		recordList = recordHolder.getListView();
		recordList.setOnItemClickListener(this);

		rootView.findViewById(R.id.gen_btn_topleft).setOnClickListener(this);

		// The records tab is shown and loaded first; the other two lists wait until their tab is
		// checked.
		loadRecords();
		flipper.setDisplayedChild(2);
	}

	@Override
	public void onShow() {
		super.onShow();
		// On later shows, with the records tab visible, the list restarts from page 1 and is
		// replaced.
		if (!firstShow && flipper.getDisplayedChild() == 2) {
			pageIndex = 1;
			loadRecords();
		}
		firstShow = false;
	}

	@Override
	public void onRelease() {
		CommonUtil.cancelTasks(listTask, favorTask, recordTask, resumeTask, newRecordTask,
				questionTask, wrongTask);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A tab loads only while its items are still null. An empty result leaves the field null,
		// so selecting that tab again retries; after a non-empty load, only a pull reloads it.
		if (checkedId == R.id.tk_radio_favor) {
			if (favorItems == null)
				loadList(TYPE_FAVOR);
			flipper.setDisplayedChild(0);
		} else if (checkedId == R.id.tk_radio_wrong) {
			if (wrongItems == null)
				loadList(TYPE_WRONG);
			flipper.setDisplayedChild(1);
		} else {
			if (recordItems == null)
				loadRecords();
			flipper.setDisplayedChild(2);
		}
	}

	@Override
	public void onRefresh(SwipeRefreshLayout layout, SwipeRefreshLayout.RefreshDirection direction) {
		if (layout == favorRefresh) {
			loadList(TYPE_FAVOR);
		} else if (layout == wrongRefresh) {
			loadList(TYPE_WRONG);
		} else if (layout == recordRefresh) {
			// A top pull restarts from page 1. A bottom pull keeps pageIndex, which already points
			// at the next page.
			if (direction == SwipeRefreshLayout.RefreshDirection.TOP)
				pageIndex = 1;
			loadRecords();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.gen_btn_topleft) {
			finish();
		}
	}

	private void loadRecords() {
		// The task takes pageIndex when it is created, so pageIndex must be set before this call.
		// A new call replaces recordTask, and only the latest task is read on result.
		recordRefresh.startRefreshing(activity);
		recordTask = new RecordLoadTask(this, TASK_LOAD_RECORDS, pageIndex);
		recordTask.start();
	}

	private void loadList(int type) {
		if (type == TYPE_WRONG) {
			wrongRefresh.startRefreshing(activity);
		} else if (type == TYPE_FAVOR) {
			favorRefresh.startRefreshing(activity);
		}
		// Favorites load under favorTask and TASK_LOAD_FAVOR, wrong questions under listTask and
		// TASK_LOAD_LIST, so a load of one list never takes the other's result.
		FavorLoadTask task = new FavorLoadTask(this, type == TYPE_FAVOR ? TASK_LOAD_FAVOR : TASK_LOAD_LIST, type);
		if (type == TYPE_FAVOR) favorTask = task; else listTask = task;
		task.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == recordList) {
			RecordItem record = recordItems.get(position);
			// Status 1 offers report or redo, and any other status offers only continue. The
			// choice goes to RecordActionListener together with isReport and the record.
			boolean isReport = record.getStatus() == 1;
			String[] items = isReport ? new String[] {
					getString(R.string.tk_report),
					getString(R.string.tk_redo) }
					: new String[] { getString(R.string.tk_continue) };
			ActionDialog
					.create(activity, getFragmentManager())
					.setCancelable(true)
					.setCancelable(true)
					.setNegativeText(getString(R.string.gen_cancel))
					.setItems(items)
					.setListener(new RecordActionListener(this, isReport, record))
					.show();
		}
	}

	/**
	 * buildRecordDetail must run first because it sets recordType. Type 1 fetches the paper's
	 * questions under TASK_QUESTION before navigating with nextAction 106; any other type
	 * navigates at once with nextAction 7.
	 */
	void openRecord(RecordItem record) {
		RecordDetail detail = buildRecordDetail(record);

		if (AppState.getInstance().recordType == 1) {
			showLoading();
			questionTask = new QuestionTask(this, TASK_QUESTION,
					detail.paperId);
			questionTask.start();
		} else {
			AppState.nextAction = 7;
			sendAction((short) 5);
		}
	}

	void loadPaper(RecordItem record) {
		RecordDetail detail = buildRecordDetail(record);
		// Status 0 starts a CancelOperation under TASK_RESUME, and any other status starts a
		// MarkTask. Both results end in setPaperData.
		if (detail.status == 0) {
			showLoading();
			resumeTask = new CancelOperation(this, TASK_RESUME, detail.paperId);
			resumeTask.start();
		} else {
			showLoading();
			newRecordTask = new MarkTask(this, TASK_NEW_RECORD, detail.paperId);
			newRecordTask.start();
		}
	}

	/**
	 * Copies the record into a new RecordDetail and also into AppState (record, recordType,
	 * paperId, paperName), where later screens read it. Callers depend on these side effects; for
	 * example, openRecord checks recordType right after.
	 */
	private RecordDetail buildRecordDetail(RecordItem record) {
		RecordDetail detail = new RecordDetail();
		detail.paperName = record.getName();
		detail.paperId = record.getId();
		detail.status = record.getStatus();
		AppState.getInstance().record = detail;
		AppState.getInstance().recordType = record.getType();
		AppState.getInstance().paperId = record.getId();
		AppState.getInstance().paperName = detail.paperName;
		return detail;
	}

	@Override
	public void onTaskResult(short taskCode) {
		switch (taskCode) {
		case TASK_LOAD_FAVOR:
		case TASK_LOAD_LIST:
			// Both indicators stop on either result, since the two list loads share this branch.
			wrongRefresh.setRefreshing(false);
			favorRefresh.setRefreshing(false);
			// The code picks the task, and the task's listType then picks the views, so two loads
			// in flight each read their own result. A null or empty list shows the empty view and
			// keeps the stored items.
			FavorLoadTask task = taskCode == TASK_LOAD_FAVOR ? favorTask : listTask;
			if (task != null) {
				if (task.items != null && task.items.size() > 0) {
					if (task.listType == TYPE_FAVOR) {
						favorItems = task.items;
						favorAdapter = new QuestionListAdapter(activity,
								favorItems, 65536, this);
						favorRecycler.setAdapter(favorAdapter);
						favorHolder.setEmptyVisible(false);
					} else if (task.listType == TYPE_WRONG) {
						wrongItems = task.items;
						wrongAdapter = new QuestionListAdapter(activity,
								wrongItems, 131072, this);
						wrongRecycler.setAdapter(wrongAdapter);
						wrongHolder.setEmptyVisible(false);
					}
				} else {
					if (task.listType == TYPE_FAVOR) {
						favorHolder.setEmptyVisible(true);
					} else if (task.listType == TYPE_WRONG) {
						wrongHolder.setEmptyVisible(true);
					}
				}
				// Clearing the field makes a second callback with the same code do nothing.
				if (taskCode == TASK_LOAD_FAVOR) favorTask = null; else listTask = null;
			}
			break;
		case TASK_LOAD_RECORDS:
			recordRefresh.setRefreshing(false);

			if (recordTask != null) {
				// An empty message means success. Example: on page 1, twenty items replace the
				// list and pageIndex becomes 2; a bottom pull then loads page 2 and appends it. An
				// empty page shows the no-more-data toast, limits pulls to TOP and leaves
				// pageIndex as it is.
				if (TextUtils.isEmpty(recordTask.message)) {
					if (recordTask.items != null && recordTask.items.size() > 0) {
						if (pageIndex == 1) {
							recordItems = recordTask.items;
							recordAdapter = new RecordListAdapter(activity,
									recordItems);
							recordList.setAdapter(recordAdapter);
							recordHolder.setEmptyVisible(false);
						} else {
							recordItems.addAll(recordTask.items);
							recordAdapter.notifyDataSetChanged();
						}
						recordRefresh.setEnabled(true);
						recordRefresh.setDirection(SwipeRefreshLayout.RefreshDirection.BOTH);
						pageIndex++;
					} else {
						showToast(getString(R.string.tk_no_more_data));
						recordRefresh.setDirection(SwipeRefreshLayout.RefreshDirection.TOP);
					}
				} else {
					// On error the empty view appears only for the first page, so records already
					// loaded stay visible.
					if (pageIndex == 1) {
						recordHolder.setEmptyVisible(true);
					}
					showToast(recordTask.message);
					recordRefresh.setDirection(SwipeRefreshLayout.RefreshDirection.TOP);
				}
				recordTask = null;
			}
			break;
		// Resume and new-record results both hand the task's paperData to AppState.setPaperData
		// along with this fragment.
		case TASK_RESUME:
			hideLoading();
			AppState.getInstance().setPaperData(resumeTask.paperData, this);
			break;
		case TASK_NEW_RECORD:
			hideLoading();
			AppState.getInstance().setPaperData(newRecordTask.paperData, this);
			break;
		case TASK_QUESTION:
			hideLoading();
			// Stores both question lists in AppState for the next screen, then asks the host to
			// navigate with action 5 and nextAction 106.
			AppState.getInstance().questions = questionTask.allQuestions;
			AppState.getInstance().wrongQuestions = questionTask.wrongQuestions;
			AppState.nextAction = 106;
			sendAction((short) 5);
			break;
		case TASK_LOAD_WRONG:
			hideLoading();
			// Questions open (nextAction 8) only after a successful load with a non-empty list. An
			// empty success only hides the loader.
			if (TextUtils.isEmpty(wrongTask.message)) {
				List<Question> questions = wrongTask.questions;
				if (questions != null && questions.size() > 0) {
					AppState.getInstance().questions = questions;
					AppState.nextAction = 8;
					sendAction((short) 5);
				}
			} else {
				showToast(wrongTask.message);
			}
			break;
		}
	}

	@Override
	public void onEvent(short event, Object... objects) {
		switch (event) {
		case EVENT_FAVOR:// 收藏单击
			// Both events store the clicked paper in AppState and load its questions; they differ
			// only in the list kind passed to WrongLoadTask.
			PaperInfo item = (PaperInfo) objects[0];
			AppState.getInstance().paperInfo = item;
			pendingType = TYPE_FAVOR;
			loadWrongTask();
			break;
		case EVENT_WRONG:// 错题单击
			item = (PaperInfo) objects[0];
			AppState.getInstance().paperInfo = item;
			pendingType = TYPE_WRONG;
			loadWrongTask();
			break;
		}
	}

	/**
	 * pendingType must be set before this call; the result arrives under TASK_LOAD_WRONG.
	 */
	private void loadWrongTask() {
		showLoading();
		wrongTask = new WrongLoadTask(this, TASK_LOAD_WRONG, pendingType);
		wrongTask.start();
	}
}
