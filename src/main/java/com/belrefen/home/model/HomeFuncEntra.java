/*
 * Home feature entry that LearnRecordTask parses with Gson from func_entras.
 */
package com.belrefen.home.model;

/**
 * 首页功能区入口
 */
public class HomeFuncEntra {
    public String img;
    public String key;
    public String route;
}
