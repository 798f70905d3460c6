/*
 * Runs one menu request at a time and forwards its outcome to a callback. start cancels any loader
 * still running, stores the listener and flag, and starts a new MenuLoader with this object as its
 * listener. onTaskBack then reports either the menus and bottom tabs or an error message. It
 * clears both loader and callback, so later results for task 1 are ignored until start runs again.
 */
package com.belrefen.home.data.menu;

import com.belrefen.common.framework.BaseRequest;
import com.belrefen.home.model.HomeMenu;
import com.belrefen.util.task.RequestListener;

import java.util.ArrayList;
import java.util.List;

public class MenuController implements RequestListener {
    private MenuLoader loader;
    private MenuCallback callback;
    /**
     * Passed back unchanged as the last argument of every onMenus call.
     */
    private boolean flag;
    public void start(MenuCallback listener, boolean un){
        this.callback = listener;
        this.flag = un;
        if (loader != null){
            loader.cancel();
        }
        loader = new MenuLoader(this);
        loader.start();
    }


    @Override
    public void onTaskBack(short id) {
        // Both the task id and the result code are read from the one short; only task 1, the id
        // MenuLoader sets, is handled.
        short cmd = BaseRequest.getTaskId(id);
        short code = BaseRequest.getResultCode(id);
        if (cmd == 1) {
            MenuLoader loader = this.loader;
            if (loader == null) {
                return;
            }
            // A nonzero code is a failure: only onMenus is called, with null menus and the
            // loader's error message, and bottom tabs are not reported.
            if (code != 0) {
                if (callback != null) {
                    callback.onMenus(null,this.loader.errorMessage, flag);
                }
            }else {
                if (callback != null) {
                    List<HomeMenu> menus = loader.getHomeMenus();
                    if (menus!=null&&menus.size()>0){
                        // Always hand over exactly four entries, padding with empty menus
                        List<HomeMenu> data = new ArrayList<>();
                        for (int i = 0; i <4; i++) {
                            data.add(menus.size()>i?menus.get(i):new HomeMenu());
                        }
                        callback.onMenus(data,null, flag);
                    }else {
                        callback.onMenus(null,null, flag);
                    }
                    callback.onBottomMenu(loader.getBottomTabs());
                }
            }
            this.loader = null;
            callback = null;
        }

    }
}
