/*
 * Holds the names of remote methods as String constants, each made of a module prefix and a method
 * name joined by a dot, such as user.appLogin. The class has no state and no methods and only
 * gathers these names in one place. Each field is a static final String set from a literal, so it
 * is a compile-time constant that Java copies into any class reading it, and those classes must be
 * recompiled after a value changes. All values are distinct, and each field except goodsProfile is
 * named after the part following the dot.
 */
package com.work.api.open.contacts;

public final class ModeApi {

    /**
     * The user prefix covers sign-in, sign-out, the SMS code and token renewal, and the blank line
     * below sets these apart from the other names.
     */
    public static final String appLogin = "user.appLogin";
    public static final String logout = "user.logout";
    public static final String getSmsCode = "user.getSmsCode";
    public static final String updateToken = "user.updateToken";

    public static final String grabScheduling = "driver.grabScheduling";
    public static final String getImageConfig = "operation.getImageConfig";
    public static final String listOilCard = "oilCard.listOilCard";
    public static final String listWorkDetail = "workDetail.listWorkDetail";
    public static final String listMessage = "message.listMessage";
    public static final String readMessages = "message.readMessages";
    public static final String getMessageFromId = "message.getMessageFromId";
    public static final String listApproval = "approval.listApproval";
    public static final String getApproval = "approval.getApproval";
    public static final String listExpenseType = "expenseType.listExpenseType";
    /**
     * Adding an expense uses the approval prefix, while reading expenses through getExpenseByUser
     * and getExpenseFromId uses the expense prefix; leave and maintenance follow the same split.
     */
    public static final String addExpense = "approval.addExpense";
    public static final String getExpenseByUser = "expense.getExpenseByUser";
    public static final String noticeContacts = "driver.noticeContacts";
    public static final String profile = "driver.profile";
    public static final String getSchedulings = "driver.getSchedulings";
    public static final String startScheduling = "driver.startScheduling";
    /**
     * Reading one scheduling by id uses the scheduling prefix, while starting and updating
     * schedulings use driver.
     */
    public static final String getSchedulingFromId = "scheduling.getSchedulingFromId";
    public static final String updateSchedulingStatus = "driver.updateSchedulingStatus";
    public static final String updateScheduling = "driver.updateScheduling";
    public static final String listLeaveType = "leave.listLeaveType";
    public static final String addLeave = "approval.addLeave";
    public static final String getLeaveByUser = "leave.getLeaveByUser";
    public static final String getLeaveFromId = "leave.getLeaveFromId";
    public static final String getPhoneX = "axb.getPhoneX";
    public static final String listBroadCast = "adminBroadCast.listBroadCast";
    public static final String listWorkTime = "workTime.listWorkTime";
    public static final String listVehicle = "vehicle.listVehicle";
    public static final String getExpenseFromId = "expense.getExpenseFromId";
    public static final String getLatestApp = "appUpdate.getLatestApp";
    public static final String listManager = "manager.listManager";
    public static final String listByGroupSchId = "scheduling.listByGroupSchId";
    public static final String listStop = "stop.listStop";
    public static final String noticePhone = "driver.noticePhone";
    public static final String listGoodsByDriver = "goods.listGoodsByDriver";
    public static final String countGrab = "driver.countGrab";
    public static final String listGrab = "driver.listGrab";
    public static final String listCustomize = "customize.listCustomize";
    public static final String updateGoodsByDriver = "goods.updateGoodsByDriver";
    /**
     * The field cannot be called profile because that name already holds driver.profile, so it is
     * named goodsProfile while the value keeps the bare suffix profile.
     */
    public static final String goodsProfile = "goods.profile";
    public static final String listGoodsFromCode = "goods.listGoodsFromCode";
    public static final String getGoodsFromCode = "goods.getGoodsFromCode";
    public static final String mergeDriverTask = "goodsTask.mergeDriverTask";
    public static final String listGoodsTask = "goodsTask.listGoodsTask";
    public static final String updateTaskStatusByDriver = "goodsTask.updateTaskStatusByDriver";
    public static final String listGoodsByTask = "goods.listGoodsByTask";
    public static final String updateStatus = "goods.updateStatus";
    public static final String countMsg = "message.countMsg";
    public static final String getGoodsFromId = "goods.getGoodsFromId";
    public static final String getGoodsProfileByDriverTaskId = "goods.getGoodsProfileByDriverTaskId";
    //    ======================== 运输单的维修/保养 =================================
    public static final String addMaintenance = "approval.addMaintenance";
    /**
     * Reads of maintenance records use the maintenance prefix, while adding one above is filed
     * under approval.
     */
    public static final String getMaintenanceByCreator = "maintenance.getMaintenanceByCreator";
    public static final String getMaintenanceFromId = "maintenance.getMaintenanceFromId";
    public static final String listRepairs = "maintenance.listRepairs";
    public static final String listWorks = "maintenance.listWorks";
    /**
     * Unlike addExpense, addLeave and addMaintenance, this add keeps its own entity prefix,
     * matching listWorkDetail.
     */
    public static final String addWorkDetail = "workDetail.addWorkDetail";
}
