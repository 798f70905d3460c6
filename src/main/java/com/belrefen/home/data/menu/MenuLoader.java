/*
 * Requests the icon endpoint for the current user's project and parses the reply into study menus
 * and bottom tabs. buildParams sets the url and parameters before sending, and parseData fills the
 * two lists. The getters expose those lists to the listener once the task reports back.
 * getResponseKeys tells the base request where to find the status and data in the reply.
 */
package com.belrefen.home.data.menu;

import android.support.v4.util.ArrayMap;

import com.belrefen.account.model.User;
import com.belrefen.common.config.ApiConfig;
import com.belrefen.common.util.CommonUtil;
import com.belrefen.common.framework.BaseRequest;
import com.belrefen.home.model.BottomMenu;
import com.belrefen.home.model.BottomMenuTab;
import com.belrefen.home.model.HomeMenu;
import com.belrefen.util.task.RequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuLoader extends BaseRequest {
    private List<HomeMenu> homeMenus;
    private List<BottomMenuTab> bottomTabs;
    public MenuLoader(RequestListener r) {
        super(r);
        // Task id 1 is what MenuController checks in onTaskBack to recognise this request.
        setTaskId(1);
    }

    @Override
    protected Map<String, String> buildParams() {
        url = ApiConfig.getConfigHost() + "icon";
        Map<String, String> params = new ArrayMap<>();
        params.put("project_id", User.me().getProjectId());
        ApiConfig.appendMethod(params, "getList");
        return params;
    }

    @Override
    protected void parseData(String str) throws JSONException {
        // An empty body leaves both lists null.
        if (CommonUtil.isEmpty(str)){
            return;
        }
        JSONObject object = new JSONObject(str);
        JSONArray array = object.optJSONArray("study_menu");
        // A missing or empty study_menu array leaves homeMenus null rather than empty; items that
        // are not objects are skipped, so the list can be shorter than the array.
        if (array != null &&array.length()>0) {
            homeMenus = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null){
                    homeMenus.add(new HomeMenu(item));
                }
            }

        }
        JSONArray array1 = object.optJSONArray("bottom_menu");
        BottomMenu bottomMenu = new BottomMenu(array1);
        bottomTabs = bottomMenu.getTabs();
    }


    public List<HomeMenu> getHomeMenus() {
        return homeMenus;
    }

    public List<BottomMenuTab> getBottomTabs() {
        return bottomTabs;
    }

    // Maps the standard response keys to the keys this endpoint uses
    @Override
    protected Map<String, String> getResponseKeys() {
        Map<String, String> map = new ArrayMap<>();
        map.put("message", "");
        map.put("code", "status");
        map.put("data", "data");
        return map;
    }
}
