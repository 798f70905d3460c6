/*
 * Takes a route URL through ARouter injection and dispatches on its host. Each handler then starts
 * another ARouter page, opens a web page or records a pending tab. The activity finishes at once
 * without showing any UI. Each handler reads the URL's path and query parameters, and does nothing
 * when the path is unknown or a required parameter is missing or not numeric.
 */
package com.ixberix.tiku.kjzc;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belrefen.account.model.User;
import com.belrefen.arouter.RouterHelper;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.home.fragment.StoreFragment;
import com.belrefen.util.QaNavigator;

/**
 * 页面功能: 用户中心的路由跳转 </br>
 */
@Route(path = "/router/")
public class MineRouterActivity extends Activity {

    /**
     * Filled from the "url" extra by the inject call in onCreate. It holds the whole route URL,
     * and its host picks the handler in dispatchRoute.
     */
    @Autowired(name = "url")
    String url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before dispatchRoute, otherwise url is still null and every route is
        // skipped.
        ARouter.getInstance().inject(this);    // ARouter注入
        dispatchRoute();
        // The activity only forwards, so it closes right after dispatch; any page it opens has
        // already been started.
        finish();
    }

    private void dispatchRoute() {
        // Routes with no url or with a URL that has no host are dropped without any feedback.
        if (CommonUtil.isEmpty(url)) return;
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null) return;
        // 底部标签页
        if ("tabbar".equals(host)) {
            routeTabbar(uri);
            return;
        }
        // 题库
        if ("/tiku/".contains(host)) {
            routeTiku(uri);
            return;
        }
        // 公用跳转
        if ("common".equals(host)) {
            routeCommon(uri);
            return;
        }
        // 商品
        if ("column".equals(host)) {
            routeGoods(uri);
            return;
        }
        // 学习
        if ("study".equals(host)) {
            routeStudy(uri);
        }
    }

    private void routeStudy(Uri uri) {
        Postcard postcard;
        if ("/home/index".equals(uri.getPath())) {
            String pageName = uri.getQueryParameter("page");
            // Only page=tiku leads anywhere here. For example, host study, path /home/index and
            // page=pdf opens nothing.
            if (!"tiku".equals(pageName)) return;
            postcard = ARouter.getInstance().build("/study/home/index")
                    .withInt("from", 1);
        } else if ("/course/detail/".equals(uri.getPath())) {
            // The course detail page receives the full original url, not just its path, so it can
            // read its own parameters.
            postcard = ARouter.getInstance().build("/study/course/detail/").withString("url", url);
        } else if ("/course/list".equals(uri.getPath())) {
            String goodsId = uri.getQueryParameter("goods_id");
            // A missing goods_id becomes "0", so /course/list with no parameters opens the list
            // with goods_id 0. A non-numeric value stops the route.
            goodsId = goodsId == null ? "0" : goodsId;
            if (!CommonUtil.isNumeric(goodsId)) return;
            postcard = ARouter.getInstance().build("/course/list").withLong("goods_id", Long.parseLong(goodsId));
        } else {
            return;
        }
        postcard.navigation();
    }

    private void routeTiku(Uri uri) {

    }

    /**
     * 切换到学习标签页
     */
    private void routeTabbar(Uri uri) {
        // Only the /study/ path is handled. page=tiku sets StoreFragment's pending tab to 1,
        // page=pdf sets it to 2, and any other or missing page sets it to 0. The main screen is
        // then told to show tab 1.
        if ("/study/".equals(uri.getPath())) {
            String pageName = uri.getQueryParameter("page");
            if ("tiku".equals(pageName))
                StoreFragment.pendingTab = 1;
            else
                StoreFragment.pendingTab = "pdf".equals(pageName) ? 2 : 0;
            MainActivity.setPendingTab(1);
        }
    }

    private void routeGoods(Uri uri) {
        try {
            Postcard postcard;
            if ("/goods/list".equals(uri.getPath())) {
                String goodsId = uri.getQueryParameter("id");
                // A missing or non-numeric id makes Long.parseLong throw. The catch below only
                // logs it, so no page opens.
                postcard = ARouter.getInstance().build("/column/goods/list")
                        .withLong("id", Long.parseLong(goodsId))
                        .withShort("KEY", (short) 33);
            } else if ("/goods/detail".equals(uri.getPath())) {
                String goodsId = uri.getQueryParameter("id");
                postcard = ARouter.getInstance().build("/column/goods/detail")
                        .withLong("goods_id", Long.parseLong(goodsId))
                        .withShort("KEY", (short) 24);
            } else {
                return;
            }
            postcard.navigation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void routeCommon(Uri uri) {
        // The Q&A index is matched exactly and handled before the null-path check, since equals
        // tolerates a null path.
        if ("/qa/index".equals(uri.getPath())) {
            QaNavigator.openQaIndex();
            return;
        }
        String path = uri.getPath();
        if (path == null) return;
        if (path.contains("/h5")) {
            String h5Url = uri.getQueryParameter("url");
            if (CommonUtil.isEmpty(h5Url)) return;
            // When the target URL already contains student_flag or isLogin, the current user's
            // community student id is appended after an "&". For example, a url ending in
            // ?isLogin=1 becomes ?isLogin=1&student_flag=<id>. Other URLs open unchanged.
            RouterHelper.openWebPage(h5Url.contains("student_flag") || h5Url.contains("isLogin") ? h5Url + "&student_flag=" + User.me().getSheQunStudentId() : h5Url);
        } else if (path.contains("exam_point/index")) {
            String id = uri.getQueryParameter("id");
            if (!CommonUtil.isNumeric(id)) return;
            // The numeric id is passed as a long, together with page key 181, to the /tiku/ route.
            ARouter.getInstance().build("/tiku/")
                    .withShort("KEY", (short) 181)
                    .withLong("id", Long.parseLong(id))
                    .navigation();
        }
    }
}
