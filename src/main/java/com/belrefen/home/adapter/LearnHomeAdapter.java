/*
 * Feeds the learning-center home list, whose first three rows are fixed (study record, ad banner,
 * function entries) and whose remaining rows map onto the module list at position minus three.
 * getItemViewType turns each position into a view-type code taken from the module's type string.
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder recomputes the
 * type and gives that holder its data. setData replaces all lists and refreshes every row, while
 * setLiveData only stores live data and refreshes the live module's row.
 */
package com.belrefen.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrefen.home.holder.BannerViewHolder;
import com.belrefen.home.holder.FuncEntraViewHolder;
import com.belrefen.home.holder.LiveViewHolder;
import com.belrefen.home.holder.PublicCourseViewHolder;
import com.belrefen.home.holder.QuestionBankViewHolder;
import com.belrefen.home.holder.StudyRecordViewHolder;
import com.belrefen.home.holder.StudyZoneViewHolder;
import com.belrefen.home.model.HomeFuncEntra;
import com.belrefen.home.model.HomePagesBean;
import com.belrefen.home.model.LearnLiveBean;
import com.belrefen.home.model.LearnRecordBean;
import com.belrefen.home.widget.banner.BannerBean;
import com.ixberix.tiku.kjzc.R;

import java.util.List;

/**
 * 学习中心列表适配器
 */
public class LearnHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Taken from the parent in onCreateViewHolder; binding reads it, so it is set only once the
     * first holder has been created.
     */
    private Context context;
    /**
     * Passed to holders of types 1 to 5 when they bind; the live and function-entry holders do not
     * receive it.
     */
    private HomeActionListener listener;
    private LearnRecordBean studyRecord;
    private List<BannerBean.DataBean> banners;
    private List<HomePagesBean.ListBean> items;
    private List<HomeFuncEntra> funcEntries;
    private LearnLiveBean.LearnLiveData liveData;
    /**
     * Row of the LiveInfo module, found by setLiveData (and kept by getItemViewType).
     */
    private int liveItemPosition;

    public LearnHomeAdapter(List<HomePagesBean.ListBean> items) {
        this.items = items;
    }

    public void setListener(HomeActionListener listener) {
        this.listener = listener;
    }

    /**
     * Scans the modules for the last one typed "LiveInfo" and shifts its index by the three fixed
     * rows, e.g. index 2 becomes row 5. With no such module the field keeps its earlier value, 0
     * at first, and that row is refreshed.
     */
    public void setLiveData(LearnLiveBean.LearnLiveData liveData) {
        this.liveData = liveData;
        for (int i = 0; items != null && i < items.size(); i++) {
            if ("LiveInfo".equals(items.get(i).getType())) liveItemPosition = i + 3;
        }
        notifyItemChanged(liveItemPosition);
    }

    public void setData(List<HomePagesBean.ListBean> items, List<BannerBean.DataBean> banners, LearnRecordBean studyRecord, List<HomeFuncEntra> funcEntries) {
        this.items = items;
        this.banners = banners;
        this.studyRecord = studyRecord;
        this.funcEntries = funcEntries;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Three fixed rows precede the modules, e.g. 4 modules give 7 rows.
        return items.size() + 3;
    }

    @Override
    public int getItemViewType(int position) {
        if (0 == position) {
            //学习记录
            return 1;
        }
        if (1 == position) {
            //APP广告banner
            return 2;
        }
        if (2 == position) {
            //功能区入口列表
            return 7;
        }
        // Module rows read items at position minus three, so position 3 is the first module.
        if (null != items && items.size() > 0) {
            String moduleType = items.get(position - 3).getType();
            switch (moduleType) {
                case "StudyInfo":
                    //我的学习区域
                    return 3;
                case "PublicCourse":
                    //公共课
                    return 4;
                case "Chapter":
                    //章节并列题库
                    return 5;
                // A live module gets its own type only once live data with a recent list is
                // loaded; until then it falls through to 99.
                case "LiveInfo":
                    //直播
                    if (liveData != null && liveData.recentlist != null) {
                        liveItemPosition = position;
                        return 6;
                    }
                    break;
            }
        }
        // Unknown module types and a live module without data both end here, e.g. modules
        // [StudyInfo, LiveInfo] with no live data give types 1, 2, 7, 3, 99.
        return 99;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored for the bind step, which has no parent to read it from.
        context = parent.getContext();
        View view;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.layout_learn_study_record, parent, false);
                //学习记录
                return new StudyRecordViewHolder(view);
            case 2:
                //APP广告banner
                view = LayoutInflater.from(context).inflate(R.layout.layout_learn_ad_banner, parent, false);
                return new BannerViewHolder(view);
            case 3:
                //我的学习区域
                view = LayoutInflater.from(context).inflate(R.layout.layout_learn_study_zone, parent, false);
                return new StudyZoneViewHolder(view);
            case 4:
                //公共课
                view = LayoutInflater.from(context).inflate(R.layout.layout_learn_public_course, parent, false);
                return new PublicCourseViewHolder(view);
            case 5:
                //章节并列题库
                view = LayoutInflater.from(context).inflate(R.layout.layout_learn_question_bank, parent, false);
                return new QuestionBankViewHolder(view);
            case 6:
                //直播
                view = LayoutInflater.from(context).inflate(R.layout.learn_home_page_rl_live, parent, false);
                return new LiveViewHolder(view);
            case 7:
                //功能区入口列表
                view = LayoutInflater.from(context).inflate(R.layout.layout_learn_func_entra, parent, false);
                return new FuncEntraViewHolder(view);
        }
        // Type 99 and any other code get a study-line layout in a StudyRecordViewHolder;
        // onBindViewHolder has no case for it, so that row stays as inflated.
        view = LayoutInflater.from(context).inflate(R.layout.layout_learn_study_line, parent, false);
        return new StudyRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type for the position; each case casts the holder to the class
        // onCreateViewHolder builds for that type.
        switch (getItemViewType(position)) {
            case 1:
                //学习记录
                StudyRecordViewHolder studyRecordVH = (StudyRecordViewHolder) holder;
                studyRecordVH.bind(studyRecord, context, listener);
                break;
            case 2:
                //APP广告banner
                BannerViewHolder bannerVH = (BannerViewHolder) holder;
                // A missing or empty list hides the row instead of binding it; the module, live
                // and function-entry cases below follow the same pattern.
                if (null == banners || banners.size() <= 0) {
                    bannerVH.itemView.setVisibility(View.GONE);
                    return;
                }
                bannerVH.bind(banners, context, listener);
                break;
            case 3:
                //我的学习区域
                StudyZoneViewHolder studyZoneVH = (StudyZoneViewHolder) holder;
                HomePagesBean.ListBean beanZone = items.get(position - 3);
                // isHaveData decides whether the module row shows at all.
                if (!beanZone.isHaveData()) {
                    studyZoneVH.itemView.setVisibility(View.GONE);
                    return;
                }
                studyZoneVH.bind(beanZone, context, listener);
                break;
            case 4:
                //公共课
                PublicCourseViewHolder publicCourseVH = (PublicCourseViewHolder) holder;
                HomePagesBean.ListBean beanPublic = items.get(position - 3);
                if (!beanPublic.isHaveData()) {
                    publicCourseVH.itemView.setVisibility(View.GONE);
                    return;
                }
                publicCourseVH.bind(beanPublic, context, listener);
                break;
            case 5:
                //章节并列题库
                QuestionBankViewHolder questionBankVH = (QuestionBankViewHolder) holder;
                HomePagesBean.ListBean beanQuestionBank = items.get(position - 3);
                if (!beanQuestionBank.isHaveData()) {
                    questionBankVH.itemView.setVisibility(View.GONE);
                    return;
                }
                questionBankVH.bind(beanQuestionBank, context, listener);
                break;
            case 6:
                //直播
                LiveViewHolder liveVH = (LiveViewHolder) holder;
                if (null == liveData || null == liveData.recentlist) {
                    liveVH.itemView.setVisibility(View.GONE);
                    return;
                }
                // The live holder gets the module bean and the recent list but not the listener.
                liveVH.bind(items.get(position - 3), liveData.recentlist);
                break;
            case 7:
                //功能区入口列表
                FuncEntraViewHolder funcVH = (FuncEntraViewHolder) holder;
                if (null == funcEntries || funcEntries.size() <= 0) {
                    funcVH.itemView.setVisibility(View.GONE);
                    return;
                }
                funcVH.bind(context, funcEntries);
                break;
        }
    }

    /**
     * Callbacks handed to the holders of types 1 to 5; which holder calls which method is decided
     * inside those holders.
     */
    public interface HomeActionListener {

        void onStudyClick(View v);

        /**
         * 跳转公共课列表
         */
        void onPublicClick(View v);

        /**
         * 跳转章节并列题库列表
         */
        void onQuestionClick(View v);

        void onSignClick(boolean isSigned);

        void onCategoryClick(String key);

        /**
         * 模块item点击事件
         */
        void onItemClick(int pos, HomePagesBean.ListBean.DataBean bean);
    }

}
