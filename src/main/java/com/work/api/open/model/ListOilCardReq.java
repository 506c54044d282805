package com.work.api.open.model;

/**
 * Request of oilCard.listOilCard.
 */
public class ListOilCardReq extends BaseReq {
}
