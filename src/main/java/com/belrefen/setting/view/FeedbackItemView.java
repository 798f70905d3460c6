/*
 * Draws one feedback entry as a chat pair. The left side always has the default avatar and a reply
 * or fallback text. Types 1, 2 and 3 also show the user's message on the right with the account
 * avatar and a timestamp. bindData picks the texts by type and hands the right side to
 * bindRightItem; any other type hides the right side and the time and shows only the reply.
 */
package com.belrefen.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrefen.account.data.AccountManager;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.setting.model.FeedbackInfo;
import com.belrefen.util.ui.view.AbsLinearLayout;
import com.belrefen.util.ui.view.RoundImageView;
import com.belrefen.zhibo.R;

/**
 * 反馈Item View
 * 
 * 
 */
public class FeedbackItemView extends AbsLinearLayout {

	private RoundImageView leftHead, rightHead;
	private TextView leftMsgText, rightMsgText, timeText;
	private RelativeLayout rightItem;

	public FeedbackItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void bindRightItem(FeedbackInfo info) {
		// The account avatar falls back to the default avatar while loading and on error.
		Glide.with(context).load(AccountManager.getInstance().getAvatarUrl()).error(R.drawable.ac_default_avatar).placeholder(R.drawable.ac_default_avatar).into(rightHead);
		// Each branch sets visibility one way or the other, so a view bound again with a different
		// type shows correctly.
		timeText.setVisibility(View.VISIBLE);
		rightItem.setVisibility(View.VISIBLE);
		// Uses the pattern yyyy-MM-dd HH:mm, on a 24-hour clock.
		String time = CommonUtil.formatTime(info.getTime(), "yyyy-MM-dd HH:mm");
		timeText.setText("" + time);
	}

	@Override
	protected void findViews() {
		rightItem = (RelativeLayout) findViewById(com.ixberix.tiku.kjzc.R.id.rl_right_item);
		leftHead = (RoundImageView) findViewById(com.ixberix.tiku.kjzc.R.id.img_left_head);
		rightHead = (RoundImageView) findViewById(com.ixberix.tiku.kjzc.R.id.img_right_head);
		leftMsgText = (TextView) findViewById(com.ixberix.tiku.kjzc.R.id.tv_left_msg);
		rightMsgText = (TextView) findViewById(com.ixberix.tiku.kjzc.R.id.tv_right_msg);
		timeText = (TextView) findViewById(com.ixberix.tiku.kjzc.R.id.tv_time);
	}

	@Override
	protected void bindData(Object obj) {
		FeedbackInfo info = (FeedbackInfo) obj;
		leftHead.setImageResource(R.drawable.ac_default_avatar);
		switch (info.getType()) {
		// Type 1 is the user's message with the fixed no-reply text on the left.
		case 1:
			rightMsgText.setText(info.getContent() + "");
			leftMsgText.setText(context.getResources().getString(
					com.ixberix.tiku.kjzc.R.string.st_fb_nullback));
			bindRightItem(info);
			break;
		case 2:
			rightMsgText.setText(info.getContent() + "");
			leftMsgText.setText(info.getReply());
			bindRightItem(info);
			break;
		case 3:// send content,teacher has not replied.
			rightMsgText.setText(info.getContent() + "");
			leftMsgText.setText(context.getResources().getString(
					com.ixberix.tiku.kjzc.R.string.st_fb_notback));
			bindRightItem(info);
			break;
		// The type "4" default entry from FeedBackFragment lands here, so it shows as a single
		// left bubble.
		default:
			timeText.setVisibility(View.GONE);
			rightItem.setVisibility(View.GONE);
			leftMsgText.setText(info.getReply());
			break;
		}
	}

	@Override
	protected void initListeners() {
	}

}
