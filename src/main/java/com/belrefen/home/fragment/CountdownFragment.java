/*
 * Lets the user pick an exam date on a calendar and saves it through a CountdownTask. onInit reads
 * the stored CountdownInfo, computes a selectable range from tomorrow to two years later, and
 * preselects the stored exam date when it falls inside that range. A calendar tap updates
 * targetDate. The save button checks that date against the range and starts the task, and on
 * success onRequestResult copies the date back into the shared CountdownInfo and closes the
 * screen.
 */
package com.belrefen.home.fragment;

import android.view.View;

import com.belrefen.common.framework.AbsTitledFragment;
import com.belrefen.common.ui.calendar.CalendarView;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.common.util.StatUtil;
import com.belrefen.home.data.HomeDataManager;
import com.belrefen.home.model.CountdownInfo;
import com.belrefen.home.task.CountdownTask;
import com.belrefen.util.net.LoadStateListener;
import com.ixberix.tiku.kjzc.R;

import java.util.Calendar;
import java.util.Date;

public class CountdownFragment extends AbsTitledFragment implements CalendarView.OnDateSelectListener,LoadStateListener {

	private CountdownTask countdownTask;
	private final static short REQUEST_SAVE_COUNTDOWN = 1;

	private CalendarView calendarView;
	private Date startDate;
	private Date endDate;
	private Date targetDate;
	private CountdownInfo countdownInfo;
	private CalendarView.CalendarSelector calendarSelector;

	@Override
	protected int getLayoutId() {
		return R.layout.home_fm_countdown;
	}

	@Override
	public void onInit() {
		setTitleById(R.string.home_countdown);
		addTextButtonById(com.belrefen.tiku.R.string.gen_helper).setOnClickListener(this);
		addBackButton();
		rootView.findViewById(R.id.btSaveCountDown).setOnClickListener(this);
		calendarView = (CalendarView) rootView.findViewById(R.id.calendar_view);
		calendarView.setOnDateSelectListener(this);
		countdownInfo = HomeDataManager.getInstance().getData(activity);
		if (null != countdownInfo && countdownInfo.getExamTime() > 0) {
			// The exam time is stored in seconds, so multiplying by 1000 gives milliseconds; dates
			// already past are ignored and targetDate stays null.
			long target = countdownInfo.getExamTime() * 1000l;
			if (target > System.currentTimeMillis()) {
				this.targetDate = new Date(target);
			}
		}
		setCalendarViewRange();
		calendarSelector = calendarView.init(startDate, endDate).inMode(
				CalendarView.SelectMode.SINGLE);
		if(null != targetDate){
			if(startDate.before(targetDate)&&endDate.after(targetDate)){
				calendarSelector.select(targetDate);
			}
		}
	}

	private void setCalendarViewRange() {
		Calendar calendar = Calendar.getInstance();
		// The range starts at midnight of tomorrow, so today cannot be chosen; on the 10th, for
		// example, it runs from the 11th at 00:00:00 to the 11th two years later.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		startDate = calendar.getTime();
		calendar.add(Calendar.YEAR, 2);
		endDate = calendar.getTime();
	}

	@Override
	public void onRequestResult(short requestCode) {
		hideLoading();
		showToast(countdownTask.errorMessage);
		if (countdownTask.resultCode == 100) {
			if(null!=countdownInfo&&targetDate!=null){
				countdownInfo.setExamTime((int)(targetDate.getTime()/1000));
			}
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gen_btn_topleft:
			finish();
			break;
		case R.id.gen_btn_topright:
			CommonUtil.openHelp(activity);
			break;
		case R.id.btSaveCountDown:
			if (null == targetDate||!targetDate.after(startDate)||!targetDate.before(endDate)) {
				showToast(R.string.home_count_down_overflow);
				break;
			}
			showLoading();
			String date = CommonUtil.formatTime(targetDate.getTime() / 1000l,
					"yyyy-MM-dd");
			countdownTask = new CountdownTask(date, this, REQUEST_SAVE_COUNTDOWN);
			countdownTask.start();
			StatUtil.onEvent(activity, "SetCountDown");
			break;
		}
	}

	@Override
	public boolean onDateSelected(Date date) {
		// Adds 12 hours (43200 s × 1000 ms) to the tapped date, so a tap on the first day of the
		// range still passes the strict after(startDate) check on save.
		targetDate=new Date(date.getTime()+(43200*1000));
		return false;
	}
}
