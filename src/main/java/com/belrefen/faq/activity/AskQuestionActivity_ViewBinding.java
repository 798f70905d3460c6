/*
 * Looks up the views AskQuestionActivity needs inside the given source view, stores them in the
 * activity's fields and sends clicks on the camera and photo icons to onViewClicked. The
 * constructor does all of the binding at once. unbind reverses it by nulling the activity's fields
 * and detaching the two click listeners, which is why the clicked views are also kept in this
 * object. Each binding can be unbound only once.
 */
package com.belrefen.faq.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.belrefen.common.ui.ScrollLessGridView;
import com.belrefen.faq.R;
import com.belrefen.faq.view.FaqEditTextView;

/**
 * Binds the view fields and click handlers of AskQuestionActivity; unbind undoes this.
 */
public class AskQuestionActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private AskQuestionActivity target;

  /**
   * Kept here so unbind can still remove this view's listener after the activity's field has been
   * cleared.
   */
  private View view_img_open_camera;

  private View view_img_choose_photo;

  @UiThread
  public AskQuestionActivity_ViewBinding(final AskQuestionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text names the field
    // in that error.
    target.mRoot = Utils.findRequiredView(source, R.id.gen_empty_recycler, "field 'mRoot'");
    target.mFaqEdit = Utils.findRequiredViewAsType(source, R.id.gen_dialog_hint_word, "field 'mFaqEdit'", FaqEditTextView.class);
    target.mSendImgGv = Utils.findRequiredViewAsType(source, R.id.gen_mask, "field 'mSendImgGv'", ScrollLessGridView.class);
    target.mPhotoViewLl = Utils.findRequiredViewAsType(source, R.id.gen_img_none_line, "field 'mPhotoViewLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.img_open_camera, "field 'img_open_camera' and method 'onViewClicked'");
    target.img_open_camera = Utils.castView(view, R.id.img_open_camera, "field 'img_open_camera'", ImageView.class);
    view_img_open_camera = view;
    // The debouncing listener drops a click that arrives too soon after the previous one, so a
    // quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_choose_photo, "field 'img_choose_photo' and method 'onViewClicked'");
    target.img_choose_photo = Utils.castView(view, R.id.img_choose_photo, "field 'img_choose_photo'", ImageView.class);
    view_img_choose_photo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AskQuestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are cleared, so the null check above rejects any later call.
    this.target = null;

    target.mRoot = null;
    target.mFaqEdit = null;
    target.mSendImgGv = null;
    target.mPhotoViewLl = null;
    target.img_open_camera = null;
    target.img_choose_photo = null;

    view_img_open_camera.setOnClickListener(null);
    view_img_open_camera = null;
    view_img_choose_photo.setOnClickListener(null);
    view_img_choose_photo = null;
  }
}
