/*
 * Result codes sent to callers. Each constant carries a numeric code, read through getCode().
 * Codes are not in declaration order: for example, SDK_INIT_ILLEGAL_ARGUMENT (1015) sits between
 * 1004 and 1005, and the update-module codes come after 1107. So ordinal() does not match the
 * code, and code values, not positions, should be compared.
 */
package com.lannoria.zgsdk;

public enum ZGErrorCode {
    ERROR(-1),
    SUCCEED(1),
    CANCEL(2),
    LOGIN_FAILURE(3),
    LOGIN_CANCLE(4),
    SWITCH_ACCOUNT_CANCLE(5),
    SWITCH_ACCOUNT_FAILURE(6),
    LOGIN_SDK_FAILURE(7),
    BIND_ERROR(8),
    SMS_PAY_ILLEGAL_ARGUMENT(1001),
    SMS_PAY(1002),
    SMS_SENT_FAILURE(1003),
    DIALOG_PAY_CANCEL(1004),
    SDK_INIT_ILLEGAL_ARGUMENT(1015),
    SDK_PAY(1005),
    SDK_PAY_CANCEL(1006),
    SDK_PAY_FAILURE(1010),
    SDK_PAY_ILLEGAL_ARGUMENT(1007),
    SDK_PAY_PROCESSING(1008),
    SDK_PAY_UNKNOWN_ERROR(1009),
    PLATCOIN_PAY_FAILURE(1011),
    WEB_PAY_FAILURE(1012),
    INVOKE_SMS_PAY(1013),
    SMS_PAY_PERMISSION_DENIED(1014),
    PAY_CANCEL(1016),
    PAY_USELESS(1017),
    PAY_PARAM_ERROR(1018),
    PAY_ERROR(1019),
    /**
     * Uses the no-argument constructor, so getCode() returns the int default of 0.
     */
    PAY_UNKNOWN(),
    MMPLUS_APPLY_CERT_FAILURE(1100),
    MMPLUS_AUTH_FAILURE(1101),
    MMPLUS_GET_DY_QUEST_FAILURE(1102),
    MMPLUS_GET_DY_ANSWER_FAILURE(1103),
    MMPLUS_GET_CHECK_ANSWER_FAILURE(1104),
    MMYASUO_PRE_PAY_FAILURE(1105),
    MMYASUO_PRE_PAY_SUCCESS(1106),
    MMYASUO_PAY_DIALOG_SHOW(1107),
    H5_PAY_USE_TIME(1020),
    H5_PAY_DIALOG_DISMISS(1021),
    GAME_PAY(1201),
    GAME_PAY_CONFIRM(1202),
    GAME_PAY_CANCEL(1203),
    PROMOTE_ABORT(1204),
    PROMOTE_CANCEL(1205),
    PROMOTE_FAILED(1206),

    //下载更新模块
    CMD_TASK_FAILED(1301),
    UPDATE_GAME_FAILED(1302),
    NETWORK_ERROR(1303),
    SERVER_ERROR(1304),;

    private int code;

    /**
     * Leaves code at 0; PAY_UNKNOWN is the only constant built this way.
     */
    ZGErrorCode() {
    }

    ZGErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

}
