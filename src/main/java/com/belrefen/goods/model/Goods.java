/*
 * Holds goods detail as sent by the server and mapped by Gson through the SerializedName keys,
 * with 0/1 integer flags exposed as booleans. It moves between screens as a Parcelable whose
 * parcel holds one string: the whole object serialized to JSON, which CREATOR parses back. Every
 * field, including nested share, salesman and product data, therefore survives without per-field
 * parcel code. Products are read by index, and their resources are read through
 * getProductResources.
 */
package com.belrefen.goods.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 商品（课程）：价格、购买状态、介绍页、老师、分享与顾问信息、产品及其资源
 */
public class Goods implements Parcelable {
    private long id;
    private String title;
    private double price;
    @SerializedName("show_price")
    private double showPrice;
    @SerializedName("is_point_buy")
    private int pointBuy;
    @SerializedName("point_price")
    private double pointPrice;
    @SerializedName("buy_num")
    private int buyNum;
    @SerializedName("is_buy")
    private int buy;
    @SerializedName("summary_url")
    private String summaryUrl;
    @SerializedName("teacher_name")
    private String teacherName;
    @SerializedName("teacher_avatar")
    private String teacherAvatar;
    @SerializedName("vertical_img")
    private String verticalImg;
    @SerializedName("course_times")
    private int courseTimes = -1;
    @SerializedName("curricula_time")
    private String curriculaTime;
    @SerializedName("subject_id")
    private int subjectId;
    @SerializedName("share_info")
    private ShareInfo shareInfo;
    @SerializedName("salesman_info")
    private SalesmanInfo salesmanInfo;
    private List<ProductInfo> products;

    public Goods(long goodsId) {
        id = goodsId;
    }

    public long getGoodsId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public double getPrice() {
        return price;
    }

    public double getShowPrice() {
        return showPrice;
    }

    /**
     * Only the value 1 counts as point buy; 0 or any other value gives false.
     */
    public boolean isPointBuy() {
        return pointBuy == 1;
    }

    public double getPointPrice() {
        return pointPrice;
    }

    public int getBuyNumFalse() {
        return buyNum;
    }

    public boolean isBuy() {
        return buy == 1;
    }

    public String getSummaryUrl() {
        return summaryUrl;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherAvatar() {
        return teacherAvatar;
    }

    public String getVerticalImg() {
        return verticalImg;
    }

    public int getCourseTimes() {
        return courseTimes;
    }

    public String curriculaTime() {
        return curriculaTime;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public SalesmanInfo getSalesmanInfo() {
        return salesmanInfo;
    }

    public ProductInfo getProductInfo(int index) {
        // Returns null when the product list is absent or the index is at or past its size. For
        // example, with two products, index 2 gives null.
        return products == null || index >= products.size() ? null : products.get(index);
    }

    /** 第 index 个产品的资源（无此产品时为 null） */
    public List<ResourceWrapper> getProductResources(int index) {
        // Also returns null when the product exists but has no resources list, so null alone does
        // not tell the two cases apart.
        ProductInfo info = getProductInfo(index);
        return info == null ? null : info.getResources();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes in as one JSON string. writeToParcel and createFromParcel must
        // stay symmetric, and any field Gson can map is carried along.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Goods> CREATOR = new Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel in) {
            // Rebuilds the object from the single JSON string written above.
            return new Gson().fromJson(in.readString(), Goods.class);
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };
}
