/*
 * Lists PaperInfo groups as text rows of title and count. A tap on a row is passed to a
 * DialogListener with one event code and the tapped PaperInfo. The event is fixed in the
 * constructor from the mode, so every row of one adapter reports the same code.
 */
package com.belrefen.tiku.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrefen.tiku.R;
import com.belrefen.tiku.fragment.RecordFragment;
import com.belrefen.tiku.model.PaperInfo;
import com.belrefen.util.ui.listener.DialogListener;

import java.util.List;

/**
 * 收藏（65536）/错题（131072）的章节分组；点一项发事件 0x40 / 0x80 与该 PaperInfo
 */
public class QuestionListAdapter extends RecyclerView.Adapter<QuestionListAdapter.Holder> {
    private final Context context;
    private final List<PaperInfo> items;
    private final short event;
    private final DialogListener listener;

    public QuestionListAdapter(Context context, List<PaperInfo> items, int mode, DialogListener listener) {
        this.context = context;
        this.items = items;
        // Only 65536 selects EVENT_FAVOR; any other mode, not only 131072, selects EVENT_WRONG.
        this.event = mode == 65536 ? RecordFragment.EVENT_FAVOR : RecordFragment.EVENT_WRONG;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // Padding is in pixels, the same values as TextListAdapter rows.
        view.setPadding(32, 24, 32, 24);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final PaperInfo info = items.get(position);
        holder.text.setText(context.getString(R.string.tk_group_item, info.title, info.count));
        // The click listener is set again on every bind, so a recycled holder reports the item it
        // shows now.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEvent(event, info);
            }
        });
    }

    @Override
    public int getItemCount() {
        // items is read without a null check, unlike in TextListAdapter.
        return items.size();
    }

    /**
     * Holds the row's TextView, which is also the item view.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView view) {
            super(view);
            text = view;
        }
    }
}
