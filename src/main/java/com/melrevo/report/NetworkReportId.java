/*
 * Public integer identifiers for report events, plus DATE_COLLECT_SET, whose value of 2 lies
 * outside the 2001–2005 range of the others.
 */
package com.melrevo.report;

public class NetworkReportId {

  public static final int START_TIME = 2004;

  public static final int HTTP_COLLECT = 2001;

  public static final int PHONE_NUMBER_COLLECT = 2002;

  public static final int AES_RESULT = 2003;

  public static final int ERROR_MSG = 2005;

  public static final int DATE_COLLECT_SET = 2;
}
