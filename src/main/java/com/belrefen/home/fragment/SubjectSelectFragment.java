/*
 * A subject picker popup that lists AppConfig.subjects in a rounded ListView under a triangle
 * pointer. Tapping the surrounding container closes it with a fade. Picking a row stores the
 * subject's id and name on User.me() when it differs from the current one, reports a SelectSubject
 * event with the name, and finishes. The inner adapter colours the current subject's row
 * differently from the rest. A PARAM_POSITION argument of 1 centres both the pointer and the list.
 */
package com.belrefen.home.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import com.belrefen.account.model.Subject;
import com.belrefen.account.model.User;
import com.belrefen.app.AppConfig;
import com.belrefen.common.adapter.CommonListAdapter;
import com.belrefen.common.framework.BaseFragment;
import com.belrefen.common.util.StatUtil;
import com.ixberix.tiku.kjzc.R;

import java.util.List;
import java.util.Map;

public class SubjectSelectFragment extends BaseFragment implements OnClickListener, OnItemClickListener {

    private LinearLayout dialogContainer;
    private ListView subjectsList;
    private List<Subject> subjects;
    private SubjectAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.home_fm_subject_select;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_container:
                finish();
                activity.overridePendingTransition(android.R.anim.fade_out, android.R.anim.fade_out);
                break;
        }
    }

    @Override
    public void onInit() {
        subjects = AppConfig.subjects;
        // With no subjects, the screen closes before any view is set up.
        if (subjects == null || subjects.size() == 0) {
            finish();
            return;
        }
        this.dialogContainer = (LinearLayout) rootView.findViewById(R.id.dialog_container);
        this.dialogContainer.setOnClickListener(this);
        this.subjectsList = (ListView) rootView.findViewById(R.id.subjects_list);
        this.subjectsList.setOnItemClickListener(this);
        this.adapter = new SubjectAdapter(this.subjects);
        this.subjectsList.setAdapter(this.adapter);
        View triangle = rootView.findViewById(R.id.home_vw_triangle);
        GradientDrawable d = new GradientDrawable();
        d.setColor(0xF3333333);
        // The corner radius is 8 dp, scaled by AppConfig.density.
        d.setCornerRadius(8 * AppConfig.density);
        subjectsList.setBackgroundDrawable(d);
        // From KitKat on, the pointer is pushed down by the status bar height plus 38 dp. Example:
        // a status bar height of 72 with density 3 gives 72 + 114 = 186.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ((LayoutParams) triangle.getLayoutParams()).topMargin = (int) (getStatusBarHeight() + 38 * AppConfig.density);
        }
        Bundle args = getArguments();
        // Any other value, or no arguments, keeps the gravity set in the layout.
        if (args!=null&&args.getInt("PARAM_POSITION")==1){
            ((LayoutParams) triangle.getLayoutParams()).gravity=Gravity.CENTER;
            ((LayoutParams) subjectsList.getLayoutParams()).gravity=Gravity.CENTER;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the same subjects list the adapter displays.
        Subject s = this.subjects.get(position);
        String sid = "" + s.getId();
        // The id and name are set only when the subject changes. The event below is sent even when
        // it does not.
        if (!sid.equals(User.me().getSubjectId())) {
            String sname=s.getName();
            User.me().setSubjectId(sid);
            User.me().setSubjectName(sname);
        }
        Map<String, String> params = new ArrayMap<>();
        params.put("subjectName", s.getName());
        StatUtil.onEvent(activity, "SelectSubject", params);
        finish();
    }

    class SubjectAdapter extends CommonListAdapter<Subject> {
        /**
         * This starting value is replaced by a resource colour in the constructor.
         */
        private int defaultColor = 0xFF555555;
        private int sid;

        public SubjectAdapter(List<Subject> list) {
            super(list);
            this.defaultColor = getResources().getColor(com.belrefen.faq.R.color.gen_default);
            try {
                // The current subject id is read once, when the adapter is built. A non-numeric or
                // null id leaves sid at 0, so only a subject with id 0 would match.
                sid = Integer.parseInt(User.me().getSubjectId());
            } catch (NumberFormatException e) {
            }
        }

        @Override
        protected int getItemLayout(int viewType) {
            return R.layout.home_item_subject;
        }

        @Override
        protected void bindItem(View item, int position) {
            // The item layout's root view must be a TextView for this cast.
            TextView t = (TextView) item;
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            Subject data = dataList.get(position);
            // The current subject's row gets defaultColor, and every other row is white.
            t.setTextColor(this.sid == data.getId() ? this.defaultColor : 0xFFFFFFFF);
            t.setText(data.getName());
        }

    }
}
