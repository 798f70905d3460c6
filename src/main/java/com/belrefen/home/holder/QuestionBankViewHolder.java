/*
 * Binds the question-bank card. It sets the title and a 'more' button with the card's route as its
 * tag, then fills a vertical nested list with the card's entries. A tap on the button goes to the
 * listener's question-click callback with the view, and a tap on an entry goes to its item-click
 * callback with the position and the entry.
 */
package com.belrefen.home.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrefen.common.ui.LineItemDecoration;
import com.belrefen.home.adapter.LearnHomeAdapter.HomeActionListener;
import com.belrefen.home.adapter.StudyZoneAdapter;
import com.belrefen.home.model.HomePagesBean;
import com.ixberix.tiku.kjzc.R;

import java.util.List;

public class QuestionBankViewHolder extends RecyclerView.ViewHolder {

    private TextView titleText, moreButton;
    private RecyclerView questionList;

    public QuestionBankViewHolder(@NonNull View view) {
        super(view);
        titleText = (TextView)view.findViewById(R.id.learn_tv_question_bank_title);
        moreButton = (TextView)view.findViewById(R.id.learn_tv_question_bank_all);
        questionList = (RecyclerView)view.findViewById(R.id.learn_rv_question_bank);
    }


    public void bind(final HomePagesBean.ListBean bean, Context context, final HomeActionListener listener) {
        itemView.setVisibility(View.VISIBLE);
        //卡片标题
        titleText.setText(bean.moduleName);
        moreButton.setText(bean.moreInfo);
        // The route travels on the tag because onQuestionClick is handed only the view.
        moreButton.setTag(bean.route);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a null listener, the 'more' tap does nothing.
                if(null!=listener){
                    listener.onQuestionClick(view);
                }
            }
        });

        // setHasFixedSize tells the nested list that changes to its adapter's contents do not
        // change its own size.
        questionList.setHasFixedSize(true);
        // A rebound holder keeps the divider it got on its first bind.
        if (questionList.getItemDecorationCount() == 0) {
            questionList.addItemDecoration(new LineItemDecoration(context, 1, 1, 0xffeeeeee));
        }
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // A new vertical layout manager is set on every bind.
        questionList.setLayoutManager(manager);

        // With no data the adapter is cleared, so a reused holder shows no items from a previous
        // bind.
        if(bean.getData()!=null && bean.getData().size()>0){
            List<HomePagesBean.ListBean.DataBean> data = bean.getData();
            // A new adapter is built on each bind, and its item listener is attached right after
            // it is set on the list.
            StudyZoneAdapter adapter = new StudyZoneAdapter(null,data, R.layout.item_learn_question_bank);
            questionList.setAdapter(adapter);
            adapter.setListener(new StudyZoneAdapter.StudyZoneItemListener() {
                @Override
                public void onItemClick(int position, HomePagesBean.ListBean.DataBean item) {
                    // With a null listener, entry taps do nothing.
                    if(null!=listener){
                        listener.onItemClick(position, item);
                    }
                }
            });

        } else {
            questionList.setAdapter(null);
        }

    }
}
