/*
 * Vertical block that shows one question or one reply: the name, a formatted time, the text and an
 * image grid. bindFaq and setData only pick the matching fields from Faq or FaqReply and pass them
 * to show. show fills the views and builds a new grid adapter on every call.
 */
package com.belrefen.faq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrefen.bean.Faq;
import com.belrefen.bean.FaqReply;
import com.belrefen.camera.ImageItem;
import com.belrefen.faq.adapter.FaqDraft;
import com.belrefen.faq.adapter.ImageGridAdapter;
import com.ixberix.tiku.kjzc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题或一条回复：提问人、时间、内容、图片
 */
public class FaqDetailCommLinearLayout extends LinearLayout {
    private final TextView nameView;
    private final TextView timeView;
    private final TextView contentView;
    private final GridView imageGrid;

    public FaqDetailCommLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Converts 12 dp to pixels, and the cast truncates, so density 1.5 gives 18 and density
        // 2.75 gives 33.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        // The layout is inflated straight into this view, so its children can be found in the
        // lines that follow.
        LayoutInflater.from(context).inflate(R.layout.faq_comm_detail, this, true);
        nameView = (TextView) findViewById(R.id.faq_comm_name);
        timeView = (TextView) findViewById(R.id.faq_comm_time);
        contentView = (TextView) findViewById(R.id.faq_comm_content);
        imageGrid = (GridView) findViewById(R.id.faq_comm_images);
    }

    public void bindFaq(Faq faq, int index) {
        show(faq.userName, faq.askTime, faq.content, faq.images);
    }

    public void setData(FaqReply reply, int index) {
        show(reply.userName, reply.time, reply.getContent(), reply.images);
    }

    private void show(String name, long time, String content, List<String> images) {
        nameView.setText(name);
        // The timestamp is turned into text by FaqDraft.formatTime, using this view's context.
        timeView.setText(FaqDraft.formatTime(time, getContext()));
        contentView.setText(content);
        List<ImageItem> items = new ArrayList<>();
        // A null list gives an empty grid. Each path string is wrapped in an ImageItem because
        // ImageGridAdapter works on items.
        if (images != null) {
            for (String path : images) {
                ImageItem item = new ImageItem();
                item.path = path;
                items.add(item);
            }
        }
        // A new adapter is set on every call, so binding another question or reply replaces the
        // previous images.
        imageGrid.setAdapter(new ImageGridAdapter(items));
    }
}
