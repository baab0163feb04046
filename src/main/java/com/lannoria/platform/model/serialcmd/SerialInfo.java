package com.lannoria.platform.model.serialcmd;

import com.melrevo.annotation.Keep;

/**
 * 串口指令任务的应答（Gson 解析目标）
 */
@Keep
public class SerialInfo {
}
