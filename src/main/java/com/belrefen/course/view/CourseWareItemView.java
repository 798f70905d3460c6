/*
 * Binds one course resource row with a title, a PDF file size subtitle, a type icon and an
 * audition badge. bindData stores the ResourceWrapper and calls refreshView. refreshView first
 * resets the download controls and the badge to a default state, then overrides them according to
 * the wrapped Resource. Clicks are forwarded to the listener as codes: 19 for either download
 * icon, with the row position, and 17 for the content area. The ActionListener callback does
 * nothing.
 */
package com.belrefen.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrefen.course.R;
import com.belrefen.goods.model.Resource;
import com.belrefen.goods.model.ResourceWrapper;
import com.belrefen.util.ui.listener.ActionListener;
import com.belrefen.util.ui.view.AbsLinearLayout;
import com.ixberix.xutils.BitmapUtils;

public class CourseWareItemView extends AbsLinearLayout implements View.OnClickListener, ActionListener {

    private TextView titleView;
    private TextView subtitleView;
    private ImageView downloadView;
    private ImageView downloadingView;
    private BitmapUtils bitmapUtils;
    private ImageView auditionView;
    private ImageView typeIconView;

    /**
     * Null until a ResourceWrapper is bound. It is read by refreshView and passed along with every
     * click event.
     */
    private ResourceWrapper resourceWrapper;

    public CourseWareItemView(Context context) {
        super(context, null);
    }

    public CourseWareItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the resource's own size string unchanged, with no unit formatting.
     */
    private String getFileSizeText(Resource resource) {
        return resource.getFileSize();
    }


    /**
     * The first steps set a fallback state: the download icon is visible but disabled, and the
     * downloading icon and audition badge are hidden. This is what remains when there is no
     * wrapper or no resource.
     */
    private void refreshView() {
        downloadView.setVisibility(View.VISIBLE);
        downloadView.setEnabled(false);
        downloadView.setImageResource(R.drawable.course_ic_down_big);
        downloadingView.setVisibility(View.GONE);
        auditionView.setVisibility(View.GONE);
        if (resourceWrapper == null) {
            return;
        }
        if (typeIconView != null) {
            if (resourceWrapper.getResource() != null) {
                typeIconView.setVisibility(View.VISIBLE);
                // The icon follows getResourceIcon, so video takes precedence over PDF, and PDF
                // over everything else.
                typeIconView.setImageResource(getResourceIcon(resourceWrapper.getResource()));
            } else {
                typeIconView.setVisibility(View.GONE);
            }
        }
        if (downloadView != null && downloadingView != null) {
            if (titleView != null) {
                Resource resource = resourceWrapper.getResource();
                if (resource == null) {
                    titleView.setVisibility(View.GONE);
                    // Returning here skips the subtitle, audition and download steps, so the
                    // fallback download icon stays visible.
                    return;
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    titleView.setText(resource.getTitle());
                }
            }
            if (subtitleView != null) {
                Resource resource = resourceWrapper.getResource();
                if (resource == null) {
                    subtitleView.setVisibility(GONE);
                    return;
                }
                // The subtitle shows only for PDFs. Text is written only when it is visible, so a
                // non-PDF row is hidden without its text being replaced.
                subtitleView.setVisibility(getPdfVisibility(resource));
                if (subtitleView.getVisibility() != GONE) {
                    subtitleView.setText(getFileSizeText(resource));
                }
            }
            if (auditionView != null) {
                if (resourceWrapper.getResource() == null) {
                    auditionView.setVisibility(GONE);
                } else {
                    // The badge depends only on the wrapper's canAudition and not on the resource
                    // type.
                    auditionView.setVisibility(resourceWrapper.canAudition() ? View.VISIBLE : GONE);
                }
            }
            if (resourceWrapper.getResource() == null) {
                return;
            }
            // Once a resource is present, both download controls end up hidden, replacing the
            // defaults set at the top.
            downloadingView.setVisibility(View.GONE);
            downloadView.setVisibility(View.GONE);
        }
    }

    private int getPdfVisibility(Resource resource) {
        return resource.isPdf() ? View.VISIBLE : View.GONE;
    }

    private int getResourceIcon(Resource resource) {
        if (resource.isVideo()) {
            return R.drawable.good_ic_resource_video;
        }
        if (resource.isPdf()) {
            return R.drawable.good_ic_resource_pdf;
        }
        return R.drawable.good_ic_resource_other;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both download icons send the same code 19 and include mPosition, so the listener can
        // tell which row was tapped.
        if (id == R.id.course_iv_download || id == R.id.course_down_loading) {
            if (mUIEventListener != null) {
                mUIEventListener.update((short) 19, resourceWrapper, mPosition);
            }
        } else if (id == R.id.course_content_ll) {
            if (mUIEventListener != null) {
                mUIEventListener.update((short) 17, resourceWrapper);
            }
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void findViews() {
        titleView = (TextView) findViewById(R.id.course_tv_name);
        subtitleView = (TextView) findViewById(R.id.course_tv_sub);
        downloadView = (ImageView) findViewById(R.id.course_iv_download);
        downloadView.setOnClickListener(this);
        downloadingView = (ImageView) findViewById(R.id.course_down_loading);
        downloadingView.setOnClickListener(this);
        bitmapUtils = BitmapUtils.create(titleView.getContext());
        auditionView = (ImageView) findViewById(R.id.course_iv_try_audition);
        typeIconView = (ImageView) findViewById(R.id.course_iv_type);
        // The whole content container is clickable and opens the resource with code 17.
        findViewById(R.id.course_content_ll).setOnClickListener(this);
    }

    @Override
    protected void bindData(Object object) {
        if (object == null) {
            return;
        }
        // Objects of any other type are ignored, and refreshView is not called for them.
        if (!(object instanceof ResourceWrapper)) {
            return;
        }
        resourceWrapper = (ResourceWrapper) object;
        refreshView();
    }

    @Override
    public void update(short state, Object... params) {

    }
}
