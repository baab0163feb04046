/*
 * Sends event bills to the common report endpoint on HOST and keeps them in the local database
 * when they are not sent. commonReportEvent merges a new bill with the bills already stored for
 * the same event and sub-event, then either posts the merged string or stores it.
 * commonReportPackage uploads everything stored in one request. On success it deletes the row
 * range named in the report_msg preferences and repeats while that range ends below report_mount.
 * Both paths initialise the NetworkManager singleton on first use and write the Base64 payload
 * into the caller's params map.
 */
package com.melrevo.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melrevo.database.DBManager;
import com.melrevo.log.ZGLog;
import com.melrevo.net.HttpParamBuilder;
import com.melrevo.net.HttpParamUtils;
import com.melrevo.net.INetworkListener;
import com.melrevo.net.MethodType;
import com.melrevo.net.NetworkManager;
import com.melrevo.utils.AndroidUtils;
import com.melrevo.utils.CommonUtils;

import java.util.Map;

import org.json.JSONObject;

public class Reporter {

  /**
   * Created lazily by getInstance; the synchronized accessor stops two threads from each creating
   * an instance.
   */
  private static Reporter sReporter;

  private Reporter() {
  }

  public static synchronized Reporter getInstance() {
    if (sReporter == null) {
      sReporter = new Reporter();
    }
    return sReporter;
  }

  public void commonReportEvent(Context context, int eventId, int subEventId, String bill,
      Map<String, Object> params) {
    // An empty module name means no moduleName pair is added to the payload.
    commonReportEvent(context, eventId, subEventId, bill, params, "");
  }

  public void commonReportEvent(Context context, int eventId, int subEventId, String bill,
      Map<String, Object> params, String moduleName) {
    // needReport defaults to true, so the bills are sent whenever the device is online.
    commonReportEvent(context, eventId, subEventId, bill, params, moduleName, true);
  }

  public void commonReportEvent(Context context, int eventId, int subEventId, String bill,
      Map<String, Object> params, String moduleName, boolean needReport) {
    String savedBills = DBManager.getInstance(context).queryData(eventId, subEventId);
    // Removes the hasrecord marker wherever it appears, so it never reaches the payload; stored
    // "hasrecordA|B" becomes "A|B".
    if (savedBills.contains("hasrecord")) {
      savedBills = savedBills.replace("hasrecord", "");
    }
    String sqlBills;
    // Stored bills and the new one are joined with '|': with "A|B" stored and bill "C", sqlBills
    // is "A|B|C"; with nothing stored it is just "C".
    if (TextUtils.isEmpty(savedBills)) {
      sqlBills = bill;
    } else {
      sqlBills = savedBills + "|" + bill;
    }

    String zgBills;
    if (TextUtils.isEmpty(moduleName)) {
      // For example, eventId 2001, subEventId 2 and no module name give
      // "eventId=2001&subEventId=2&bills=A|B|C".
      zgBills = "eventId=" + eventId + "&subEventId=" + subEventId + "&bills=" + sqlBills;
    } else {
      zgBills = "eventId="
          + eventId
          + "&subEventId="
          + subEventId
          + "&bills="
          + sqlBills
          + "&moduleName="
          + moduleName;
    }

    // When offline or when needReport is false, nothing is sent and the else branch stores the
    // merged string instead.
    if (AndroidUtils.isConnected(context) && needReport) {
      if (!NetworkManager.getInstance().isHadInitNetwork()) {
        NetworkManager.getInstance().init(context);
      }

      ZGLog.e("zgBills", "commonReport:" + zgBills);
      // Writes into the caller's map, which then becomes the signed request body; any earlier
      // zgBills entry is overwritten.
      params.put("zgBills", CommonUtils.base64Encode(zgBills));

      INetworkListener listener = new INetworkListener() {

        @Override
        public void onFinished(JSONObject result) {
        }

        @Override
        public void onError(String error) {
          // Keep the bills so they can be sent later
          DBManager.getInstance(context).addData(eventId, subEventId, sqlBills);
        }
      };
      // Posts over plain HTTP to HOST joined with COMMON_REPORT_API, with the signed params as the
      // body and no URL params.
      HttpParamBuilder builder = new HttpParamBuilder();
      builder.setUri(
          String.format("http://%s/%s", NetworkReportContent.HOST,
              NetworkReportContent.COMMON_REPORT_API))
          .setMethodType(MethodType.POST)
          .setHttpType(true)
          .setEncrypt(0)
          .setHeaders(HttpParamUtils.getHeadersParam())
          .setUrlParams(null)
          .setBodyParams(HttpParamUtils.appendAllSign(params))
          .setListener(listener);
      NetworkManager.getInstance().addJsonReq(builder.getHttpParam());
    } else {
      DBManager.getInstance(context).addData(eventId, subEventId, sqlBills);
    }
  }

  public void commonReportPackage(Map<String, Object> params, Context context) {
    // getAllData returns every stored bill as one string; an empty result skips the upload
    // entirely.
    String zgBills = DBManager.getInstance(context).getAllData();
    if (AndroidUtils.isConnected(context) && !TextUtils.isEmpty(zgBills)) {
      if (!NetworkManager.getInstance().isHadInitNetwork()) {
        NetworkManager.getInstance().init(context);
      }
      if (!TextUtils.isEmpty(zgBills)) {
        ZGLog.e("zgBills", "commonReport:" + zgBills);
        params.put("zgBills", CommonUtils.base64Encode(zgBills));
      }
      INetworkListener listener = new INetworkListener() {

        @Override
        public void onFinished(JSONObject result) {
          // This method never writes these three keys; a missing key reads as 0, and a zero first
          // or end makes the listener return without deleting anything.
          SharedPreferences sp = context.getSharedPreferences("report_msg", Context.MODE_PRIVATE);
          int reportFirst = sp.getInt("report_first", 0);
          int reportEnd = sp.getInt("report_end", 0);
          int reportMount = sp.getInt("report_mount", 0);
          if (reportFirst == 0 || reportEnd == 0) return;
          // Drop the uploaded rows, then send the remaining ones if any
          DBManager.getInstance(context).deleteDataById(reportFirst, reportEnd);
          // The two keys are cleared before the next round, so the next success handler only
          // deletes a range that has been written again.
          sp.edit().remove("report_first").remove("report_end").commit();
          // For example, first 1, end 50 and report_mount 120 delete rows 1–50 and upload again
          // with the same params map; once end reaches 120, the primary key is reset instead.
          if (reportEnd < reportMount) {
            commonReportPackage(params, context);
          } else {
            DBManager.getInstance(context).PrimaryKeyTo0();
          }
        }

        // On failure nothing is deleted, so the stored rows remain for a later call.
        @Override
        public void onError(String error) {

        }
      };

      HttpParamBuilder builder = new HttpParamBuilder();
      builder.setUri(
          String.format("http://%s/%s", NetworkReportContent.HOST,
              NetworkReportContent.COMMON_REPORT_API))
          .setMethodType(MethodType.POST)
          .setHttpType(true)
          .setEncrypt(0)
          .setHeaders(HttpParamUtils.getHeadersParam())
          .setUrlParams(null)
          .setBodyParams(HttpParamUtils.appendAllSign(params))
          .setListener(listener);
      NetworkManager.getInstance().addJsonReq(builder.getHttpParam());
    }
  }
}
