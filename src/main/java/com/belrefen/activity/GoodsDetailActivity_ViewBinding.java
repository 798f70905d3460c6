/*
 * Connects GoodsDetailActivity's view fields and click handling to the views found under a source
 * view, using ButterKnife's Utils lookups, and undoes all of it in unbind. Each clickable view
 * gets a DebouncingOnClickListener that forwards to target.onClick, so the activity has to tell
 * the buttons apart by the view it receives. Every clickable view is also kept in a private field
 * of this binder, so unbind can detach its listener even when the activity has no field for it.
 * The constructor must run before the activity reads its bound fields. unbind may run only once.
 */
package com.belrefen.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrefen.common.ui.ListenerFixedNestedScrollView;
import com.belrefen.common.ui.MineTabLayout;
import com.belrefen.course.R;
import com.belrefen.util.ui.view.RoundRectImageView;
import com.tencent.smtt.sdk.WebView;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private GoodsDetailActivity target;

  /**
   * This and the following View fields keep each clickable view only so that unbind can remove its
   * listener.
   */
  private View sortView;

  private View sortShadowView;

  private View backView;

  private View stickShadowView;

  private View creditExchangeView;

  private View consultOtherView;

  private View consultView;

  private View teacherQrCodeView;

  private View topRightView;

  private View shareView;

  @UiThread
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target, View source) {
    this.target = target;

    // One temporary is reused for every view that needs both a lookup and a click listener.
    View view;
    // A required lookup fails with a message built from the quoted field description when the id
    // is absent or the view has another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleLayout, "field 'titleBar'", RelativeLayout.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.course_teacher_name, "field 'tvTeacherName'", TextView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.course_title, "field 'tvCourseName'", TextView.class);
    target.tvOpenDates = Utils.findRequiredViewAsType(source, R.id.course_open_dates, "field 'tvOpenDates'", TextView.class);
    target.otherTitleBar = Utils.findRequiredViewAsType(source, R.id.titleLayout_other, "field 'otherTitleBar'", RelativeLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.course_scroll_view, "field 'mScrollView'", ListenerFixedNestedScrollView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'tvTitle'", TextView.class);
    target.ivTeacherPhoto = Utils.findRequiredViewAsType(source, R.id.ke_iv_course_teacher_photo, "field 'ivTeacherPhoto'", ImageView.class);
    // summaryGroup and mLearnContent are bound as plain View, so no cast is made.
    target.summaryGroup = Utils.findRequiredView(source, R.id.course_ll_summary, "field 'summaryGroup'");
    target.tvCoursewareTotal = Utils.findRequiredViewAsType(source, R.id.course_tv_part_count, "field 'tvCoursewareTotal'", TextView.class);
    target.tvCoursewareTotalShadow = Utils.findRequiredViewAsType(source, R.id.course_tv_part_count_shadow, "field 'tvCoursewareTotalShadow'", TextView.class);
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.course_iv_thumb, "field 'ivThumb'", ImageView.class);
    target.ivVerticalThumb = Utils.findRequiredViewAsType(source, R.id.course_iv_vertical_thumb, "field 'ivVerticalThumb'", RoundRectImageView.class);
    // A single lookup serves both the field and the click handler, which is why the description
    // names both.
    view = Utils.findRequiredView(source, R.id.course_tv_sort, "field 'tvSort' and method 'onClick'");
    // castView turns the view that was already found into a TextView instead of looking it up
    // again.
    target.tvSort = Utils.castView(view, R.id.course_tv_sort, "field 'tvSort'", TextView.class);
    sortView = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so onClick
    // does not fire twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_tv_sort_shadow, "field 'tvSortShadow' and method 'onClick'");
    target.tvSortShadow = Utils.castView(view, R.id.course_tv_sort_shadow, "field 'tvSortShadow'", TextView.class);
    sortShadowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPayContainer = Utils.findRequiredViewAsType(source, R.id.course_credit_exchange_bottom, "field 'mPayContainer'", RelativeLayout.class);
    target.mContactContainer = Utils.findRequiredViewAsType(source, R.id.course_credit_already_converted_container, "field 'mContactContainer'", ConstraintLayout.class);
    // backBt is a plain View on the activity, so it is assigned without a cast.
    view = Utils.findRequiredView(source, R.id.course_iv_back_goods_detail, "field 'backBt' and method 'onClick'");
    target.backBt = view;
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_stick_shadow, "field 'mStickShadow' and method 'onClick'");
    target.mStickShadow = Utils.castView(view, R.id.course_stick_shadow, "field 'mStickShadow'", RelativeLayout.class);
    stickShadowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.points = Utils.findRequiredViewAsType(source, R.id.course_points_value, "field 'points'", TextView.class);
    target.exchangeNum = Utils.findRequiredViewAsType(source, R.id.exchange_num, "field 'exchangeNum'", TextView.class);
    target.mMineTabLayout = Utils.findRequiredViewAsType(source, R.id.goods_tab_content, "field 'mMineTabLayout'", MineTabLayout.class);
    target.mLearnContent = Utils.findRequiredView(source, R.id.goods_ll_learn_content, "field 'mLearnContent'");
    // The WebView type comes from the com.tencent.smtt SDK, not from android.webkit.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.goods_web_introduce, "field 'mWebView'", WebView.class);
    // This view, like the five after it, is bound only to a click handler; the activity gets no
    // field for it, and only this binder keeps it.
    view = Utils.findRequiredView(source, R.id.course_tv_credit_exchange, "method 'onClick'");
    creditExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_consult_goods_detail_other, "method 'onClick'");
    consultOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_consult_goods_detail, "method 'onClick'");
    consultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_teacher_qr_code, "method 'onClick'");
    teacherQrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gen_btn_topright, "method 'onClick'");
    topRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.course_share_goods_detail, "method 'onClick'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets this.target be cleared first while the activity's fields are still
    // reachable.
    GoodsDetailActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block every bound field on the activity is null, so activity code that runs after
    // unbind must not touch these views.
    target.titleBar = null;
    target.tvTeacherName = null;
    target.tvCourseName = null;
    target.tvOpenDates = null;
    target.otherTitleBar = null;
    target.mScrollView = null;
    target.tvTitle = null;
    target.ivTeacherPhoto = null;
    target.summaryGroup = null;
    target.tvCoursewareTotal = null;
    target.tvCoursewareTotalShadow = null;
    target.ivThumb = null;
    target.ivVerticalThumb = null;
    target.tvSort = null;
    target.tvSortShadow = null;
    target.mPayContainer = null;
    target.mContactContainer = null;
    target.backBt = null;
    target.mStickShadow = null;
    target.points = null;
    target.exchangeNum = null;
    target.mMineTabLayout = null;
    target.mLearnContent = null;
    target.mWebView = null;

    // Removing each listener drops the view's reference to an anonymous listener, which in turn
    // holds the activity.
    sortView.setOnClickListener(null);
    sortView = null;
    sortShadowView.setOnClickListener(null);
    sortShadowView = null;
    backView.setOnClickListener(null);
    backView = null;
    stickShadowView.setOnClickListener(null);
    stickShadowView = null;
    creditExchangeView.setOnClickListener(null);
    creditExchangeView = null;
    consultOtherView.setOnClickListener(null);
    consultOtherView = null;
    consultView.setOnClickListener(null);
    consultView = null;
    teacherQrCodeView.setOnClickListener(null);
    teacherQrCodeView = null;
    topRightView.setOnClickListener(null);
    topRightView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
