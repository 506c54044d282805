/*
 * Exposes each server operation as one method on a single lazily created instance. Every method
 * hands an inherited request call a dotted operation name, a request model (the caller's or one
 * built here), a freshly constructed response object of the type the reply should fill, and the
 * caller's listener. Nearly every operation goes through requestGet; two use requestPost and one
 * uses requestDownFile. Several operations share request or response types, so only the operation
 * string tells them apart. No state is held besides the instance itself.
 */
package com.work.api.open;

import com.http.network.listener.OnResultDataListener;
import com.work.api.open.model.AddExpenseReq;
import com.work.api.open.model.AddLeaveReq;
import com.work.api.open.model.AddMaintenanceReq;
import com.work.api.open.model.AddWorkDetailReq;
import com.work.api.open.model.AppLoginReq;
import com.work.api.open.model.AppLoginResp;
import com.work.api.open.model.BaseReq;
import com.work.api.open.model.BaseResp;
import com.work.api.open.model.CountGrabReq;
import com.work.api.open.model.CountGrabResp;
import com.work.api.open.model.CountMsgReq;
import com.work.api.open.model.CountMsgResp;
import com.work.api.open.model.DownFileReq;
import com.work.api.open.model.DownFileResp;
import com.work.api.open.model.ExpenseByUserReq;
import com.work.api.open.model.ExpenseByUserResp;
import com.work.api.open.model.GetApprovalReq;
import com.work.api.open.model.GetApprovalResp;
import com.work.api.open.model.GetExpenseFromIdReq;
import com.work.api.open.model.GetExpenseFromIdResp;
import com.work.api.open.model.GetGoodsFromCodeReq;
import com.work.api.open.model.GetGoodsFromCodeResp;
import com.work.api.open.model.GetImageConfigResp;
import com.work.api.open.model.GetLatestAppReq;
import com.work.api.open.model.GetLatestAppResp;
import com.work.api.open.model.GetLeaveByUserReq;
import com.work.api.open.model.GetLeaveByUserResp;
import com.work.api.open.model.GetLeaveFromIdReq;
import com.work.api.open.model.GetLeaveFromIdResp;
import com.work.api.open.model.GetMaintenanceByCreatorReq;
import com.work.api.open.model.GetMaintenanceByCreatorResp;
import com.work.api.open.model.GetMaintenanceFromIdReq;
import com.work.api.open.model.GetMaintenanceFromIdResp;
import com.work.api.open.model.GetMessageFromIdReq;
import com.work.api.open.model.GetMessageFromIdResp;
import com.work.api.open.model.GetPhoneXReq;
import com.work.api.open.model.GetPhoneXResp;
import com.work.api.open.model.GetSchedulingFromIdReq;
import com.work.api.open.model.GetSchedulingFromIdResp;
import com.work.api.open.model.GetSchedulingsReq;
import com.work.api.open.model.GetSchedulingsResp;
import com.work.api.open.model.GetSmsCodeReq;
import com.work.api.open.model.GetSmsCodeResp;
import com.work.api.open.model.GoodsReq;
import com.work.api.open.model.GrabSchedulingReq;
import com.work.api.open.model.ListBroadcastReq;
import com.work.api.open.model.ListBroadcastResp;
import com.work.api.open.model.ListByGroupSchIdReq;
import com.work.api.open.model.ListCustomizeReq;
import com.work.api.open.model.ListCustomizeResp;
import com.work.api.open.model.ListExpenseTypeReq;
import com.work.api.open.model.ListExpenseTypeResp;
import com.work.api.open.model.ListGoodsByTaskReq;
import com.work.api.open.model.ListGoodsByTaskResp;
import com.work.api.open.model.ListGoodsFromCodeResp;
import com.work.api.open.model.ListGoodsTaskResp;
import com.work.api.open.model.ListGrabReq;
import com.work.api.open.model.ListGrabResp;
import com.work.api.open.model.ListLeaveTypeReq;
import com.work.api.open.model.ListLeaveTypeResp;
import com.work.api.open.model.ListManagerReq;
import com.work.api.open.model.ListManagerResp;
import com.work.api.open.model.ListMessageReq;
import com.work.api.open.model.ListMessageResp;
import com.work.api.open.model.ListOilCardReq;
import com.work.api.open.model.ListOilCardResp;
import com.work.api.open.model.ListStopReq;
import com.work.api.open.model.ListStopResp;
import com.work.api.open.model.ListVehicleReq;
import com.work.api.open.model.ListVehicleResp;
import com.work.api.open.model.ListWorkDetailReq;
import com.work.api.open.model.ListWorkDetailResp;
import com.work.api.open.model.ListWorkTimeReq;
import com.work.api.open.model.ListWorkTimeResp;
import com.work.api.open.model.MaintenanceRepairsWorksReq;
import com.work.api.open.model.MaintenanceRepairsWorksResp;
import com.work.api.open.model.MergeDriverTaskReq;
import com.work.api.open.model.NoticeContactsReq;
import com.work.api.open.model.ProfileReq;
import com.work.api.open.model.ProfileResp;
import com.work.api.open.model.ReadMessageReq;
import com.work.api.open.model.StartSchedulingReq;
import com.work.api.open.model.UpdateSchedulingReq;
import com.work.api.open.model.UpdateSchedulingStatusReq;
import com.work.api.open.model.UpdateTokenResp;

public class Cheoa extends ApiClient {
    /**
     * Created on the first getSession call and returned unchanged on every later call.
     */
    private static Cheoa INSTANCE;

    public static Cheoa getSession() {
        if (INSTANCE == null) {
            INSTANCE = new Cheoa();
        }
        return INSTANCE;
    }

    //获取短信验证码
    public void getSmsCode(GetSmsCodeReq model, OnResultDataListener listener) {
        // A new response object is built per call, so two calls never hand requestGet the same
        // instance.
        requestGet("user.getSmsCode", model, new GetSmsCodeResp(), listener);
    }

    //登录
    public void appLogin(AppLoginReq model, OnResultDataListener listener) {
        // Same pattern as getSmsCode, with AppLoginResp as the type the reply is meant to fill.
        requestGet("user.appLogin", model, new AppLoginResp(), listener);
    }

    //获取消息数量
    public void countMsg(CountMsgReq model, OnResultDataListener  listener){
        requestGet("message.countMsg", model, new CountMsgResp(), listener);
    }

    //更新token
    public void updateToken(OnResultDataListener listener) {
        // Takes no model from the caller and sends a newly constructed BaseReq.
        requestGet("user.updateToken", new BaseReq(), new UpdateTokenResp(), listener);
    }

    //消息列表
    public void listMessage(ListMessageReq model, OnResultDataListener  listener){
        // The caller's ListMessageReq is passed as is; nothing is added to it here.
        requestGet("message.listMessage", model, new ListMessageResp(), listener);
    }

    //已读消息
    public void readMessages(ReadMessageReq model, OnResultDataListener  listener, Object... object){
        // Reply type is plain BaseResp, and any extra objects are forwarded untouched as the final
        // argument of requestGet.
        requestGet("message.readMessages", model, new BaseResp(), listener,object);
    }

    //消息详情
    public void getMessageFromId(GetMessageFromIdReq model, OnResultDataListener  listener){
        requestGet("message.getMessageFromId", model, new GetMessageFromIdResp(), listener);
    }

    //新增费用审批单
    public void addExpense(AddExpenseReq model, OnResultDataListener listener) {
        // Creation goes to the approval prefix, while the expense list and detail calls use the
        // expense prefix; it is sent by GET, unlike addMaintenance.
        requestGet("approval.addExpense", model, new BaseResp(), listener);
    }

    //排班任务
    public void getSchedulings(GetSchedulingsReq model, OnResultDataListener listener) {
        // GetSchedulingsReq is also the request type for listGoodsTask and listGoodsByDriver, and
        // listGoodsByDriver also fills GetSchedulingsResp.
        requestGet("driver.getSchedulings", model, new GetSchedulingsResp(), listener);
    }

    //抢单任务数量
    public void countGrab(CountGrabReq model, OnResultDataListener listener) {
        requestGet("driver.countGrab", new CountGrabReq(), new CountGrabResp(), listener);
    }

    //抢单任务
    public void listGrab(ListGrabReq model, OnResultDataListener listener) {
        // ListGrabResp is also the reply type for listByGroupSchId.
        requestGet("driver.listGrab", model, new ListGrabResp(), listener);
    }

    //任务详情
    public void getSchedulingFromId(GetSchedulingFromIdReq model, OnResultDataListener listener) {
        // Detail lookup uses the scheduling prefix, not the driver prefix of the other task calls.
        requestGet("scheduling.getSchedulingFromId", model, new GetSchedulingFromIdResp(), listener);
    }

    //图片配置
    public void getImageConfig(OnResultDataListener listener, Object... object) {
        // No caller model; a new BaseReq is sent and extra objects are forwarded as in
        // readMessages.
        requestGet("operation.getImageConfig", new BaseReq(), new GetImageConfigResp(), listener, object);
    }

    //改变任务状态
    public void updateSchedulingStatus(UpdateSchedulingStatusReq model, OnResultDataListener listener) {
        // The same UpdateSchedulingStatusReq type also serves updateTaskStatusByDriver and
        // updateStatus; only the operation string, under the driver, goodsTask or goods prefix,
        // picks which status is changed.
        requestGet("driver.updateSchedulingStatus", model, new BaseResp(), listener);
    }

    //改变组合任务状态
    public void updateTaskStatusByDriver(UpdateSchedulingStatusReq model, OnResultDataListener listener) {
        requestGet("goodsTask.updateTaskStatusByDriver", model, new BaseResp(), listener);
    }

    //出发
    public void startScheduling(StartSchedulingReq model, OnResultDataListener listener) {
        // Reply carries no data beyond BaseResp.
        requestGet("driver.startScheduling", model, new BaseResp(), listener);
    }

    //抢单
    public void grabScheduling(GrabSchedulingReq model, OnResultDataListener listener) {
        // Reply carries no data beyond BaseResp.
        requestGet("driver.grabScheduling", model, new BaseResp(), listener);
    }

    //费用单列表
    public void getExpenseByUser(ExpenseByUserReq model, OnResultDataListener listener) {
        requestGet("expense.getExpenseByUser", model, new ExpenseByUserResp(), listener);
    }

    //下载文件
    public void downFile(DownFileReq model, OnResultDataListener listener) {
        // The only operation sent without an operation name; the model and a new DownFileResp go
        // to requestDownFile instead.
        requestDownFile(model,new DownFileResp(), listener);
    }

    //更新排班
    public void updateScheduling(UpdateSchedulingReq model, OnResultDataListener listener) {
        requestGet("driver.updateScheduling", model, new BaseResp(), listener);
    }

    //个人信息
    public void profile(ProfileReq model, OnResultDataListener listener) {
        // ProfileReq and ProfileResp are shared with goodsProfile, which differs only in using the
        // goods prefix.
        requestGet("driver.profile", model, new ProfileResp(), listener);
    }

    //费用单类型
    public void listExpenseType(ListExpenseTypeReq model, OnResultDataListener listener) {
        requestGet("expenseType.listExpenseType", model, new ListExpenseTypeResp(), listener);
    }

    //车辆列表
    public void listVehicle(ListVehicleReq model, OnResultDataListener listener) {
        requestGet("vehicle.listVehicle", model, new ListVehicleResp(), listener);
    }

    //管理员列表
    public void listManager(ListManagerReq model, OnResultDataListener listener) {
        requestGet("manager.listManager", model, new ListManagerResp(), listener);
    }

    //费用详情
    public void getExpenseFromId(GetExpenseFromIdReq model, OnResultDataListener listener) {
        // Detail lookup by id.
        requestGet("expense.getExpenseFromId", model, new GetExpenseFromIdResp(), listener);
    }

    //审批单详情
    public void getApproval(GetApprovalReq model, OnResultDataListener listener) {
        requestGet("approval.getApproval", model, new GetApprovalResp(), listener);
    }

    //通知紧急联系人
    public void noticeContacts(NoticeContactsReq model, OnResultDataListener listener) {
        // noticePhone sends the same NoticeContactsReq type; the two differ only in the operation
        // string.
        requestGet("driver.noticeContacts", model, new BaseResp(), listener);
    }

    //电话通知
    public void noticePhone(NoticeContactsReq model, OnResultDataListener listener) {
        requestGet("driver.noticePhone", model, new BaseResp(), listener);
    }

    //请假列表
    public void getLeaveByUser(GetLeaveByUserReq model, OnResultDataListener listener) {
        requestGet("leave.getLeaveByUser", model, new GetLeaveByUserResp(), listener);
    }

    //新增请假
    public void addLeave(AddLeaveReq model, OnResultDataListener listener) {
        // Like addExpense, creation is routed under the approval prefix and sent by GET.
        requestGet("approval.addLeave", model, new BaseResp(), listener);
    }

    //请假类型
    public void listLeaveType(OnResultDataListener listener) {
        // Takes no model; an empty ListLeaveTypeReq is constructed here.
        requestGet("leave.listLeaveType", new ListLeaveTypeReq(), new ListLeaveTypeResp(), listener);
    }

    //请假详情
    public void getLeaveFromId(GetLeaveFromIdReq model, OnResultDataListener listener) {
        requestGet("leave.getLeaveFromId", model, new GetLeaveFromIdResp(), listener);
    }

    //维保单列表
    public void getMaintenanceByCreator(GetMaintenanceByCreatorReq model, OnResultDataListener listener) {
        requestGet("maintenance.getMaintenanceByCreator", model, new GetMaintenanceByCreatorResp(), listener);
    }

    //新增维保单
    public void addMaintenance(AddMaintenanceReq model, OnResultDataListener listener) {
        // One of the two operations sent through requestPost; updateGoodsByDriver is the other.
        requestPost("approval.addMaintenance", model, new BaseResp(), listener);
    }

    //维保单详情
    public void getMaintenanceFromId(GetMaintenanceFromIdReq model, OnResultDataListener listener) {
        requestGet("maintenance.getMaintenanceFromId", model, new GetMaintenanceFromIdResp(), listener);
    }

    //更新查询
    public void getLatestApp(OnResultDataListener listener) {
        // Takes no model; a new GetLatestAppReq is constructed here.
        requestGet("appUpdate.getLatestApp", new GetLatestAppReq(), new GetLatestAppResp(), listener);
    }

    //按组合排班id查询
    public void listByGroupSchId(ListByGroupSchIdReq model, OnResultDataListener listener) {
        // Reuses ListGrabResp, the reply type of listGrab.
        requestGet("scheduling.listByGroupSchId", model, new ListGrabResp(), listener);
    }

    //公告列表
    public void listBroadcast(ListBroadcastReq model, OnResultDataListener listener) {
        // The operation string is written adminBroadCast.listBroadCast, with a capital C in both
        // parts, unlike the method name.
        requestGet("adminBroadCast.listBroadCast", model, new ListBroadcastResp(), listener);
    }

    //获取加油卡号
    public void listOilCard(ListOilCardReq model, OnResultDataListener listener) {
        requestGet("oilCard.listOilCard", model, new ListOilCardResp(), listener);
    }

    //获取工时列表
    public void listWorkTime(OnResultDataListener listener) {
        // Takes no model; a new ListWorkTimeReq is constructed here.
        requestGet("workTime.listWorkTime", new ListWorkTimeReq(), new ListWorkTimeResp(), listener);
    }

    //新增工时
    public void addWorkDetail(AddWorkDetailReq model, OnResultDataListener listener) {
        requestGet("workDetail.addWorkDetail", model, new BaseResp(), listener);
    }

    //获取工时明细列表
    public void listWorkDetail(ListWorkDetailReq model, OnResultDataListener listener) {
        requestGet("workDetail.listWorkDetail", model, new ListWorkDetailResp(), listener);
    }

    //获取停留时间列表
    public void listStop(ListStopReq model, OnResultDataListener listener) {
        requestGet("stop.listStop", model, new ListStopResp(), listener);
    }

    //获取维修记录 列表
    public void listRepairs(MaintenanceRepairsWorksReq model, OnResultDataListener listener, Object... object) {
        // listRepairs and listWorks share MaintenanceRepairsWorksReq and
        // MaintenanceRepairsWorksResp and both forward extra objects; only the operation string
        // differs.
        requestGet("maintenance.listRepairs", model, new MaintenanceRepairsWorksResp(), listener, object);
    }

    //获取保养记录 列表
    public void listWorks(MaintenanceRepairsWorksReq model, OnResultDataListener listener, Object... object) {
        requestGet("maintenance.listWorks", model, new MaintenanceRepairsWorksResp(), listener, object);
    }

    //组合任务列表
    public void listGoodsTask(GetSchedulingsReq model, OnResultDataListener listener) {
        // Takes the same GetSchedulingsReq as getSchedulings but fills ListGoodsTaskResp under the
        // goodsTask prefix.
        requestGet("goodsTask.listGoodsTask", model, new ListGoodsTaskResp(), listener);
    }

    //组合任务订单列表
    public void listGoodsByTask(ListGoodsByTaskReq model, OnResultDataListener listener) {
        requestGet("goods.listGoodsByTask", model, new ListGoodsByTaskResp(), listener);
    }

    //单个订单改变状态
    public void updateStatus(UpdateSchedulingStatusReq model, OnResultDataListener listener, Object... object) {
        // Forwards extra objects like readMessages, and reuses UpdateSchedulingStatusReq under the
        // goods prefix.
        requestGet("goods.updateStatus", model, new BaseResp(), listener, object);
    }

    //单个货物-根据托运单号
    public void getGoodsFromCode(GetGoodsFromCodeReq model, OnResultDataListener listener) {
        // getGoodsFromCode, getGoodsFromId and getGoodsProfileByDriverTaskId all take
        // GetGoodsFromCodeReq and fill GetGoodsFromCodeResp; only the operation string differs.
        requestGet("goods.getGoodsFromCode", model, new GetGoodsFromCodeResp(), listener);
    }

    //单个货物-根据id
    public void getGoodsFromId(GetGoodsFromCodeReq model, OnResultDataListener listener) {
        requestGet("goods.getGoodsFromId", model, new GetGoodsFromCodeResp(), listener);
    }

    //修改订单信息
    public void updateGoodsByDriver(GoodsReq model, OnResultDataListener listener) {
        // Sent through requestPost, like addMaintenance.
        requestPost("goods.updateGoodsByDriver", model, new BaseResp(), listener);
    }

    //获取零担货物列表-根据托运单号
    public void listGoodsFromCode(GetGoodsFromCodeReq model, OnResultDataListener listener) {
        // Same request type as getGoodsFromCode but fills ListGoodsFromCodeResp.
        requestGet("goods.listGoodsFromCode", model, new ListGoodsFromCodeResp(), listener);
    }

    //获取联系电话X
    public void getPhoneX(GetPhoneXReq model, OnResultDataListener listener){
        // Routed under the axb prefix, the only operation using it.
        requestGet("axb.getPhoneX", model, new GetPhoneXResp(), listener);
    }

    //司机货物列表
    public void listGoodsByDriver(GetSchedulingsReq model, OnResultDataListener listener) {
        requestGet("goods.listGoodsByDriver", model, new GetSchedulingsResp(), listener);
    }

    //货运人员信息
    public void goodsProfile(ProfileReq model, OnResultDataListener listener) {
        // Same request and reply types as profile, under the goods prefix.
        requestGet("goods.profile", model, new ProfileResp(), listener);
    }

    //根据司机任务id获取货单信息
    public void getGoodsProfileByDriverTaskId(GetGoodsFromCodeReq model, OnResultDataListener listener) {
        requestGet("goods.getGoodsProfileByDriverTaskId", model, new GetGoodsFromCodeResp(), listener);
    }

    //自定义列表
    public void listCustomize(ListCustomizeReq model, OnResultDataListener listener) {
        requestGet("customize.listCustomize", model, new ListCustomizeResp(), listener);
    }

    //合单
    public void mergeDriverTask(MergeDriverTaskReq model, OnResultDataListener listener) {
        // Reply carries no data beyond BaseResp.
        requestGet("goodsTask.mergeDriverTask", model, new BaseResp(), listener);
    }

    //退出
    public void logout() {
        // Takes no listener and passes null in its place, with a new BaseReq and BaseResp.
        requestGet("user.logout", new BaseReq(), new BaseResp(), null);
    }
}
