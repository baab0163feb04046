package com.lannoria.platform.model.task;

import com.melrevo.annotation.Keep;

/**
 * SDK 任务的应答（Gson 解析目标）
 */
@Keep
public class SdkTaskInfo {
}
