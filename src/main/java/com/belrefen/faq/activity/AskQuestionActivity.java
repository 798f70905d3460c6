/*
 * Screen for writing a new question or a reply about an FAQ item, opened through ARouter with an
 * id, title and type. The text comes from a FaqEditTextView. The pictures live in the static
 * FaqDraft.selectedImages list: the camera flow here adds to it, and onResume rebinds the grid to
 * it. Sending builds a Faq when type is 1, or fills the shared FaqDraft reply otherwise, then
 * starts the matching task; onTaskBack handles the result code. Leaving goes through canGoBack,
 * which hides the keyboard, exits at once when nothing was entered, or shows a confirmation dialog
 * whose answer arrives in onResult.
 */
package com.belrefen.faq.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belrefen.arouter.RouterHelper;
import com.belrefen.base.BaseTitleBarActivity;
import com.belrefen.bean.Faq;
import com.belrefen.bean.FaqReply;
import com.belrefen.camera.ImageItem;
import com.belrefen.camera.util.ImageRotationUtil;
import com.belrefen.common.framework.CustDialogActivity;
import com.belrefen.common.framework.TaskCodec;
import com.belrefen.common.ui.ScrollLessGridView;
import com.belrefen.common.ui.dialog.DialogListener;
import com.belrefen.faq.adapter.FaqDraft;
import com.belrefen.faq.adapter.ImageGridAdapter;
import com.belrefen.faq.task.FaqAskTask;
import com.belrefen.faq.task.FaqReplyTask;
import com.belrefen.faq.view.FaqEditTextView;
import com.belrefen.util.AppStateManager;
import com.belrefen.util.FileUtil;
import com.belrefen.util.LogUtil;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.util.task.RequestListener;
import com.belrefen.util.ui.listener.ActionListener;
import com.ixberix.tiku.kjzc.R;

import java.io.File;
import java.util.ArrayList;

@Route(path = "/faq/ask_reply")
public final class AskQuestionActivity extends BaseTitleBarActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, DialogListener, RequestListener, ActionListener {
    @BindView(R.id.gen_empty_recycler)
    View mRoot;
    @BindView(R.id.gen_dialog_hint_word)
    FaqEditTextView mFaqEdit;
    @BindView(R.id.gen_mask)
    ScrollLessGridView mSendImgGv;
    private ImageGridAdapter imageAdapter;
    @BindView(R.id.gen_img_none_line)
    LinearLayout mPhotoViewLl;
    @BindView(R.id.img_open_camera)
    ImageView img_open_camera;
    @BindView(R.id.img_choose_photo)
    ImageView img_choose_photo;
    /**
     * Id of the FAQ item as text. initContent closes the screen unless it is numeric and parses to
     * at least 1.
     */
    @Autowired(name = "id")
    String faqId;
    /**
     * A value of 1 posts a new question; any other value sends the shared FaqDraft reply.
     */
    @Autowired(name = "type")
    short type;
    @Autowired(name = "title")
    String title;
    /**
     * The dialog's -1021 result sets this, so the -1020 result that follows closes the screen.
     * canGoBack clears it each time it opens the dialog.
     */
    private boolean exitPending;
    private boolean contentSaved;
    private FaqAskTask uploadTask;
    private FaqReplyTask replyTask;
    /**
     * Photo whose file path openCamera picks; onPhotoTaken reads it back after the camera returns.
     */
    private ImageItem pendingPhoto;
    private View sendButton;
    /**
     * While true, tapping a grid thumbnail does not open the image browser.
     */
    private boolean itemClickLocked;

    /**
     * Checks the text, then disables the send button and starts a FaqAskTask or a FaqReplyTask.
     * Each task has this activity as listener, and onTaskBack turns the button back on.
     */
    private void submit() {
        String content = mFaqEdit.getContent();
        // Empty text shows a hint and sends nothing; the button stays enabled.
        if (content.length() < 1) {
            showToast(R.string.hint_content_null);
            return;
        }
        sendButton.setEnabled(false);
        if (type == 1) {
            Faq faq = new Faq();
            faq.itemId = faqId;
            // The question is sent with faq.type 2, even though this branch runs when the screen's
            // own type is 1.
            faq.type = 2;
            faq.content = content;
            // Cancels any earlier ask upload, so only the newest task is held in uploadTask.
            if (uploadTask != null) {
                uploadTask.cancel();
            }
            // The shared list object itself is attached, so faq.imageItems and
            // FaqDraft.selectedImages refer to the same list.
            if (FaqDraft.selectedImages != null && FaqDraft.selectedImages.size() > 0) {
                faq.imageItems = FaqDraft.selectedImages;
            }
            showProgressDialog();
            uploadTask = new FaqAskTask(this, faq);
            uploadTask.start();
        } else {
            FaqReply reply = FaqDraft.getInstance().reply;
            // A reply needs a draft with an askId of at least 1. Without one no task starts, so no
            // callback will re-enable the button and it is re-enabled here.
            if (reply == null || reply.getAskId() < 1) {
                sendButton.setEnabled(true);
                return;
            }
            reply.setContent(content);
            if (FaqDraft.selectedImages != null && FaqDraft.selectedImages.size() > 0) {
                reply.imageItems = FaqDraft.selectedImages;
            }
            showProgressDialog();
            replyTask = new FaqReplyTask(this, reply);
            replyTask.start();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.faq_ask_question_activity;
    }

    @Override
    protected void initContent() {
        ButterKnife.bind(this);
        // An id that isNumeric rejects, or one that parses below 1 such as "0", closes the screen
        // before any view setup.
        if (!CommonUtil.isNumeric(faqId) || Integer.parseInt(faqId) < 1) {
            finish();
            return;
        }
        setTitleText(title);
        mFaqEdit.init(title, this);
        sendButton = addRightText(getString(R.string.faq_send));
        sendButton.setOnClickListener(this);
        imageAdapter = new ImageGridAdapter(null);
        mSendImgGv.setAdapter(imageAdapter);
        mSendImgGv.setOnItemClickListener(this);
        // The keyboard threshold is a third of the screen height. On a 1920 px tall display the
        // root must shrink by more than 640 px to count as the keyboard opening, or grow by as
        // much to count as it closing.
        final int keyboardMinHeight = this.getWindowManager().getDefaultDisplay().getHeight() / 3;
        mRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
                                       int oldBottom) {
                // Layouts where the old or new bottom is zero are ignored, so the first layout
                // pass with zero old bounds is not taken as a keyboard change.
                if (bottom != 0 && oldBottom != 0 && oldBottom - bottom > keyboardMinHeight) {
                    keyboardVisible = true;
                } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyboardMinHeight) {
                    keyboardVisible = false;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the code openCamera uses. A cancelled capture skips onPhotoTaken.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            onPhotoTaken();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (v == sendButton) {
            submit();
        } else if (viewId == R.id.gen_btn_topleft) {
            // The title bar's back button exits only when canGoBack allows it; otherwise that call
            // hides the keyboard or shows a dialog.
            if (canGoBack()) finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!itemClickLocked) {
            // Clears the draft's modified flag, then opens the image browser at the tapped
            // position.
            FaqDraft.getInstance().setModified(false);
            ARouter.getInstance()
                    .build("/faq/browse_img").withInt("position", position).navigation();
        }
    }

    @Override
    public void onTaskBack(short code) {
        // The result code packs a main code naming the task and a sub code giving its outcome; sub
        // code 0 means success.
        short mainCode = TaskCodec.getMainCode(code);
        short subCode = TaskCodec.getSubCode(code);
        // The progress dialog and inputs are restored first, so every result, success or failure,
        // leaves the screen usable. mFaqEdit is null after clearData, hence the check.
        dismissProgressDialog();
        if (mFaqEdit != null) {
            mFaqEdit.setEnabled(true);
            sendButton.setEnabled(true);
        }
        switch (mainCode) {
            // 43 is handled as the reply task's result; it is ignored if no reply task was started
            // here.
            case 43:
                if (replyTask == null)
                    return;
                if (subCode == 0) {
                    FaqReply reply = replyTask.getReply();
                    if (reply == null)
                        return;
                    // After a successful reply, app state 1 is set to false; case 1 below does the
                    // same for state 0 after a question.
                    AppStateManager.getInstance().setState(1, false);
                    // The reply's tag picks the toast; any other tag finishes the screen with no
                    // toast.
                    switch (reply.getTag()) {
                        case 1:
                            showToast(R.string.reply_success);
                            break;
                        case 2:
                            showToast(R.string.faq_up_success);
                            break;
                    }
                    finish();
                } else {
                    showToast(replyTask.errorMessage);
                }
                break;
            // 1 is handled as the question upload's result.
            case 1:
                if (uploadTask == null)
                    return;
                if (subCode == 0) {
                    showToast(R.string.faq_up_success);
                    AppStateManager.getInstance().setState(0, false);
                    finish();
                } else {
                    showToast(uploadTask.errorMessage);
                }
                break;
        }

    }

    @OnClick({R.id.img_open_camera, R.id.img_choose_photo})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == com.belrefen.faq.R.id.img_open_camera) {
            openCamera();
        } else if (viewId == com.belrefen.faq.R.id.img_choose_photo) {
            RouterHelper.navigateTo("/faq/album_img");
        }
    }

    private void openCamera() {
        // Asks the camera to write straight into a new file named by the current time in
        // milliseconds, under the app's "image" directory. The file is shared through a
        // FileProvider whose authority is the package name plus ".fileprovider".
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        pendingPhoto = new ImageItem();
        File photoFile = new File(FileUtil.getDir(this, "image"), System.currentTimeMillis() + ".jpg");
        pendingPhoto.path = photoFile.getAbsolutePath();
        Uri photoUri = android.support.v4.content.FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        // Request code 1 routes the result through onActivityResult to onPhotoTaken.
        startActivityForResult(cameraIntent, 1);
    }

    private void onPhotoTaken() {
        if (pendingPhoto == null) {
            return;
        }
        // Broadcasts a media scan for the new file so other apps can index it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(pendingPhoto.path));
        intent.setData(uri);
        sendBroadcast(intent);
        // A photo stored with a rotation is rotated and written back over the same file, so later
        // loads by path show it upright.
        int rotation = ImageRotationUtil.readRotationDegree(pendingPhoto.path);
        if (rotation != 0) {
            Bitmap bitmap = ImageRotationUtil.rotateBitmap(pendingPhoto.path, rotation);
            ImageRotationUtil.saveBitmap(bitmap, pendingPhoto.path);
        }
        if (FaqDraft.selectedImages == null) {
            FaqDraft.selectedImages = new ArrayList<>();
        }
        // The photo is added to the shared list that the grid and submit both read.
        FaqDraft.selectedImages.add(pendingPhoto);
        if (imageAdapter != null) {
            imageAdapter.notifyDataSetChanged();
            updatePhotoVisibility();
        }
        LogUtil.debug("-url---" + pendingPhoto.path);
    }

    private void updatePhotoVisibility() {
        // With exactly six pictures the camera and album row is hidden; any other count shows it.
        if (FaqDraft.selectedImages != null && FaqDraft.selectedImages.size() == 6) {
            mPhotoViewLl.setVisibility(View.GONE);
        } else {
            mPhotoViewLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResult(int msgWhat, int parm1, long parm2) {
        // Results come from the exit dialog shown in canGoBack. -1021 arms the exit, and -1020
        // then closes the screen only if it was armed.
        switch (msgWhat) {
            case -1021:
                exitPending = true;
                break;
            case -1020:
                if (exitPending) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the grid to the shared list on every resume, so changes made to the list while
        // this screen was in the background show up.
        if (FaqDraft.selectedImages != null) {
            updatePhotoVisibility();
            if (imageAdapter != null) {
                imageAdapter.setData(FaqDraft.selectedImages);
            }
        }
    }

    @Override
    public void clearData() {
        // Empties the shared image list so the next draft starts with no pictures. It also drops
        // the edit view's listener reference to this activity.
        if (FaqDraft.selectedImages != null && FaqDraft.selectedImages.size() > 0) {
            FaqDraft.selectedImages.clear();
        }
        if (mFaqEdit != null) {
            mFaqEdit.listener = null;
            mFaqEdit = null;
        }
    }


    /**
     * Set by the root layout listener in initContent and read by canGoBack.
     */
    private boolean keyboardVisible = false;

    @Override
    public final boolean canGoBack() {
        // With the keyboard open, a back press only hides the keyboard.
        if (keyboardVisible) {
            CommonUtil.hideSoftInput(this);
            return false;
        }
        if (mFaqEdit != null) {
            // If the image list exists but is empty and there is no text, the screen closes at
            // once without asking. A null list skips this shortcut.
            if (FaqDraft.selectedImages != null && FaqDraft.selectedImages.size() < 1) {
                String content = mFaqEdit.getContent();
                if (content == null || content.equals("")) {
                    finish();
                    return false;
                }
            }
        }
        // Otherwise the user must confirm leaving. The answer comes back through onResult, so this
        // returns false and the caller does not finish.
        if (!contentSaved) {
            exitPending = false;
            CustDialogActivity.show(this, R.string.hint_exit_editing, 0);
            CustDialogActivity.setDialogListener(this);
            return false;
        }
        return true;
    }

    @Override
    public void update(short mid, Object... args) {
        if (sendButton == null)
            return;
        switch (mid) {
            case 69:
                sendButton.setEnabled(true);
                break;
            case 70:
                sendButton.setEnabled(false);
                break;
        }
    }

}
