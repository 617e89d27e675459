/*
 * Combines two groups of fields. Five result counters are filled only by the constructor and have
 * no getters here. The request fields list, bucketId, keyID, pageIndex and pageNumber have getters
 * and setters but are not constructor arguments.
 */
package com.vivo.renmevex.common.netty.bean;

import java.util.List;

public class FileRequestInfoBean {
    private List<String> list;
    private List<String> bucketId;
    private String keyID;
    private int pageIndex;
    private int pageNumber;
    private int total;//总数量
    private int successTotal;//成功传输数量
    private int successFolderTotal;//成功文件夹数量
    private int successFileTotal;//成功文件数量
    private int failType;//失败类型

    /**
     * This is the only constructor. It sets the five counters and leaves list, bucketId and keyID
     * null and both page fields 0 until setters run.
     */
    public FileRequestInfoBean(int total,int successTotal,int successFolderTotal,int successFileTotal,int failType){
        this.total=total;
        this.successTotal=successTotal;
        this.successFolderTotal=successFolderTotal;
        this.successFileTotal=successFileTotal;
        this.failType=failType;
    }
    public List<String> getBucketId() {
        return bucketId;
    }
    public String getKeyID() {
        return keyID;
    }
    public List<String> getList() {
        return list;
    }
    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setBucketId(List<String> bucketId) {
        this.bucketId = bucketId;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    @Override
    public String toString() {
        // Prints only list and bucketId, for example FileRequestInfoBean{list=[a, b],
        // bucketId=null}. The counters and page fields are not shown.
        return "FileRequestInfoBean{" +
                "list=" + list +
                ", bucketId=" + bucketId +
                '}';
    }
}
