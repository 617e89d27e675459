/*
 * Maps a JSON request body whose keys match the field names one for one. Deserialization goes
 * through the implicit no-arg constructor, so keys missing from the JSON keep the initial values
 * set here.
 */
package com.vivo.renmevex.common.netty.bean;

import com.google.gson.annotations.SerializedName;

/**
 * http请求包的body的bean
 */

public class HttpRequestBody {
    @SerializedName("type")
    private String type;
    @SerializedName("data")
    private String data;
    /**
     * sortCondition and groupBy start at 0, and pageIndex and pageNumber also default to 0, so a
     * missing key reads the same as an explicit 0.
     */
    @SerializedName("sortCondition")
    private int sortCondition =0;
    @SerializedName("category")
    private String category;
    @SerializedName("groupBy")
    private int groupBy = 0;
    /**
     * searchKey and searchCondition start non-null, unlike type, data and category, which stay
     * null when absent. An explicit JSON null still sets the field to null.
     */
    @SerializedName("searchKey")
    private String searchKey = "";
    @SerializedName("searchCondition")
    private String searchCondition = "";
    /**
     * pageIndex and pageNumber come in through JSON or setters, but toString does not print them.
     */
    @SerializedName("pageIndex")
    private int pageIndex;
    @SerializedName("pageNumber")
    private int pageNumber;

    public String getCategory() {
        return category;
    }

    public String getData() {
        return data;
    }

    public int getGroupBy() {
        return groupBy;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public String getSearchCondition() {
        return searchCondition;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public int getSortCondition() {
        return sortCondition;
    }

    public String getType() {
        return type;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setGroupBy(int groupBy) {
        this.groupBy = groupBy;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setSearchCondition(String searchCondition) {
        this.searchCondition = searchCondition;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setSortCondition(int sortCondition) {
        this.sortCondition = sortCondition;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Prints seven of the nine fields, with strings in single quotes, for example searchKey=''
        // when left at its initial value.
        return "HttpRequestBody{" +
                "type='" + type + '\'' +
                ", data='" + data + '\'' +
                ", sortCondition=" + sortCondition +
                ", category='" + category + '\'' +
                ", groupBy=" + groupBy +
                ", searchKey='" + searchKey + '\'' +
                ", searchCondition='" + searchCondition + '\'' +
                '}';
    }
}
