/*
 * Lists notification messages in a single row layout and reports taps and deletions to an optional
 * MessageActionListener. Each row shows the content and time, plus a marker that is hidden once a
 * message is read. Deleting edits the stored list in place, which is the same list object the
 * caller passed to the constructor or setMessages, then animates the removal and notifies the
 * listener. Tapping a row hides the marker locally and forwards the message id with its URL
 * encoded.
 */
package com.belrefen.home.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrefen.common.util.CommonUtil;
import com.belrefen.home.model.MessageNotificationBean;
import com.ixberix.tiku.kjzc.R;

import java.util.Iterator;
import java.util.List;

/**
 * 消息通知详情列表
 */

public class MessageNotificationAdapter extends RecyclerView.Adapter {

    private MessageActionListener actionListener;
    private List<MessageNotificationBean.ListBean> messages;

    public MessageNotificationAdapter(List<MessageNotificationBean.ListBean> messages) {
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return null == messages ? 0 : messages.size();
    }

    public void setActionListener(MessageActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Keeps the caller's list object, so later deletions modify it directly.
     */
    public void setMessages(List<MessageNotificationBean.ListBean> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createMessageViewHolder is the only holder factory.
        bindViewHolder((MessageViewHolder) holder, position);
    }

    /**
     * 绑定ViewHolder
     */
    public void bindViewHolder(@NonNull final MessageViewHolder holder, int position) {
        final MessageNotificationBean.ListBean bean = messages.get(position);
        holder.contentView.setText(bean.getContent());
        holder.timeView.setText(bean.getUpdated_time());
        // An is_read value of 1 hides the unread marker; any other value shows it.
        holder.countView.setVisibility(bean.getIs_read() == 1 ? View.GONE : View.VISIBLE);
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every entry whose id matches the clicked one, comparing ids as strings,
                // so duplicates of that id are removed too.
                Iterator<MessageNotificationBean.ListBean> iterator = messages.iterator();
                while (iterator.hasNext()) {
                    if (String.valueOf(iterator.next().getId()).equals(String.valueOf(bean.getId()))) {
                        iterator.remove();
                    }
                }
                // The position is read at click time, since earlier removals may have shifted this
                // row.
                notifyItemRemoved(holder.getAdapterPosition());
                if (null != actionListener) {
                    actionListener.onMessageDelete(bean.getId());
                }
            }
        });
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hidden in the row only; the adapter itself does not change is_read.
                holder.countView.setVisibility(View.GONE);
                if (null != actionListener) {
                    // The URL passes through CommonUtil.encodeUrl before reaching the listener.
                    actionListener.onMessageClick(bean.getId(), CommonUtil.encodeUrl(bean.getUrl()));
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createMessageViewHolder(parent, viewType);
    }

    /**
     * 创建ViewHolder
     */
    @NonNull
    public MessageViewHolder createMessageViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_notification, parent, false);
        return new MessageViewHolder(view);
    }

    /**
     * Looks up the row's views once when the holder is created, so binding only sets their
     * contents.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {

        private final TextView contentView;
        private final TextView timeView;
        private final TextView countView;
        private final TextView deleteView;
        private final RelativeLayout rootLayout;

        MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_msg_content);
            timeView = (TextView) itemView.findViewById(R.id.tv_msg_time);
            countView = (TextView) itemView.findViewById(R.id.tv_msg_count);
            deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.rl_msg_notification);
        }
    }

    public interface MessageActionListener {

        /**
         * 消息通知内容点击
         */
        void onMessageClick(int messageId, String url);

        /**
         * 消息通知删除
         */
        void onMessageDelete(int messageId);
    }
}
