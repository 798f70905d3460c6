/*
 * Fills each question row from a Faq: avatar, source name, content, pinned tag, latest reply,
 * reply count and a relative ask time. Tapping a row opens the detail screen. Image paths and
 * times go through FaqDraft's static helpers.
 */
package com.belrefen.faq.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrefen.api.ApiUrls;
import com.belrefen.base.adapter.BaseListAdapter;
import com.belrefen.base.adapter.BaseViewHolder;
import com.belrefen.bean.Faq;
import com.belrefen.faq.R;
import com.belrefen.util.ImageLoader;
import com.belrefen.common.util.CommonUtil;

import java.util.List;

public class AskQuestionAdapter extends BaseListAdapter<Faq> {
    /**
     * The pinned tag can show only when this is the empty string; null never shows it.
     */
    private String category;

    public AskQuestionAdapter(List<Faq> datas, String category) {
        super(datas);
        this.category = category;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.faq_item_ask_question;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, final Faq item) {
        if (item == null) return;
        ImageView imageView = (ImageView) holder.findView(R.id.iv_user_photo);
        String imageUrl = item.userImg;
        // Server upload paths become full URLs built from the path without its leading slash.
        // Other http URLs go through trimLeadingSlash, and anything else is passed as is, with the
        // default avatar as placeholder.
        if (FaqDraft.isUploadedImage(imageUrl)) {
            imageUrl = ApiUrls.buildImageUrl(FaqDraft.trimLeadingSlash(imageUrl));
        } else if (FaqDraft.isHttpUrl(imageUrl)) {
            imageUrl = FaqDraft.trimLeadingSlash(imageUrl);
        }
        ImageLoader.loadImage(imageView, imageUrl, R.drawable.ac_default_avatar);
        TextView tvUserName = (TextView) holder.findView(R.id.tv_source);
        tvUserName.setText(item.mSourceName);

        TextView tvQuestionContent = (TextView) holder.findView(R.id.tv_question_content);
        tvQuestionContent.setText(item.content);

        View topListTag = holder.findView(R.id.tv_top_list);
        // Example: category "" with isTop 1 shows the tag, while category "news" or null hides it
        // even for pinned items.
        if (category != null && category.equals("") && item.isTop == 1) {
            topListTag.setVisibility(View.VISIBLE);
        } else {
            topListTag.setVisibility(View.GONE);
        }
        TextView tv_latest_reply = (TextView) holder.findView(R.id.tv_latest_reply);
        View iv_reply_content = holder.findView(R.id.iv_reply_content);
        View ll_teacher_answer = holder.findView(R.id.ll_teacher_answer);
        if (CommonUtil.isEmpty(item.lasteReply)) {
            // 无回复
            iv_reply_content.setVisibility(View.GONE);
            ll_teacher_answer.setVisibility(View.GONE);
        } else {
            String reply = item.lasteReply.trim();
            // A quoted reply keeps only the text after its last "]", so "[quote]old[/quote]new"
            // becomes "new".
            if (reply.contains("[quote]")) {
                reply = reply.substring(reply.lastIndexOf("]") + 1);
            }
            tv_latest_reply.setText(reply);
            iv_reply_content.setVisibility(View.VISIBLE);
            ll_teacher_answer.setVisibility(View.VISIBLE);
        }
        TextView tvReplyNum = (TextView) holder.findView(R.id.tv_reply_num);
        tvReplyNum.setText(String.valueOf(item.replyNum));

        TextView tvQuestionTime = (TextView) holder.findView(R.id.tv_question_time);
        // askTime is in seconds, because FaqDraft.formatTime compares it with the current
        // milliseconds divided by 1000.
        tvQuestionTime.setText(FaqDraft.formatTime(item.askTime, tvQuestionTime.getContext()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the question's id and type.
                ARouter.getInstance().build("/faq/detail")
                        .withLong("id", item.id)
                        .withShort("type", item.type)
                        .navigation();
            }
        });
    }
}
