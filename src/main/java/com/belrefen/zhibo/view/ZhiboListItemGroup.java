/*
 * Renders one live-course row: initViews looks up the child views once and fixes the badge
 * colours. bindData maps the bound course onto texts, colours and visibility. onClick turns a tap
 * on the flag text into a booking event for the inherited listener. bindData and onClick share
 * state through item and canBook, so a tap always refers to the course from the latest bind, and
 * it is only acted on when that bind left the row in its bookable state.
 */
package com.belrefen.zhibo.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrefen.util.ui.view.AbsRelativeLayout;
import com.belrefen.util.ui.view.RoundRectButton;
import com.belrefen.zhibo.R;
import com.belrefen.zhibo.model.LiveCourseInfo;

/**
 * List row for one live course. Its colours, badges and flag text are rebuilt on each bind call
 * from the bound LiveCourseInfo.
 */
public final class ZhiboListItemGroup extends AbsRelativeLayout implements
        View.OnClickListener {

    /**
     * Per-state colours for the title text, the side sign view and the state badge background;
     * each bind picks exactly one of ON, OFF or SOON.
     */
    private static final int COLOR_ON = 0xfff6b456;
    private static final int COLOR_OFF = 0xffd8d8d8;
    private static final int COLOR_SOON = 0xff88cddd;
    /**
     * Fill colours for the VIP and series badges, set once in initViews rather than on each bind.
     */
    private static final int COLOR_VIP = 0xfff05d6f;
    private static final int COLOR_SERIES = 0xffa4d077;
    /**
     * Outline and text colour of the flag text while a course is playing.
     */
    private static final int COLOR_PLAYING = 0xfff6b456;

    /**
     * Outline and text colour of the flag when it offers a booking or reports one.
     */
    private static final int COLOR_BOOK_FLAG = 0xff86c5ef;

    private TextView titleText;
    private TextView timeText;
    private TextView teacherText;
    private TextView stateText;
    private RoundRectButton vipButton;
    private RoundRectButton seriesButton;
    private ImageView replayFlagImage;
    private View signView;
    private TextView flagText;

    private Resources resources;
    /**
     * Course from the most recent bind; onClick sends it with the booking event.
     */
    private LiveCourseInfo item;
    /**
     * True only when the latest bind showed the bookable flag; onClick ignores taps otherwise.
     */
    private boolean canBook;

    public ZhiboListItemGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.zhiboTitleText);
        timeText = (TextView) findViewById(R.id.zhiboTimeText);
        teacherText = (TextView) findViewById(R.id.zhiboTeacherText);
        stateText = (TextView) findViewById(R.id.zb_tv_state);
        vipButton = (RoundRectButton) findViewById(R.id.zb_tv_vip);
        vipButton.setBgColor(COLOR_VIP);
        vipButton.setCorner(12);

        seriesButton = (RoundRectButton) findViewById(R.id.zb_tv_series);
        seriesButton.setBgColor(COLOR_SERIES);
        seriesButton.setCorner(12);

        replayFlagImage = (ImageView) findViewById(R.id.zb_replay_flag_img);
        signView = findViewById(R.id.gen_v_sign);

        flagText = (TextView) findViewById(R.id.zb_flag_text);
        flagText.setOnClickListener(this);

        resources = getResources();

    }

    @Override
    protected void releaseData() {

    }

    @Override
    protected void bindData(Object o) {
        // Throws ClassCastException if anything other than a LiveCourseInfo is bound.
        item = (LiveCourseInfo) o;
        int color;
        // Both are reset before the switch so that a bookable flag or replay icon from an earlier
        // bind cannot carry over.
        canBook = false;
        replayFlagImage.setVisibility(View.GONE);
        // Live state picks text, size and colour. State 1 is on at 13sp and state 2 is off at
        // 13sp. State 3 first shows the replay icon and then falls through to the soon styling at
        // 10sp. Any other value gets the soon styling without the icon. For example, state 3
        // yields a visible replay icon, zb_soon text and COLOR_SOON.
        switch (item.getLiveState()) {
            case 1:
                stateText.setText(resources.getString(R.string.zb_on));
                stateText.setTextSize(13);
                color = COLOR_ON;
                break;
            case 2:
                stateText.setText(resources.getString(R.string.zb_off));
                stateText.setTextSize(13);
                color = COLOR_OFF;
                break;
            case 3:
                replayFlagImage.setVisibility(View.VISIBLE);
            default:
                stateText.setText(resources.getString(R.string.zb_soon));
                stateText.setTextSize(10);
                color = COLOR_SOON;
                break;
        }
        // The same chosen colour tints the title, the sign view and the state badge, so the three
        // always match.
        titleText.setTextColor(color);
        titleText.setText(item.title);
        timeText.setText(resources.getString(R.string.zb_time, item.getTimeText()));

        teacherText.setText(resources.getString(R.string.zb_teacher, item.teacher));
        signView.setBackgroundColor(color);
        // The state text background must be a GradientDrawable from the layout, or this cast
        // throws. It is mutated first so that rows sharing the layout's drawable keep their own
        // colour.
        GradientDrawable bkg = (GradientDrawable) stateText.getBackground().mutate();
        bkg.setColor(color);

        vipButton.setVisibility(item.vip ? VISIBLE : GONE);
        seriesButton.setVisibility(item.series ? VISIBLE : GONE);

        GradientDrawable gd;

        // Play state 3 takes precedence over the hidden-flag check, and only the middle branch can
        // set canBook. Both visible branches build a fresh outline drawable with a 2px stroke, a
        // transparent fill and 12px corners, so no flag background is shared between rows.
        if (item.playState == 3) {
            // 正在直播的课程
            gd = new GradientDrawable();
            gd.setStroke(2, COLOR_PLAYING);
            gd.setColor(0);
            gd.setCornerRadius(12);
            flagText.setBackgroundDrawable(gd);
            flagText.setVisibility(View.VISIBLE);
            flagText.setTextColor(COLOR_PLAYING);
            flagText.setText(R.string.zb_playing);
        } else if (!item.isFlagHidden()) {
            gd = new GradientDrawable();
            gd.setStroke(2, COLOR_BOOK_FLAG);
            gd.setColor(0);
            gd.setCornerRadius(12);
            flagText.setBackgroundDrawable(gd);
            flagText.setVisibility(View.VISIBLE);
            flagText.setTextColor(COLOR_BOOK_FLAG);

            // A booked course shows its bookCount through zb_booked; an unbooked one shows
            // zb_book_now and becomes tappable.
            if (item.isBooked()) {
                flagText.setText(getResources().getString(R.string.zb_booked,
                        item.bookCount));
            } else {
                // 课程可预约
                canBook = true;
                flagText.setText(R.string.zb_book_now);
            }
        } else {
            // 正常显示
            flagText.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // Event code 1 is sent only for the flag text, and only when the row is bookable and a
        // listener is set.
        if (v.getId() == R.id.zb_flag_text) {
            if (canBook && null != listener) {
                listener.onEvent((short) 1, item);
            }
        }
    }

}
