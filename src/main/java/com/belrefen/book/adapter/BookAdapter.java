/*
 * Binds Book items into a caller-chosen row layout; each row shows the title and hands the cover
 * address to ImageLoader.
 */
package com.belrefen.book.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.belrefen.book.model.Book;
import com.belrefen.common.adapter.BaseRecyclerAdapter;
import com.belrefen.util.ImageLoader;
import com.belrefen.util.recycler.CommonViewHolder;
import com.belrefen.util.ui.listener.ActionListener;
import com.ixberix.tiku.kjzc.R;

import java.util.List;

/**
 * 资料网格：封面与书名
 */
public class BookAdapter extends BaseRecyclerAdapter<Book> {

    /**
     * The layout given here must contain book_item_title as a TextView and book_item_cover as an
     * ImageView, or the casts in bindItem fail.
     */
    public BookAdapter(ActionListener l, List<Book> data, int layoutItemId) {
        super(l, data, layoutItemId);
    }

    @Override
    protected void bindItem(CommonViewHolder holder, int position, List<Book> data) {
        Book book = data.get(position);
        ((TextView) holder.findView(R.id.book_item_title)).setText(book.title);
        ImageLoader.loadImage((ImageView) holder.findView(R.id.book_item_cover), book.cover);
    }
}
