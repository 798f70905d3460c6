/*
 * Loads the data for a home screen with four requests started together and keeps the results for
 * the caller to read through getters. load clears the loaded flags and starts the home pages,
 * learn record, banner and icon config requests. Each handled reply marks its slot in flags, and
 * once all four are set the listener gets onAllLoaded. A failed network request goes to
 * onRequestFailed instead and leaves its slot unset. A LiveInfo entry in the home pages starts a
 * further live request that reports separately through onLiveLoaded, and a listener set after load
 * misses callbacks that already ran.
 */
package com.belrefen.home.data.page;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.belrefen.account.model.User;
import com.belrefen.arouter.RouterHelper;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.common.util.RxUtil;
import com.belrefen.common.util.ToastUtil;
import com.belrefen.course.config.CourseUrls;
import com.belrefen.home.api.HomeApi;
import com.belrefen.home.task.LearnRecordTask;
import com.belrefen.home.model.HomeFuncEntra;
import com.belrefen.home.model.HomePagesBean;
import com.belrefen.home.model.LearnLiveBean;
import com.belrefen.home.model.LearnRecordBean;
import com.belrefen.home.widget.banner.BannerBean;
import com.belrefen.http.HttpClientFactory;
import com.belrefen.http.service.FaqHttpService;
import com.belrefen.http.callback.HttpResponseCallback;
import com.belrefen.util.task.RequestListener;
import com.google.gson.Gson;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HomePageLoader {
    /**
     * Used for the version name, toasts and logout.
     */
    private Context context;
    private LifecycleProvider<?> lifecycle;

    /**
     * Held only while the icon config task runs; its callback clears it.
     */
    private LearnRecordTask task;
    private List<HomeFuncEntra> funcEntras;
    private List<BannerBean.DataBean> banners;
    private LearnRecordBean learnRecord;
    private List<HomePagesBean.ListBean> pagesList;
    private LearnLiveBean.LearnLiveData learnLive;
    /**
     * The first home page entry whose type is LiveInfo, or null; resetFlags clears it on each
     * load.
     */
    private HomePagesBean.ListBean liveItem;
    private boolean hasLive;

    // Loaded state of: home pages, learn record, banners, icon config
    private boolean[] flags = {false, false, false, false};
    public interface Callback {
        /**
         * @param code 错误码
         * @param msg  错误信息
         */
        void onRequestFailed(int code, String msg);

        void onBanners(BannerBean bean);

        void onAllLoaded();

        void onExamInfo(String info);

        void onLiveLoaded();
    }

    private Callback listener;

    public HomePageLoader(Context context, LifecycleProvider<?> lifecycle) {
        this.context = context;
        this.lifecycle = lifecycle;
    }

    /**
     * Sets one slot and calls onAllLoaded when all four are set; marking any slot while all four
     * are already set calls onAllLoaded again.
     */
    private void markLoaded(int index){
        flags[index] = true;
        if (flags[0]&&flags[1]&&flags[2]&&flags[3]){
            if (listener != null){
                listener.onAllLoaded();
            }
        }
    }


    /**
     * Also clears the live flags, because the next home pages reply decides them again; the stored
     * lists and records are kept until a new reply replaces them.
     */
    private void resetFlags(){
        flags[0] = false;
        flags[1] = false;
        flags[2] = false;
        flags[3] = false;
        hasLive = false;
        liveItem = null;
    }

    private void loadHomePages(){
        Map<String, String> param = new ArrayMap<>();
        param.put("uri", "v1/junior/home");
        param.put("service", "milano");
        param.put("sid_to", "uid");
        param.put("student_id", User.me().getSheQunStudentId());
        param.put("project_id", User.me().getProjectId());
        param.put("subject_id", User.me().getSubjectId());
        param.put("version", CommonUtil.getVersionName(context));
        HttpClientFactory.getInstance().create(HomeApi.class)
            .request(CourseUrls.HOME_PAGES_URL, param)
            .compose(RxUtil.bindLifecycle(lifecycle))
            .subscribe(new HttpResponseCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    super.onFailure(code, msg);
                    if (listener != null){
                        listener.onRequestFailed(code, msg);
                    }
                }
                @Override
                protected void onSuccess(Object o) {
                    handleHomePages((HomePagesBean) o);
                }

                protected void handleHomePages(HomePagesBean datas) {
                    if (datas!=null){
                        if (listener != null){
                            // Exam info is reported before the list check, so it arrives even when
                            // the list is empty.
                            listener.onExamInfo(datas.examInfo);
                        }
                        // An empty or missing list keeps the previous pagesList and skips the live
                        // search, yet slot 0 is still marked; a null bean marks nothing.
                        if (datas.getList() != null && datas.getList().size()>0){
                            pagesList = datas.getList();

                            for (HomePagesBean.ListBean listBean : pagesList) {
                                // The break keeps only the first LiveInfo entry.
                                if (listBean.getType() != null && listBean.getType().equals("LiveInfo")){
                                    hasLive = true;
                                    liveItem = listBean;
                                    break;
                                }
                            }

                            if (hasLive){
                                loadLive();
                            }
                        }
                        markLoaded(0);
                    }
                }
            });
    }

    private void loadLearnRecord(){
        Map<String, String> param = new HashMap<>();
        param.put("student_id", User.me().getSheQunStudentId());
        param.put("project_id", User.me().getProjectId());
        param.put("apidea_session_id", User.me().getSessionId());
        param.put("source", "33");

        // Uses the API host as base url, and the reply arrives as a raw body that is parsed by
        // hand below.
        HttpClientFactory.getInstance().withBaseUrl(ApiConfig.getApiHost())
            .create(HomeApi.class)
            .getLearnRecord(param)
            .compose(RxUtil.bindLifecycle(lifecycle))
            .subscribe(new HttpResponseCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    super.onFailure(code, msg);
                    if (listener != null){
                        listener.onRequestFailed(code, msg);
                    }
                }

                @Override
                protected void onSuccess(Object o) {
                    handleLearnRecord((ResponseBody) o);
                }

                protected void handleLearnRecord(ResponseBody body) {
                    try {
                        JSONObject ob = new JSONObject(body.string());
                        // A non-object "data" means the session is invalid: show the message and log out
                        if (!(new JSONTokener(ob.optString("data")).nextValue() instanceof JSONObject)){
                            ToastUtil toast = new ToastUtil(context);
                            // getString throws if message is missing, which lands in the catch
                            // below, so no toast, navigation or logout happens in that case.
                            String msg = ob.getString("message");
                            toast.show(msg);
                            RouterHelper.navigateToLogin();
                            User.me().logout(context);
                            return;
                        }
                        ob = ob.getJSONObject("data");
                        if (ob != null){
                            learnRecord = new LearnRecordBean(ob);
                        }
                        markLoaded(1);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        // Read and parse errors go through this callback's own onFailure, reaching
                        // onRequestFailed with NETWORK_ERROR and leaving slot 1 unset.
                        onFailure(NETWORK_ERROR, e.getMessage());
                    }
                }
            });
    }

    private void loadConfigTask() {
        // Slot 3 is marked whenever the task reports back, whatever its id, so the icon config
        // never holds back onAllLoaded; funcEntras is read before task is cleared.
        task = new LearnRecordTask(new RequestListener() {
            @Override
            public void onTaskBack(short id) {
                if (task != null) {
                    funcEntras = task.getFuncEntras();
                }
                markLoaded(3);
                task = null;
            }
        }, "CONFIG_FOR_PRIMARY_ICON_ROUTE");
        task.start();
    }


    public void load(){
        resetFlags();
        loadHomePages();
        loadLearnRecord();
        // An empty id list sends the banner reply to the banners field and slot 2 rather than to
        // onBanners.
        loadBanners("");
        loadConfigTask();
    }


    public void setListener(Callback listener) {
        this.listener = listener;
    }



    /**
     * Serves two uses. With paIds "33-", the bean goes straight to onBanners without being stored
     * or marking anything. Any other value stores the bean's data in banners and marks slot 2.
     */
    public void loadBanners(final String paIds){
        Map<String, String> map = new ArrayMap<>();
        map.put("pa_ids", paIds);
        map.put("project_id", User.me().getProjectId());
        map.put("subject_id", User.me().getSubjectId());
        ApiConfig.appendSign(map);
        HttpClientFactory.getInstance().create(HomeApi.class, ApiConfig.getBannerHost())
            .getBanners(map).compose(RxUtil.bindLifecycle(lifecycle))
            .subscribe(new HttpResponseCallback() {
                @Override
                public void onFailure(int code, String msg) {
                    super.onFailure(code, msg);
                    if (listener != null){
                        listener.onRequestFailed(code, msg);
                    }
                }

                @Override
                protected void onSuccess(Object o) {
                    BannerBean bean = (BannerBean) o;
                    handleBanners(bean);
                }

                protected void handleBanners(BannerBean bean) {
                    if ("33-".equals(paIds)){
                        if (listener != null){
                            listener.onBanners(bean);
                        }
                    }else {
                        banners = bean.getData();
                        markLoaded(2);
                    }
                }

            });
    }

    /**
     * Clears learnLive before asking for recent live entries, so getLearnLive returns null until
     * the reply arrives. onLiveLoaded fires after any reply that reaches onSuccess, with learnLive
     * null when the body cannot be read or has no data. There is no onFailure override here, so a
     * failed request never calls onLiveLoaded.
     */
    public void loadLive(){
        learnLive = null;
        Map<String, String> map = new HashMap<>();
        map.put("student_id", User.me().getSheQunStudentId());
        map.put("project_id", User.me().getProjectId());
        map.put("type", "recent");
        String url = ApiConfig.getApiHost() + "v1/live/list";
        HttpClientFactory.getInstance()
                .create(FaqHttpService.class)
                .request(url, map)
                .compose(RxUtil.bindLifecycle(lifecycle))
                .subscribe(new HttpResponseCallback() {
                    @Override
                    protected void onSuccess(Object o) {
                        handleLive((ResponseBody) o);
                    }

                    protected void handleLive(ResponseBody body) {
                        try {
                            byte[] bytes = body.bytes();
                            // new String without a charset decodes with the platform default
                            // charset.
                            String json = new String(bytes);
                            Gson gson = new Gson();
                              LearnLiveBean liveBean = gson.fromJson(json, LearnLiveBean.class);
                                if (liveBean !=null &&liveBean.data!=null) {
                                    learnLive = liveBean.data;
                                } else {
                                    learnLive=null;
                                }
                            } catch (Exception e) {
                            learnLive=null;
                        }
                        if (listener != null){
                            listener.onLiveLoaded();
                        }
                    }
                });
    }

    /**
     * The getters return whatever the last reply stored; values may be null before the first reply
     * or left over from an earlier load.
     */
    public List<BannerBean.DataBean> getBanners() {
        return banners;
    }

    public LearnRecordBean getLearnRecord() {
        return learnRecord;
    }

    public List<HomePagesBean.ListBean> getPagesList() {
        return pagesList;
    }

    public LearnLiveBean.LearnLiveData getLearnLive() {
        return learnLive;
    }

    public HomePagesBean.ListBean getLiveItem() {
        return liveItem;
    }

    public List<HomeFuncEntra> getFuncEntras() {
        return funcEntras;
    }
}
