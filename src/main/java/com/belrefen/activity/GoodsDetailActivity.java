/*
 * Shows a goods detail screen. It builds a Goods from the intent extras, fills the header views,
 * then fetches full details with a GoodsRequest whose completion arrives in onRequestResult.
 * onGoodsReady then picks a path: priced goods either hand off to a ChargeFragment or, when opened
 * with from equal to 1, redirect and finish; other goods show the scroll view with a web intro tab
 * and a resource list tab. Item taps arrive in handleEvent, which gates PDFs and videos on
 * purchase or audition rights. initData runs initTitleBar first because it creates the resource
 * adapter and wires the tabs and title bars that later refreshes use.
 */
package com.belrefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.belrefen.arouter.RouterHelper;
import com.belrefen.arouter.service.config.AppConfigIService;
import com.belrefen.base.BaseActivity;
import com.belrefen.common.framework.CustDialogActivity;
import com.belrefen.common.framework.TaskCodec;
import com.belrefen.common.framework.ViewUtils;
import com.belrefen.common.ui.FixedRecycleView;
import com.belrefen.common.ui.ListenerFixedNestedScrollView;
import com.belrefen.common.ui.MineTabLayout;
import com.belrefen.common.ui.dialog.DialogListener;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.common.util.NetworkUtil;
import com.belrefen.app.AppConfig;
import com.belrefen.goods.adapter.ResourceAdapter;
import com.belrefen.goods.exchange.CreditExchanger;
import com.belrefen.goods.exchange.SaasLiveListener;
import com.belrefen.goods.fragment.ChargeFragment;
import com.belrefen.goods.live.LiveHelper;
import com.belrefen.goods.live.LiveListener;
import com.belrefen.goods.model.Goods;
import com.belrefen.goods.model.ProductInfo;
import com.belrefen.goods.model.Resource;
import com.belrefen.goods.model.ResourceWrapper;
import com.belrefen.goods.model.SaasLive;
import com.belrefen.goods.model.ShareInfo;
import com.belrefen.goods.pdf.PdfListener;
import com.belrefen.goods.pdf.PdfOpener;
import com.belrefen.goods.request.GoodsRequest;
import com.belrefen.common.util.StatUtil;
import com.belrefen.media.MediaHelper;
import com.belrefen.lib.pdf.PDFReaderActivity;
import com.belrefen.service.share.ShareData;
import com.belrefen.service.share.ShareIService;
import com.belrefen.util.FileUtil;
import com.belrefen.util.AppStateManager;
import com.belrefen.util.callback.GoodsCallback;
import com.belrefen.util.ui.listener.ItemClickListener;
import com.belrefen.util.ui.view.RoundRectImageView;
import com.ixberix.tiku.kjzc.R;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.xiaoneng.helper.XiaonengHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Reached through the router path below. The activity implements several callback interfaces so it
 * can pass itself as the listener to tabs, the scroll view, the adapter, the PDF opener and the
 * live helper.
 */
@Route(path = "/column/goods/detail")
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener, MineTabLayout.TabChangeListener, SaasLiveListener, PdfListener, LiveListener, GoodsCallback, ItemClickListener {

    /**
     * Payment bar; updateBuyState shows it only while the goods is not bought.
     */
    @BindView(R.id.course_credit_exchange_bottom)
    RelativeLayout mPayContainer;
    /**
     * Shown only for bought goods whose salesman info is present and intact; initTitleBar looks it
     * up again by the same id and hides it at start.
     */
    @BindView(R.id.course_credit_already_converted_container)
    ConstraintLayout mContactContainer;

    /**
     * Sticky header copy, made visible by the scroll handler once the offset passes the
     * thumb-based threshold.
     */
    @BindView(R.id.course_stick_shadow)
    RelativeLayout mStickShadow;

    @BindView(R.id.goods_web_introduce)
    WebView mWebView;
    @BindView(R.id.goods_ll_learn_content)
    View mLearnContent;
    @BindView(R.id.course_points_value)
    TextView points;
    @BindView(2131493592)
    RelativeLayout titleBar;
    @BindView(R.id.course_scroll_view)
    ListenerFixedNestedScrollView mScrollView;
    @BindView(R.id.course_ll_summary)
    View summaryGroup;
    @BindView(R.id.goods_tab_content)
    MineTabLayout mMineTabLayout;
    @BindView(R.id.course_iv_thumb)
    ImageView ivThumb;
    @BindView(R.id.course_iv_vertical_thumb)
    RoundRectImageView ivVerticalThumb;
    @BindView(R.id.course_iv_back_goods_detail)
    View backBt;


    @BindView(R.id.ke_iv_course_teacher_photo)
    ImageView ivTeacherPhoto;
    @BindView(R.id.course_title)
    TextView tvCourseName;
    @BindView(R.id.course_open_dates)
    TextView tvOpenDates;
    @BindView(R.id.course_tv_part_count)
    TextView tvCoursewareTotal;
    @BindView(R.id.course_tv_part_count_shadow)
    TextView tvCoursewareTotalShadow;
    @BindView(R.id.course_tv_sort)
    TextView tvSort;
    @BindView(R.id.course_tv_sort_shadow)
    TextView tvSortShadow;
    @BindView(R.id.exchange_num)
    TextView exchangeNum;

    @BindView(R.id.course_teacher_name)
    TextView tvTeacherName;
    @BindView(2131493594)
    TextView tvTitle;
    @BindView(2131493593)
    RelativeLayout otherTitleBar;


    /**
     * Tab titles; position 0 shows the web intro and any other position shows the learning content
     * list (see switchContent).
     */
    private static final String[] TAB_TITLES = new String[]{
            "课程介绍", "学习内容"
    };
    /**
     * Value of the "from" intent extra, read in getGoodsFromIntent; onGoodsReady handles the value
     * 1 differently for priced goods.
     */
    private int from;

    /**
     * Created on the first priced-goods result and then only updated with setGoods, so the
     * fragment is committed once.
     */
    private ChargeFragment chargeFragment;
    private Goods goods;
    private GoodsRequest goodsRequest;
    private ResourceAdapter resourceAdapter;
    private CreditExchanger creditExchanger;
    private ShareIService shareService;
    private PdfOpener pdfOpener;
    private LiveHelper liveHelper;
    private AppConfigIService appConfigService;
    /**
     * Resources of product 0, used both as the video playlist and as the base order for sorting;
     * filled lazily and reset by refreshResources.
     */
    private List<ResourceWrapper> resourceWrappers;
    /**
     * False means the list is in its fetched order and labelled descending; each sort tap flips
     * it.
     */
    private boolean isAscending = false;
    /**
     * Reversed copy of resourceWrappers, built once on the first sort tap and reused until
     * refreshResources clears it.
     */
    private List<ResourceWrapper> reversedResources;

    @Override
    protected int getLayoutId() {
        return com.belrefen.course.R.layout.course_fm_introduce_details;
    }

    @Override
    protected void initialize() {
        ButterKnife.bind(this);
    }

    @Override
    public void onTabSelected(int position) {
        // Tab changes only swap which content view is visible; no data is reloaded.
        switchContent(position);
    }

    @Override
    public void onScrollUpdate(long dx, long dy) {
    }

    /**
     * Builds the stats map for a list item tap. With no goods nothing is logged; the resource
     * fields are added only when the item wraps a resource. Appending "" turns the id into text
     * and a null title into the text "null".
     */
    public void trackItemClick(Goods goods, ResourceWrapper item, String eventName) {
        if (goods == null) {
            return;
        }
        Map<String, String> map = new ArrayMap<>();
        map.put("type", eventName);
        map.put("goods_id", goods.getGoodsId() + "");
        map.put("goods_name", goods.getTitle());
        if (item != null) {
            Resource entity = item.getResource();
            if (entity != null) {
                map.put("resource_id", entity.getId() + "");
                map.put("resource_name", entity.getTitle() + "");
            }
        }
        StatUtil.onEvent(this, "ke_click_item", map);
    }

    @Override
    public void openLive(SaasLive live) {
        // One LiveHelper is created lazily and reused for later live openings.
        if (liveHelper == null) {
            liveHelper = new LiveHelper();
        }
        liveHelper.openLive(live, this);
    }


    @Override
    public void onBpChangeResult(String data, int resultCode) {
        showToast(data);
        // Only result code 100 is acted on: the goods is fetched again so the new purchase state
        // shows, and a stats event is sent when a real id (1 or more) is known.
        switch (resultCode) {
            case 100:
                requestGoods();
                if (goods != null && goods.getGoodsId() >= 1) {
                    Map<String, String> map = new ArrayMap<>();
                    map.put("type", "BPChangeGoods");
                    map.put("goods_id", String.valueOf(goods.getGoodsId()));
                    map.put("goods_name", goods.getTitle());
                    StatUtil.onEvent(this, "BpChange", map);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void openPdf(String url, String title) {
        // Called back by PdfOpener, which handleEvent starts with this activity as its listener.
        PDFReaderActivity.open(this, url, title);
    }

    @Override
    public void handleEvent(short msgType, Object... params) {
        switch (msgType) {
            // params[0] is the scroll offset of the detail view
            case 4369:
                if (goods == null) {
                    return;
                }
                int scrollY = (int) params[0];
                // The title bar fades in over this distance. Example: thumb height 600 px, title
                // bar 140 px, status bar 60 px gives 400 px; scrolling 200 px sets alpha 0.5 on
                // the title bar and 0.5 on the back button.
                float scrollHeight = ivThumb.getHeight() - getResources().getDimension(com.belrefen.course.R.dimen.gen_height_titlebar) - getStatusBarHeight();
                if (scrollY > scrollHeight) {
                    mStickShadow.setVisibility(View.VISIBLE);
                } else {
                    mStickShadow.setVisibility(View.INVISIBLE);
                }

                // Alpha is not clamped here, so past the threshold it exceeds 1 for the title bar
                // and drops below 0 for the back button.
                float alpha = scrollY / scrollHeight;
                titleBar.setAlpha(alpha);
                backBt.setAlpha(1 - alpha);

                break;
            case 19:
                // Only bought goods get past this point; unbought goods only get a hint toast.
                if (goods == null || !goods.isBuy()) {
                    showToast(com.belrefen.course.R.string.goods_hint_need_buy);
                    return;
                }
                // Two params are needed: the tapped item and an int code.
                if (params.length < 2) {
                    return;
                }
                if (params[0] instanceof ResourceWrapper) {
                    ResourceWrapper item = (ResourceWrapper) params[0];
                    Resource entity = item.getResource();
                    if (entity == null) {
                        return;
                    }
                    // Non-video resources get the update-version hint instead of playback.
                    if (!entity.isVideo()) {
                        showToast(com.belrefen.course.R.string.goods_hint_update_version);
                        return;
                    }
                    int code = (int) params[1];
                    if (NetworkUtil.isWifi(this)) {
                        return;
                    }
                    CustDialogActivity.show(this, com.belrefen.course.R.string.is_go_on, 0);
                    CustDialogActivity.setDialogListener(new DialogListener() {
                        @Override
                        public void onResult(int resultCode, int from, long id) {

                        }
                    });
                }

                break;
            // List item tap: PDFs and videos open only if the goods is bought or the item allows
            // audition; any other resource type gets the update-version hint.
            case 17:
                if (goods == null) {
                    return;
                }
                if (params[0] instanceof ResourceWrapper) {
                    ResourceWrapper item = (ResourceWrapper) params[0];
                    // The playlist is loaded from product 0 only on first use, so a list already
                    // set by a sort tap is kept.
                    if (resourceWrappers == null) {
                        resourceWrappers = goods.getProductResources(0);
                    }
                    Resource entity = item.getResource();
                    if (entity == null) {
                        return;
                    }
                    // A fresh LiveHelper records the resource id before the type checks, so the
                    // record happens even when the toast path is taken.
                    new LiveHelper().record(null, entity.getId());
                    if (entity.isPdf()) {
                        if (goods.isBuy() || item.canAudition()) {
                            // The PdfOpener is created once and reused; it calls back openPdf on
                            // this activity.
                            if (pdfOpener == null) {
                                pdfOpener = new PdfOpener();
                            }
                            trackItemClick(goods, item, "ke_pdf_click");
                            pdfOpener.open(this, entity.getPdfUrl(), entity.getTitle(), this);
                        } else {
                            showToast(com.belrefen.course.R.string.goods_hint_need_buy);
                        }
                    } else if (entity.isVideo()) {
                        if (goods.isBuy() || item.canAudition()) {
                            // The item is given the goods id and, when product 0 exists, its
                            // product id as saasCourseId before being passed to the player.
                            item.setGoodsId(goods.getGoodsId());
                            ProductInfo productInfo = goods.getProductInfo(0);
                            if (productInfo != null) {
                                item.saasCourseId = productInfo.getProductId();
                            }
                            trackItemClick(goods, item, "ke_video_click");
                            playVideo(resourceWrappers, item, goods.isBuy());
                        } else {
                            showToast(com.belrefen.course.R.string.goods_hint_need_buy);
                        }
                    } else {
                        showToast(com.belrefen.course.R.string.goods_hint_update_version);
                    }
                }

                break;
        }
    }

    /**
     * params: resource list, the chosen resource, whether the goods is bought
     */
    public void playVideo(Object... params) {
        // Fewer than three params are ignored without any message. The values are copied to finals
        // so the dialog listener below can use them later.
        if (params.length > 2) {
            final List resources = (List) params[0];
            final ResourceWrapper item = (ResourceWrapper) params[1];
            final boolean isBought = (Boolean) params[2];
            // On Wi-Fi playback starts at once; otherwise a not-on-Wi-Fi dialog asks first.
            if (NetworkUtil.isWifi(this)) {
                MediaHelper.play(resources, item, this, isBought);
                return;
            }
            CustDialogActivity.show(this, com.belrefen.course.R.string.gen_hint_not_wifi, 0);
            // The listener is set after the dialog is shown, through a static setter, and plays
            // only when the user confirms; any other result drops the request.
            CustDialogActivity.setDialogListener(new DialogListener() {
                @Override
                public void onResult(int resultCode, int from, long id) {
                    if (resultCode != CustDialogActivity.RESULT_CONFIRM) {
                        return;
                    }
                    MediaHelper.play(resources, item, GoodsDetailActivity.this, isBought);
                }
            });
        }
    }


    @Override
    public void onRequestResult(short result) {
        // The result packs a task id and a status, split apart with TaskCodec. Only the goods
        // request is handled; requestGoods creates it with id 0x90, which is 144.
        short module = TaskCodec.getTaskId(result);
        short response = TaskCodec.getStatus(result);
        switch (module) {
            case 144:
                // The progress dialog is dismissed for every status of this task, including
                // failures that need no other action.
                dismissProgressDialog();
                switch (response) {
                    case TaskCodec.OK:
                        // onGoodsReady reads the goods from goodsRequest, so it has to run before
                        // the field is cleared below. It may finish the activity, but the cache
                        // write still happens afterwards.
                        onGoodsReady();
                        String json = goodsRequest.getResponse();
                        // Caches the raw JSON in the "course" directory as course_<id>, for
                        // example course_42 for goods 42, only when the id is positive and the
                        // text is non-empty; a write failure is only printed.
                        if (goods != null && goods.getGoodsId() > 0 && !CommonUtil.isEmpty(json)) try {
                            FileUtil.writeString(
                                    new File(FileUtil.getDir(this, "course"), "course_"
                                            + goods.getGoodsId()), json);
                        } catch (java.io.IOException e) {
                            e.printStackTrace();
                        }
                        // Cleared only on success; other statuses keep the request object, which
                        // canGoBack and clearData still pass to cancelTask.
                        goodsRequest = null;
                        break;
                    case TaskCodec.LOGGED_OUT:
                        RouterHelper.navigateToLogin();
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        // Without goods from the intent the screen closes at once. initTitleBar reads
        // goods.getPrice, so the null check has to come first.
        goods = getGoodsFromIntent();
        if (goods == null) {
            finish();
            return;
        }
        initTitleBar();
        initWebView();
        // Fills the header from the intent data straight away, before the full details arrive.
        refreshAll();

        // Flag 2 is cleared just before it is read, so by the rule noted on isFirstLaunch this
        // first check is true and the first fetch starts with a progress dialog.
        markLaunched();
        if (isFirstLaunch()) {
            showProgressDialog();
            requestGoods();
        }
        StatUtil.onEvent(this, "goods_detail", String.valueOf(goods.getGoodsId()));
    }

    @Override
    public void switchContent(int currentTab) {
        // Position 0 shows the web intro; every other position shows the learning content list.
        if (currentTab == 0) {
            mWebView.setVisibility(View.VISIBLE);
            mLearnContent.setVisibility(View.GONE);
        } else {
            mWebView.setVisibility(View.GONE);
            mLearnContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshLoading(boolean visible) {
        setLoadingVisible(visible);
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        if (visible) {
            showProgressDialog();
        } else {
            dismissProgressDialog();
        }
    }

    @Override
    public void onDataChanged() {
        // Refetches while flag 2 still asks for a refresh; otherwise it only redraws the adapter,
        // and an empty adapter is left as it is.
        if (isFirstLaunch()) {
            requestGoods();
        } else {
            if (resourceAdapter != null) {
                if (resourceAdapter.getItemCount() == 0) {
                    return;
                }
                resourceAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected boolean canGoBack() {
        // The pending request is cancelled before the base class decides, so it is cancelled even
        // when going back is refused.
        CommonUtil.cancelTask(goodsRequest);
        return super.canGoBack();
    }

    @Override
    protected void clearData() {
        // shareService is set only after a share tap, so it may still be null here.
        if (shareService != null) {
            shareService.release();
        }
        CommonUtil.cancelTask(goodsRequest);
    }

    @Override
    @OnClick({2131493043, 2131493044, 2131493028, 2131493036, 2131492994, 2131492988, 2131492987, 2131493032,
            2131493119, 2131493024})
    public void onClick(View view) {
        int id = view.getId();
        // Taps on the sticky shadow are handled and do nothing.
        if (id == com.belrefen.course.R.id.course_stick_shadow) {
            return;
        }
        if (id == com.belrefen.course.R.id.course_tv_credit_exchange) {
            if (goods == null) {
                return;
            }
            // The exchanger is created once and reused for later taps; it gets the goods id as
            // text and the subject id.
            if (creditExchanger == null) {
                creditExchanger = new CreditExchanger();
            }
            creditExchanger.exchange(this, String.valueOf(goods.getGoodsId()), goods.getSubjectId(), 0);
            return;
        }
        if (id == com.belrefen.course.R.id.course_iv_back_goods_detail) {
            // The screen finishes only when canGoBack allows it.
            if (canGoBack()) {
                finish();
            }
            return;
        } else if (id == com.belrefen.course.R.id.course_consult_goods_detail_other || id == com.belrefen.course.R.id.course_consult_goods_detail) {
            XiaonengHelper.openChat(this, "Android_商品详情");
            return;
        } else if (id == com.belrefen.course.R.id.course_teacher_qr_code) {
            // The stats event is logged before the checks, so it counts taps even when no dialog
            // opens.
            StatUtil.onEvent(this, "qr_ke_click");
            if (goods == null) {
                return;
            }
            if (goods.getSalesmanInfo() == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("object", goods.getSalesmanInfo());
            // Opens the dialog route with the salesman info under "object" in the "args" bundle
            // and the short 80 under "KEY".
            ARouter.getInstance()
                    .build("/dialog/")
                    .withBundle("args", bundle)
                    .withShort("KEY", (short) 80)
                    .navigation();
            return;
        } else if (id == com.belrefen.course.R.id.gen_btn_topright
                || com.belrefen.course.R.id.course_share_goods_detail == id) {

            if (goods == null) {
                return;
            }
            ShareInfo shareInfo = goods.getShareInfo();
            if (shareInfo == null) {
                return;
            }
            // The share service is looked up on each tap and kept in the field so clearData can
            // release it.
            shareService = ARouter.getInstance().navigation(ShareIService.class);
            if (shareService == null) {
                return;
            }
            shareService.init(this);
            shareService.share(new ShareData(shareInfo.getShareUrl(), goods.getVerticalImg(), shareInfo.getShareTitle(), shareInfo.getShareContent()));
            return;
        } else if (id == com.belrefen.course.R.id.course_tv_sort || id == com.belrefen.course.R.id.course_tv_sort_shadow) {
            if (goods == null) {
                return;
            }
            // The list is reloaded from product 0 on every tap, while the reversed copy is built
            // only once. Example: [A, B, C] shows [C, B, A] with the ascending label after the
            // first tap, and [A, B, C] again after the second.
            resourceWrappers = goods.getProductResources(0);
            if (resourceWrappers == null || resourceWrappers.size() < 1) {
                return;
            }
            if (reversedResources == null) {
                reversedResources = new ArrayList<>(resourceWrappers.size());
                reversedResources.addAll(resourceWrappers);
                Collections.reverse(reversedResources);
            }

            isAscending = !isAscending;
            if (isAscending) {
                // resourceAdapter is created in initTitleBar, which initData runs before any click
                // can arrive.
                resourceAdapter.setData(reversedResources);
                tvSort.setText(getString(com.belrefen.course.R.string.course_sort_asce));
                tvSortShadow.setText(getString(com.belrefen.course.R.string.course_sort_asce));
                tvSort.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(com.belrefen.course.R.drawable.course_sort_asce), null, null, null);
                tvSortShadow.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(com.belrefen.course.R.drawable.course_sort_asce), null, null, null);
            } else {
                resourceAdapter.setData(resourceWrappers);
                tvSort.setText(getString(com.belrefen.course.R.string.course_sort_desc));
                tvSortShadow.setText(getString(com.belrefen.course.R.string.course_sort_desc));
                tvSort.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(com.belrefen.course.R.drawable.course_sort_desc), null, null, null);
                tvSortShadow.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(com.belrefen.course.R.drawable.course_sort_desc), null, null, null);
            }
            return;
        }
    }

    private void updateVerticalThumb() {
        if (ivVerticalThumb == null) {
            return;
        }
        // Assumes goods is non-null, as refreshAll ensures.
        if (!TextUtils.isEmpty(goods.getVerticalImg())) {
            ivVerticalThumb.setVisibility(View.VISIBLE);
            Glide.with(this).load(goods.getVerticalImg())
                    .override(CommonUtil.dp2px(this, 90), CommonUtil.dp2px(this, 120))
                    .placeholder(com.belrefen.course.R.drawable.ke_ic_vertical_default).error(com.belrefen.course.R.drawable.ke_ic_vertical_default).into(ivVerticalThumb);
            // With a vertical image the summary gets right and bottom padding of 10 dp; at density
            // 3 that is 30 px.
            summaryGroup.setPadding(0, 0, (int) (10 * AppConfig.density), (int) (10 * AppConfig.density));
        } else {
            ivVerticalThumb.setVisibility(View.GONE);
        }
    }

    private void refreshResources() {
        if (goods == null) {
            return;
        }
        // Resets the sort state, so the next sort tap starts from the fetched order and rebuilds
        // the reversed copy from the new data. Nothing is done before the adapter exists.
        if (resourceAdapter != null) {
            isAscending = false;
            reversedResources = resourceWrappers = null;
            resourceAdapter.setData(goods.getProductResources(0));
        }
    }


    //##########################方法##########################

    private Goods getGoodsFromIntent() {
        // Also stores the "from" extra as a side effect. A positive goods_id wins and yields a
        // Goods holding only that id; otherwise a parcelable Goods is read from the "goods"
        // bundle, and null is returned when neither exists.
        Intent intent = getIntent();
        from = intent.getIntExtra("from", 0);
        long goodsId = intent.getLongExtra("goods_id", 0);
        if (goodsId > 0) {
            return new Goods(goodsId);
        }
        if (intent.getExtras() == null) {
            return null;
        }
        Bundle bundle = intent.getExtras().getBundle("goods");
        if (bundle == null) {
            return null;
        }
        return bundle.getParcelable("goods");
    }

    private boolean isFirstLaunch() {
        // Flag 2 of AppStateManager: true once after it was set false (by markLaunched or a new login).
        return AppStateManager.getInstance().needRefresh(2);
    }

    private void markLaunched() {
        // Sets flag 2 of the shared state to false; initData calls this right before
        // isFirstLaunch.
        AppStateManager.getInstance().setState(2, false);
    }


    private String buildPriceHint() {
        String template;
        Object[] args;
        // Point-priced goods show the points template and others show the cash template; the price
        // is cast to int, so any fraction is dropped.
        if (goods.isPointBuy()) {
            template = getString(com.belrefen.course.R.string.ke_need_bonus_points);
            args = new Object[]{(int) goods.getPointPrice()};
        } else {
            template = getString(com.belrefen.course.R.string.ke_need_bonus_cash);
            args = new Object[]{(int) goods.getShowPrice()};
        }
        return String.format(template, args);
    }

    @SuppressLint("DefaultLocale")
    private void onGoodsReady() {
        // Replaces goods with the fetched one. If the request yields null, goods becomes null and
        // the method stops; the null checks in the handlers cover that state.
        loadGoodsFromRequest();
        if (goods == null) {
            return;
        }
        if (goods.getPrice() > 0) {
            // When opened with from equal to 1, priced goods never stay on this screen. If product
            // 0 has a type other than 7, the course list opens; type 7 opens the configured
            // "goods_has_buy_url" page or shows a toast. The activity finishes in every branch,
            // even when the config service or product 0 is missing.
            if (from == 1) {
                if (appConfigService == null) {
                    appConfigService = ARouter.getInstance().navigation(AppConfigIService.class);
                }
                if (appConfigService != null) {
                    Map<String, String> appConfigMap = appConfigService.getUrls();
                    if (goods.getProductInfo(0) != null) {
                        if (goods.getProductInfo(0).getType() != 7) {
                            ARouter.getInstance().build("/study/course/list").withLong("goods_id", goods.getGoodsId()).navigation();
                            finish();
                            return;
                        }
                        String url = appConfigMap.get("goods_has_buy_url");
                        if (!CommonUtil.isEmpty(url)) {
                            ARouter.getInstance().build("/common/h5/index").withString("url", url).navigation();
                            // The transition animation is turned off, here and after finish below,
                            // so the hand-off shows no animation.
                            overridePendingTransition(0, 0);
                        } else {
                            showToast("请重试一下哈~");
                        }
                    }
                }
                finish();
                overridePendingTransition(0, 0);
                return;
            }
            // The first priced result commits a ChargeFragment with the goods as its argument;
            // later results only hand it the new goods.
            if (chargeFragment == null) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("goods", goods);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                chargeFragment = new ChargeFragment();
                chargeFragment.setArguments(bundle);
                transaction.replace(com.belrefen.course.R.id.goods_fl_charge_content, chargeFragment);
                transaction.commit();
            } else {
                chargeFragment.setGoods(goods);
            }
            refreshAll();
        } else {
            // The goods is not priced above zero: the title bars and the scroll view are shown,
            // since initTitleBar hides the scroll view when the intent goods has a price.
            otherTitleBar.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.VISIBLE);
            if (!goods.isBuy()) {
                // Unbought goods are moved to the intro tab.
                mMineTabLayout.getTabAt(0).select();
            }
            mWebView.loadUrl(goods.getSummaryUrl());
            refreshViews();
        }
    }

    private void refreshViews() {
        // Header fields, then the resource list together with its sort state, then the buy and
        // contact bars.
        refreshAll();
        //刷新资源
        refreshResources();
        updateBuyState();
    }

    private void updateBuyState() {
        // Returns while any of the views used below is missing.
        if (goods == null || points == null || mPayContainer == null || mContactContainer == null) {
            return;
        }
        // Bought goods hide the payment bar and clear the price and exchange count texts; unbought
        // goods show the price hint and the getBuyNumFalse count.
        mPayContainer.setVisibility(goods.isBuy() ? View.GONE : View.VISIBLE);
        points.setText(goods.isBuy() ? "" : buildPriceHint());
        exchangeNum.setText(goods.isBuy() ? "" : String.format(getString(com.belrefen.course.R.string.exchange_num), goods.getBuyNumFalse()));

        mContactContainer.setVisibility(
                goods.isBuy()
                        && goods.getSalesmanInfo() != null
                        && goods.getSalesmanInfo().isIntact()
                        ? View.VISIBLE : View.GONE);

    }

    private void loadGoodsFromRequest() {
        // Without a request object, goods stays as it was.
        if (goodsRequest == null) {
            return;
        }
        goods = goodsRequest.getGoods();
    }

    private void updateTeacherName() {
        if (tvTeacherName == null) {
            return;
        }
        tvTeacherName.setText(goods.getTeacherName());
    }

    private void updateTitle() {
        if (tvTitle == null) {
            return;
        }
        tvTitle.setText(goods.getTitle());
    }

    private void updateTeacherPhoto() {
        if (ivTeacherPhoto == null) {
            return;
        }
        // Loads the avatar at 37 by 37 dp, using the default teacher image as placeholder and on
        // error.
        Glide.with(this).load(goods.getTeacherAvatar())
                .override(CommonUtil.dp2px(this, 37), CommonUtil.dp2px(this, 37))
                .placeholder(com.belrefen.course.R.drawable.goods_ic_teacher_photo_default)
                .error(com.belrefen.course.R.drawable.goods_ic_teacher_photo_default).into(ivTeacherPhoto);
    }

    private void updateCourseName() {
        if (tvCourseName == null) {
            return;
        }
        tvCourseName.setText(goods.getTitle());
    }

    private void updateOpenDates() {
        if (tvOpenDates == null) {
            return;
        }
        // A course-times value of -1 selects the template without a class count; any other value
        // is shown as the count.
        if (goods.getCourseTimes() == -1) {
            tvOpenDates.setText(String.format(getString(com.belrefen.course.R.string.course_curricula_time), goods.curriculaTime()));
        } else {
            tvOpenDates.setText(String.format(getString(com.belrefen.course.R.string.course_curricula_time_with_class_count)
                    , goods.curriculaTime(), goods.getCourseTimes()));
        }
    }

    private void refreshAll() {
        // The update methods below check their own views but not goods, so the null check is done
        // once here.
        if (goods == null) {
            return;
        }
        updateTitle();
        updateTeacherName();
        updateTeacherPhoto();
        updateCourseName();
        updateOpenDates();
        updateVerticalThumb();
        updateCoursewareCount();
    }

    private void updateCoursewareCount() {
        if (tvCoursewareTotal == null || tvCoursewareTotalShadow == null) {
            return;
        }
        // This local variable shadows the field, so counting does not change the playlist or the
        // sort state.
        List<ResourceWrapper> resourceWrappers = goods.getProductResources(0);
        if (resourceWrappers == null) {
            return;
        }

        tvCoursewareTotal.setText(String.format(getString(com.belrefen.course.R.string.course_update_tip), resourceWrappers.size()));
        tvCoursewareTotalShadow.setText(String.format(getString(com.belrefen.course.R.string.course_update_tip), goods.getProductResources(0).size()));
    }

    private void initTitleBar() {
        // A status bar taller than 100 px makes the header 224 dp tall; at density 3 that is 672
        // px.
        if (getStatusBarHeight() > 100) {
            ((LinearLayout.LayoutParams) findViewById(com.belrefen.course.R.id.goods_rl_head).getLayoutParams()).height =
                    (int) (224 * AppConfig.density);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        // title bars extend under the translucent status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The bar gets extra height and top padding equal to the status bar height. Example: a
            // 144 px bar with a 72 px status bar becomes 216 px tall, with its content starting 72
            // px down.
            layoutParams.height = (int) getResources().getDimension(com.belrefen.course.R.dimen.gen_height_titlebar) + getStatusBarHeight();
            titleBar.setLayoutParams(layoutParams);
            titleBar.setPadding(0, getStatusBarHeight(), 0, 0);
            // After this block layoutParams belongs to otherTitleBar; on older versions it is
            // still titleBar's. Its height becomes the top margin of the summary and the vertical
            // thumb below.
            layoutParams = (RelativeLayout.LayoutParams) otherTitleBar.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(com.belrefen.course.R.dimen.gen_height_titlebar) + getStatusBarHeight();
            otherTitleBar.setLayoutParams(layoutParams);
            otherTitleBar.setPadding(0, getStatusBarHeight(), 0, 0);
        }
        titleBar.setBackgroundColor(Color.WHITE);
        // The white bar starts fully transparent; the scroll handler raises its alpha.
        titleBar.setAlpha(0);
        ViewUtils.addLeftIconButton(this, titleBar, getResources().getDrawable(com.belrefen.course.R.drawable.icon_back_black)).setOnClickListener(this);
        titleBar.findViewById(com.belrefen.course.R.id.gen_btn_topright).setOnClickListener(this);
        // Priced goods hide the scroll view until onGoodsReady decides what to show.
        if (goods.getPrice() > 0) {
            mScrollView.setVisibility(View.GONE);
        }
        mMineTabLayout.setBigTextSize(17);
        mMineTabLayout.setNormalTextSize(15);
        mMineTabLayout.setFirstPostion(1);
        mMineTabLayout.setTabTitles(TAB_TITLES);
        mMineTabLayout.setTabChangeListener(this);
        mScrollView.setUIListener(this);
        ((RelativeLayout.LayoutParams) summaryGroup.getLayoutParams()).topMargin = layoutParams.height;
        ivVerticalThumb.setCornerRadius(5);
        ((RelativeLayout.LayoutParams) ivVerticalThumb.getLayoutParams()).topMargin = layoutParams.height;
        final FixedRecycleView recyclerView = (FixedRecycleView) findViewById(com.belrefen.course.R.id.gen_empty_data_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data; refreshResources fills it, and item taps come back to
        // this activity.
        resourceAdapter = new ResourceAdapter(null);
        resourceAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(resourceAdapter);
        mPayContainer.setVisibility(View.GONE);
        mContactContainer = (ConstraintLayout) findViewById(com.belrefen.course.R.id.course_credit_already_converted_container);
        mContactContainer.setVisibility(View.GONE);
        // The listener runs on each layout pass until the scroll view has a non-zero height, then
        // removes itself with the method available on the running API level.
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height = mScrollView.getHeight();
                if (height != 0) {
                    // the resource list takes the height of the scroll view once it is laid out
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                    recyclerView.setLayoutParams(params);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Removes a JavaScript interface name from the web view before JavaScript is enabled
        // below.
        mWebView.removeJavascriptInterface("searchBoxJavaBredge_");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDomStorageEnabled(true);

        // Set cache size to 8 mb
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        // The app cache is kept in the app's own cache directory.
        webSettings.setAppCachePath(getCacheDir().getAbsolutePath());

        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
    }

    private void requestGoods() {
        // Any previous request is cancelled first, so goodsRequest only ever holds the newest one.
        // Requires goods to be non-null for its id.
        if (goodsRequest != null) {
            goodsRequest.cancel();
        }
        goodsRequest = new GoodsRequest(this, goods.getGoodsId(), (short) 0x90);
        goodsRequest.start();
    }
}
