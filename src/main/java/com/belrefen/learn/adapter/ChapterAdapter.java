/*
 * Binds each ChapterItem row of a chapter list in one of two styles. Type-2 items show a
 * category's title, question count, exam share and progress state. Other items show a title styled
 * by level and an optional start button, and type-1 items can turn that button into a report link
 * and show an update badge. Rows are recycled, so each bind resets the visibility, text styling
 * and content margin it may have changed on an earlier bind. Row taps and the clear icon report to
 * the inherited listener with distinct short action codes.
 */
package com.belrefen.learn.adapter;

import android.content.res.Resources;
import android.graphics.Paint;
import android.support.constraint.ConstraintLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrefen.common.adapter.BaseRecyclerAdapter;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.course.R;
import com.belrefen.learn.model.ChapterItem;
import com.belrefen.tiku.model.Category;
import com.belrefen.tiku.model.MockPaper;
import com.belrefen.util.holder.CommonViewHolder;
import com.belrefen.util.ui.listener.ActionListener;
import com.belrefen.util.ui.view.StrokeCircleView;

import java.util.List;
import java.util.Locale;

public class ChapterAdapter extends BaseRecyclerAdapter<ChapterItem> {

    public ChapterAdapter(ActionListener listener, List<ChapterItem> chapterItems, int layout) {
        super(listener, chapterItems, layout);
    }

    @Override
    protected void bindData(CommonViewHolder holder, int position, List<ChapterItem> items) {
        // A null list or a position past its end binds nothing, so the recycled row keeps what it
        // showed before.
        if (items == null) {
            return;
        }
        if (items.size() > position) {
            final ChapterItem item = items.get(position);
            if (item == null) {
                return;
            }

            TextView title = holder.getView(R.id.tk_tv_title);
            Resources appResources = title.getResources();
            TextView desc = holder.getView(R.id.tk_tv_desc);
            TextView progressTxt = holder.getView(com.belrefen.tiku.R.id.item_learn_tv_question_progress);
            StrokeCircleView progressPb = holder.getView(com.belrefen.tiku.R.id.item_learn_pb_question_progress);
            ImageView finishIcon = holder.getView(com.belrefen.tiku.R.id.item_learn_iv_question_finish);
            TextView doTv = holder.getView(R.id.tk_tv_do);

            LinearLayout llContent = (LinearLayout) holder.getView(com.belrefen.faq.R.id.ll_content);
            ConstraintLayout.LayoutParams llContentParams = (ConstraintLayout.LayoutParams) llContent.getLayoutParams();
            ImageView setUpdate = holder.getView(R.id.tk_iv_paper_updated);
            // The update badge and the clear icon start hidden on every bind so a recycled row
            // never keeps them; only the branches below turn them back on.
            setUpdate.setVisibility(View.GONE);
            ImageView clearIv = holder.getView(com.belrefen.tiku.R.id.tk_iv_remove_record);
            clearIv.setVisibility(View.GONE);

            // type 2: chapter title
            if (item.getType() == 2) {
                title.setTextColor(appResources.getColor(com.belrefen.faq.R.color.gen_txt_title));
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                desc.setVisibility(View.VISIBLE);
                doTv.setVisibility(View.GONE);
                Category category = item.getCategory();
                if (category != null) {
                    title.setText(category.getTitle());
                    // %d takes the category's question count and exam rate, and %% prints a
                    // literal percent sign, so an exam rate of 12 shows as 12%.
                    desc.setText(String.format(Locale.CHINESE, "本章题数：%d题    考试占比：%d%%", category.getNum(), category.getExamRate()));
                    // A rate of exactly 100 shows the finish icon and the completed label without
                    // the ring. Exactly 0 hides every progress widget and leaves the clear icon
                    // hidden. Any other value shows the ring and the percentage text.
                    if (category.getRate() == 100) { //100% 完成
                        finishIcon.setVisibility(View.VISIBLE);
                        progressPb.setVisibility(View.GONE);
                        progressTxt.setVisibility(View.VISIBLE);
                        progressTxt.setText("已完成");
                        clearIv.setVisibility(View.VISIBLE);
                    } else if (category.getRate() == 0) { //仍然是0%
                        finishIcon.setVisibility(View.GONE);
                        progressPb.setVisibility(View.GONE);
                        progressTxt.setVisibility(View.GONE);
                    } else {
                        finishIcon.setVisibility(View.GONE);
                        progressPb.setVisibility(View.VISIBLE);
                        progressTxt.setVisibility(View.VISIBLE);
                        // The ring is scaled by question counts, not by rate: num 40 and
                        // alreadyDoNum 10 give max 40 and now 10. The label uses getRate instead,
                        // so a rate of 25 prints 25%.
                        progressPb.setMax(category.getNum());
                        progressPb.setNow(category.getAlreadyDoNum());
                        progressTxt.setText(String.format(Locale.CHINESE, "完成%d%%", category.getRate()));
                        clearIv.setVisibility(View.VISIBLE);
                    }
                }
                // Type-2 rows set 60dp of right margin on the content column and other rows set
                // 92dp. Both branches must write it, or a recycled row would keep the other type's
                // margin.
                llContentParams.rightMargin = CommonUtil.dpToPx(context, 60);
                llContent.setLayoutParams(llContentParams);
            } else {
                if (item.getCount() > 0) {
                    doTv.setVisibility(View.VISIBLE);
                    doTv.setTextColor(appResources.getColor(com.belrefen.faq.R.color.white));
                    doTv.setText("开始");
                    // Resetting the paint clears the underline flag that the type-1 report link
                    // sets. Reset returns the paint to its defaults, which is why the text size is
                    // applied again right after.
                    doTv.getPaint().reset();
                    doTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    doTv.setBackgroundResource(R.drawable.tk_bg_syllabus_do);
                } else {
                    doTv.setVisibility(View.GONE);
                }
                desc.setVisibility(View.GONE);
                progressTxt.setVisibility(View.GONE);
                finishIcon.setVisibility(View.GONE);
                progressPb.setVisibility(View.GONE);
                title.setText(item.getTitle());

                // Level-1 rows get the title colour at 17dp, like chapter headers; any other level
                // gets the normal content colour at 15dp.
                if (item.getLevel() == 1) {
                    title.setTextColor(appResources.getColor(com.belrefen.faq.R.color.gen_txt_title));
                    title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                } else {
                    title.setTextColor(appResources.getColor(com.belrefen.faq.R.color.gen_txt_normal_content));
                    title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                }

                llContentParams.rightMargin = CommonUtil.dpToPx(context, 92);
                llContent.setLayoutParams(llContentParams);
            }

            // type 1: mock paper
            if (item.getType() == 1) {
                MockPaper mockPaper = item.getMockPaper();
                if (mockPaper != null) {
                    if (mockPaper.stuStatus == 1) {
                        doTv.setText("查看报告");
                        doTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        doTv.getPaint().setAntiAlias(true);
                        doTv.setTextColor(appResources.getColor(com.belrefen.faq.R.color.app_main_color_press));
                        doTv.setBackgroundResource(com.belrefen.faq.R.color.transparent);
                    }
                    if (mockPaper.isUpdated) {
                        setUpdate.setVisibility(View.VISIBLE);
                    }
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both click handlers capture this bind's final item. A row tap sends code 80
                    // and the clear icon sends 81; with no listener set, nothing happens.
                    if (listener != null) listener.update((short) 80, item);
                }
            });

            clearIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.update((short) 81, item);
                }
            });
        }
    }
}
