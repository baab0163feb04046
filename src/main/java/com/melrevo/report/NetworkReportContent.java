/*
 * Constants for reporting: the server host, the common report endpoint path, and endpoint paths
 * listed for exclusion.
 */
package com.melrevo.report;

public class NetworkReportContent {

  /** 服务器地址 **/
  public static final String HOST = "stats.gamehost.example";

  /** COMMON_REPORT 接口地址 **/
  public static final String COMMON_REPORT_API = "v3/report/commonReport";

  /** 排除的接口 **/
  public static final String[] excludeList = {
      "report/commonX",
      "report/clientReport",
      "ad/aggregation/ready"
  };
}
