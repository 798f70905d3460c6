/*
 * Renders a collapsible course catalog. The top row shows a Series, and its child group holds one
 * nested copy of this same view for each Section. Each Section's child group holds one
 * CourseCatalogThreeChildView per ClassHour, with thin divider lines between them. Tapping a name
 * row flips the isOpen flag on the Series or Section stored in that row's tag, then sends update
 * code 250 to the listener. Clicking changes no visibility here: bindData reads isOpen to show or
 * hide each child group, so a new state appears only after the next bind. findViews must run
 * before bindData, since it assigns nameView and childGroup.
 */
package com.belrefen.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrefen.app.AppConfig;
import com.belrefen.course.R;
import com.belrefen.course.model.ClassHour;
import com.belrefen.course.model.Section;
import com.belrefen.course.model.Series;
import com.belrefen.util.ui.view.AbsLinearLayout;

import java.util.List;

public class CourseCatalogItemView extends AbsLinearLayout implements View.OnClickListener {

    private TextView        nameView;
    private LinearLayout    childGroup;
    /**
     * Set from the bound Series on each bindData call. It stays null until a Series is bound.
     */
    private List<Section>   sectionList;

    public CourseCatalogItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View view) {
        // Only the name row has this view as its click listener. Each nested section row wires its
        // own name row to its own instance in findViews, so its tag is the Section set in
        // bindData.
        if (view.getId() == R.id.ke_tv_name) {
            Object tag = view.getTag();
            if (tag == null) {
                return;
            }
            // The flag flips before the listener check, so the model is toggled even when no
            // listener is set. Only the listener's response to 250 can bring about a rebind that
            // shows it.
            if (tag instanceof Series) {
                ((Series) tag).isOpen = !((Series) tag).isOpen;
                if(mUIEventListener == null){
                    return;
                }
                mUIEventListener.update((short) 250);
            }else if (tag instanceof Section) {
                ((Section) tag).isOpen = !((Section) tag).isOpen;
                if(mUIEventListener == null){
                    return;
                }
                mUIEventListener.update((short) 250);
            }
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void findViews() {
        nameView  = (TextView) findViewById(R.id.ke_tv_name);
        nameView.setOnClickListener(this);
        childGroup = (LinearLayout) findViewById(R.id.ke_second_group);
    }

    @Override
    protected void bindData(Object object) {
        if(object == null){
            return;
        }
        // Any other type is ignored and the rows from the previous bind stay as they were.
        if(! (object instanceof Series)){
            return;
        }
        Series series = (Series) object;
        nameView.setText(series.getName());
        nameView.setTag(series);
        sectionList = series.getSectionList();
        if(sectionList != null && sectionList.size()>0){
            // Clearing first keeps a rebind from stacking a second set of section rows under the
            // old ones.
            childGroup.removeAllViews();
            if (series.isOpen) {
                childGroup.setVisibility(View.VISIBLE);
            } else {
                childGroup.setVisibility(View.GONE);
            }
            for (int i = 0; i < sectionList.size(); i++) {
                Section section = sectionList.get(i);
                // Inflated with a null parent, so findViews is called by hand below. Until it runs,
                // nameView and childGroup on the new view are null.
                CourseCatalogItemView view = (CourseCatalogItemView) LayoutInflater.
                        from(context).inflate(R.layout.ke_item_one_catalog,null);
                // The shared listener is passed down so that clicks on nested rows reach the same
                // receiver as the top row.
                view.setUIEventListener(mUIEventListener);
                view.findViews();
                view.nameView.setText(section.getName());
                // A fixed light grey background sets section rows apart from the Series row.
                view.nameView.setBackgroundColor(0xFFF2F2F2);
                view.nameView.setTag(section);
                List<ClassHour> chList = section.getChList();
                if(chList != null && chList.size()>0){
                    // Clears hour rows only on this freshly inflated view. The same ordering as
                    // the outer group is kept so visibility follows section.isOpen.
                    view.childGroup.removeAllViews();
                    if (section.isOpen) {
                        view.childGroup.setVisibility(View.VISIBLE);
                    } else {
                        view.childGroup.setVisibility(View.GONE);
                    }
                    for (int hourIndex = 0; hourIndex < chList.size(); hourIndex++) {
                        ClassHour classHour = chList.get(hourIndex);
                        CourseCatalogThreeChildView threeChildView = (CourseCatalogThreeChildView) LayoutInflater.
                                from(context).inflate(R.layout.ke_item_course_catalog_three_child,null);
                        threeChildView.setUIEventListener(mUIEventListener);
                        threeChildView.findViews();
                        threeChildView.setData(classHour,hourIndex);
                        view.childGroup.addView(threeChildView);
                        // Adds a divider after every hour except the last. For example, 3 hours
                        // give hour, divider, hour, divider, hour.
                        if (hourIndex < chList.size() - 1) {
                            View child = new View(context);
                            LinearLayout.LayoutParams lp =
                                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
                            // A 32 dp indent converted to pixels. With a density of 2.0 this gives
                            // a 64 px left margin.
                            lp.leftMargin = (int) (32f * AppConfig.density);
                            child.setBackgroundColor(0xFFF6F6F6);
                            child.setLayoutParams(lp);
                            view.childGroup.addView(child);
                        }
                    }
                }else{
                    // A section with no class hours shows only its name row.
                    view.childGroup.setVisibility(View.GONE);
                }
                childGroup.addView(view);
            }
        }else{
            // With a null or empty section list, only the Series name stays visible.
            childGroup.setVisibility(View.GONE);
        }
    }
}
