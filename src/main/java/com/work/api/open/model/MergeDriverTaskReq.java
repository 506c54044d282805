/*
 * Carries the goods ids to merge into one driver task, plus a remark and an extend string.
 * goodsIds is a single string, so the caller does the joining; nothing here splits, checks or
 * removes duplicates.
 */
package com.work.api.open.model;

/**
 * Request of goodsTask.mergeDriverTask: goods ids joined by commas.
 */
public class MergeDriverTaskReq extends BaseReq {

    private String goodsIds;
    private String driverTaskId;
    private String remark;
    private String extend;

    public void setGoodsIds(String goodsIds) {
        this.goodsIds = goodsIds;
    }

    public void setDriverTaskId(String driverTaskId) {
        this.driverTaskId = driverTaskId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
