/*
 * Carries a task id, task type and goods status, a keyword, and offset and length for paging the
 * goods of a task. taskType is an int while goodsStatus is a String. Ints that were never set read
 * 0, and strings that were never set stay null.
 */
package com.work.api.open.model;

/**
 * Request of goods.listGoodsByTask.
 */
public class ListGoodsByTaskReq extends BaseReq {

    private String taskId;
    private String keyword;
    private int length;
    private int offset;
    private int taskType;
    private String goodsStatus;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setGoodsStatus(String goodsStatus) {
        this.goodsStatus = goodsStatus;
    }
}
