/*
 * Fills FaqDetailActivity's refresh layout, reply list, bottom bar, source views and question
 * header from the given source view. It also sends clicks on the source area and on the
 * ask-question row to onViewClicked. unbind nulls the fields and removes both listeners, so the
 * views no longer reach the activity through them, and it may be called once.
 */
package com.belrefen.faq.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.belrefen.common.ui.SwipeRefreshLayout;
import com.belrefen.faq.R;
import com.belrefen.faq.view.FaqDetailCommLinearLayout;

/**
 * Binds the view fields and click handlers of FaqDetailActivity; unbind undoes this.
 */
public class FaqDetailActivity_ViewBinding implements Unbinder {
  private FaqDetailActivity target;

  private View view_ll_my_ask_question;

  /**
   * Kept alongside the activity's mFaqSourceVw field so the listener can still be detached after
   * that field is cleared.
   */
  private View view_vw_faq_source;

  @UiThread
  public FaqDetailActivity_ViewBinding(final FaqDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_reply_content, "field 'mRecyclerView'", RecyclerView.class);
    target.mBottomLl = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mBottomLl'", LinearLayout.class);
    // This view is stored as a plain View with no cast, and the same view also gets the click
    // listener.
    view = Utils.findRequiredView(source, R.id.vw_faq_source, "field 'mFaqSourceVw' and method 'onViewClicked'");
    target.mFaqSourceVw = view;
    view_vw_faq_source = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views are looked up in order, so a missing id throws at that point and leaves the earlier
    // fields already assigned.
    target.mFaqSourceRl = Utils.findRequiredViewAsType(source, R.id.rl_faq_source, "field 'mFaqSourceRl'", RelativeLayout.class);
    target.mFaqSourceTv = Utils.findRequiredViewAsType(source, R.id.tv_faq_source, "field 'mFaqSourceTv'", TextView.class);
    target.mUserDetailGroup = Utils.findRequiredViewAsType(source, R.id.user_detail_group, "field 'mUserDetailGroup'", FaqDetailCommLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_my_ask_question, "method 'onViewClicked'");
    view_ll_my_ask_question = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FaqDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mBottomLl = null;
    target.mFaqSourceVw = null;
    target.mFaqSourceRl = null;
    target.mFaqSourceTv = null;
    target.mUserDetailGroup = null;

    // The anonymous listeners captured target, so removing them drops the views' last reference to
    // the activity through this binding.
    view_ll_my_ask_question.setOnClickListener(null);
    view_ll_my_ask_question = null;
    view_vw_faq_source.setOnClickListener(null);
    view_vw_faq_source = null;
  }
}
