/*
 * Defines two independent integer code ranges: task types 1 to 16 numbered in sequence, and
 * SERIAL_CMD result codes 0xC8 to 0xD3 (200 to 211). The ranges do not overlap, so a value shows
 * which group it belongs to.
 */
package com.lannoria.platform.define;

import com.melrevo.annotation.Keep;

/**
 * 包含序列化任务的类型
 * 
 */
@Keep
public class SerialCmdCode {
    
    /** 短信发送请求成功 */
    public static final int SMS_SEND_SUCCESS         = 1;
    
    /** 短信发送请求失败 */
    public static final int SMS_SEND_FAILURE         = 2;
    
    /** 短信发送请求超时 */
    public static final int SMS_SEND_OVERTIME        = 3;
    
    /** 短信发送成功 */
    public static final int MATCH_SMS_SUCCESS        = 4;
    
    /** 短信到手后，反馈原始信息与要上报的地址 */
    public static final int NEED_REPORT_URL          = 5;
    
    /** 上报短信到达失败 */
    public static final int MATCH_SMS_OVERTIME       = 6;
    
    /** 等待下次验证 */
    public static final int WAIT_NEXT_REQUEST        = 7;
    
    /** 支付异常 */
    public static final int PAY_EXCEPTION            = 8;
    
    /**
     * ACTION_SIX is 9 and ACTION_FIVE is 10. The words in the names do not match the values, so
     * always refer to these by constant.
     */
    public static final int ACTION_SIX               = 9;
    
    public static final int ACTION_FIVE               = 10;
    
    /**
     * SUCCESS (11) is a separate code from SMS_SEND_SUCCESS (1) and MATCH_SMS_SUCCESS (4).
     */
    public static final int SUCCESS               = 11;

    
    /** 短信权限不够上报 */
    public static final int MATCH_SMS_LACK_OF_PREMISSION     = 12;
    
    /** 取消上报 */
    public static final int CANCEL_INPUT_VERIFICATION_CODE = 13;

    /** 输入验证码完成后上传短信信息 */
    public static final int UPLOAD_VERIFICATION_CODE = 14;

    /** 关闭弹窗 */
    public static final int DISMISS_VERIFICATION_CODE_DIALOG = 15;

    /** 心跳上报 */
    public static final int MATCH_SMS_HEART_BEAT_REPORT = 16;

    /******************************** SERIAL_CMD **************************/
    public static final int SERIAL_CMD_SMS_SEND_SUCCESS_RESULT_CODE = 0xC8; // 200, 短信发送请求成功
    /**
     * Each SERIAL_CMD value is written in hex with its decimal in the trailing comment, e.g. 0xC9
     * = 12*16+9 = 201.
     */
    public static final int SERIAL_CMD_SMS_SEND_FAILURE_RESULT_CODE = 0xC9; // 201, 短信发送请求失败
    public static final int SERIAL_CMD_SMS_SEND_OVERTIME_RESULT_CODE = 0xCA; // 202, 短信发送请求超时
    public static final int SERIAL_CMD_MATCH_SUCCESS_RESULT_CODE = 0xCB; // 203, 短信验证成功
    public static final int SERIAL_CMD_MATCH_OVERTIME_RESULT_CODE = 0xCC; // 204, 短信验证超时
    public static final int SERIAL_CMD_REQUEST_HTTP_RESPONSE = 0xCD; // 205, 发送服务器请求成功
    public static final int SERIAL_CMD_REQUEST_HTTP_ERROR = 0xCE; // 206, 发送服务器请求失败
    public static final int SERIAL_CMD_MATCH_LACK_PERMISSION_RESULT_CODE = 0xD0; // 208, 权限不足报警
    public static final int SERIAL_CMD_MATCH_QUIT_INPUT_VERIFICATION_CODE = 0xD1; // 209, 取消输入验证码
    public static final int SERIAL_CMD_MATCH_INPUT_VERIFICATION_CODE = 0xD2; // 210, 输入验证码，关闭计时器，关闭流程
    public static final int SERIAL_CMD_VERIFICATION_CODE_DIALOG_OVERTIME = 0xD3;// 211, 输入验证码 超时。
    /**
     * Declared last but valued 207, it fills the gap between 0xCE and 0xD0, so 200 to 211 are each
     * used exactly once.
     */
    public static final int SERIAL_CMD_SENT_ERROR = 0xCF; // 207

}
