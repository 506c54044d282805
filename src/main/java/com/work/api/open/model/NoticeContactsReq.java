/*
 * Carries a phone, a scheduling id and status, and a further id for the notice request.
 * schedulingStatus is a String here, although OpenScheduling reports it as an int, so a caller
 * copying it across must convert it.
 */
package com.work.api.open.model;

/**
 * Request of driver.noticeContacts and driver.noticePhone.
 */
public class NoticeContactsReq extends BaseReq {

    private String phone;
    private String schedulingId;
    private String schedulingStatus;
    private String id;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSchedulingId(String schedulingId) {
        this.schedulingId = schedulingId;
    }

    public void setSchedulingStatus(String schedulingStatus) {
        this.schedulingStatus = schedulingStatus;
    }

    public void setId(String id) {
        this.id = id;
    }
}
