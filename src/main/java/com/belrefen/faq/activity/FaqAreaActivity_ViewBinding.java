/*
 * Looks up the title bar, pager and question-tab radio views of FaqAreaActivity and routes clicks
 * on the title's right text and on the ask-question row to onViewClicked. The two clicked views
 * have no activity field, so this object keeps them. unbind nulls the activity fields and detaches
 * both listeners, and it may run once per binding.
 */
package com.belrefen.faq.activity;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.belrefen.faq.R;

/**
 * Binds the view fields and click handlers of FaqAreaActivity; unbind undoes this.
 */
public class FaqAreaActivity_ViewBinding implements Unbinder {
  private FaqAreaActivity target;

  /**
   * No activity field holds this view, so it is kept only for unbind to detach its listener.
   */
  private View view_tv_tilte_right;

  private View view_ll_my_ask_question;

  @UiThread
  public FaqAreaActivity_ViewBinding(final FaqAreaActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_question, "field 'mRadioGroup'", RadioGroup.class);
    target.mRbMyQuestions = Utils.findRequiredViewAsType(source, R.id.rb_my_questions, "field 'mRbMyQuestions'", RadioButton.class);
    target.mRbAllQuestions = Utils.findRequiredViewAsType(source, R.id.rb_all_questions, "field 'mRbAllQuestions'", RadioButton.class);
    // This view is bound for its click alone, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.tv_tilte_right, "method 'onViewClicked'");
    view_tv_tilte_right = view;
    // Both clicked views call the same onViewClicked and pass in the view that was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
    FaqAreaActivity target = this.target;
    // target was cleared by the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mViewPager = null;
    target.mRadioGroup = null;
    target.mRbMyQuestions = null;
    target.mRbAllQuestions = null;

    view_tv_tilte_right.setOnClickListener(null);
    view_tv_tilte_right = null;
    view_ll_my_ask_question.setOnClickListener(null);
    view_ll_my_ask_question = null;
  }
}
