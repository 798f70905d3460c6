/*
 * Item view for one Answer row: findViews caches the child views once, and bindData fills them
 * from the Answer it is given, so the same view can be bound again to another row.
 */
package com.belrefen.answer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrefen.answer.model.Answer;
import com.belrefen.util.ui.view.AbsLinearLayout;
import com.belrefen.util.ui.view.RoundImageView;
import com.ixberix.tiku.kjzc.R;

import java.util.List;

public class AnswerItemView extends AbsLinearLayout {
	private RoundImageView headImage;
	private TextView nameView;
	private TextView firstTagView;
	private TextView secondTagView;
	private TextView introductionView;
	private TextView workingTimeView;

	public AnswerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void findViews() {
		headImage = (RoundImageView) findViewById(R.id.riv_head);
		nameView = (TextView) findViewById(R.id.tv_name);
		firstTagView = (TextView) findViewById(R.id.tv_first_tag);
		secondTagView = (TextView) findViewById(R.id.tv_second_tag);
		introductionView = (TextView) findViewById(R.id.tv_introduction);
		workingTimeView = (TextView) findViewById(R.id.tv_workingTime);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void bindData(Object object) {
		// The caller must pass an Answer; any other object fails at this cast.
		Answer data = (Answer) object;
		nameView.setText(data.getName());
		introductionView.setText("“" + data.getIntroduction() + "”");
		workingTimeView.setText(data.getWorkingTime());
		List<String> listTag = data.getTags();
		// Both tags are hidden first so a reused view never keeps tags from an earlier row. Each
		// tag is shown again only when the list has that index and its text is non-empty; for
		// example, tags ["A", ""] show only the first.
		firstTagView.setVisibility(View.GONE);
		secondTagView.setVisibility(View.GONE);
		if (null != listTag) {
			if (listTag.size() > 0 && !TextUtils.isEmpty(listTag.get(0))) {
				firstTagView.setVisibility(View.VISIBLE);
				firstTagView.setText(listTag.get(0));
			}
			if (listTag.size() > 1 && !TextUtils.isEmpty(listTag.get(1))) {
				secondTagView.setVisibility(View.VISIBLE);
				secondTagView.setText(listTag.get(1));
			}
		}
		// The default avatar is shown while the image loads and stays in place when the load
		// fails.
		Glide.with(context)
				.load(data.getAvatar())
				.error(com.belrefen.zhibo.R.drawable.ac_default_avatar)
				.placeholder(com.belrefen.zhibo.R.drawable.ac_default_avatar).into(headImage);
	}
}
