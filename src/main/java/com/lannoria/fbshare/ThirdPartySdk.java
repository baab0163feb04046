/*
 * Shares links, local images and local videos to Facebook through the Facebook share dialog and
 * reports each outcome against the caller's transaction. init starts the Facebook SDK. Each share
 * call builds a fresh CallbackManager and ShareDialog, registers a callback that turns success,
 * cancel and error into result codes 1, 2 and 0, and then picks a content builder from the share
 * way. The hosting Activity must forward onActivityResult here so the CallbackManager can pass the
 * dialog's outcome to that callback.
 */
package com.lannoria.fbshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.lannoria.plugin.model.share.ZGShareInfo;
import com.lannoria.plugin.sdk.IPluginCallback;
import com.lannoria.plugin.sdk.ThirdSdkShare;
import com.lannoria.zgsdk.ZGErrorCode;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.AndroidUtils;

import java.io.File;

import org.json.JSONObject;

public class ThirdPartySdk extends ThirdSdkShare {

    /**
     * Created anew on every share call and read by onActivityResult; it stays null until share has
     * run once.
     */
    private CallbackManager callbackManager;

    /**
     * Bound to the Activity passed to the latest share call; the private share helpers show their
     * content through it.
     */
    private ShareDialog shareDialog;

    private static ThirdPartySdk sInstance;

    /**
     * Creates the shared instance on the first call; synchronized so that concurrent first calls
     * get the same object.
     */
    public static synchronized ThirdPartySdk getInstance() {
        if (sInstance == null) {
            sInstance = new ThirdPartySdk();
        }
        return sInstance;
    }


    @Override
    public void init(Context ctx, JSONObject exData) {
        FacebookSdk.sdkInitialize(ctx);
    }

    @Override
    public void share(final Context ctx, final ZGShareInfo shareInfo, IPluginCallback cb) {

        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(((Activity) ctx));

        // Each outcome is logged and passed to shareResult with this call's transaction: 1 for
        // success, 2 for cancel, 0 for error.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {


            @Override
            public void onSuccess(Sharer.Result result) {
                ZGLog.e("mlorin", "分享成功");
                shareResult(1, "分享成功", shareInfo.getTransaction());
            }

            @Override
            public void onCancel() {
                ZGLog.e("mlorin", "分享取消");
                shareResult(2, "分享取消", shareInfo.getTransaction());
            }

            @Override
            public void onError(FacebookException error) {
                ZGLog.e("mlorin", "分享失败: " + error.getMessage());
                shareResult(0, "分享失败", shareInfo.getTransaction());
            }

        });

        AndroidUtils.isApkInstalled(ctx, "com.facebook.katana");

        // Ways 0 and 5 both share a link, 1 a local image and 3 a local video. Any other value
        // reports an error through cb; only this branch uses cb, while the helpers report through
        // shareResult.
        switch (shareInfo.getWay()) {

            case 0: {
                shareUrl(ctx, shareInfo);
                break;
            }
            case 1: {
                shareImg(ctx, shareInfo);
                break;
            }
            case 5: {
                shareUrl(ctx, shareInfo);
                break;
            }
            case 3: {

                shareVideo(ctx, shareInfo);
                break;

            }
            default: {

                if (cb != null) {
                    cb.onFinished(ZGErrorCode.ERROR, "not support way");
                }
            }

        }

    }

    /**
     * 通过链接分享文本和链接
     */
    private void shareUrl(Context ctx, ZGShareInfo shareInfo) {

        String url = shareInfo.getUrl();

        // A null or empty url is reported as a failure with code 0 before any dialog work. If the
        // dialog cannot show link content, nothing is shown and no result is reported.
        if (TextUtils.isEmpty(url)) {
            shareResult(0, "url 为空", shareInfo.getTransaction());
            return;
        }

        if (ShareDialog.canShow(ShareLinkContent.class)) {

            // Title, description, quote and hashtag are passed as given, and Uri.parse does not
            // check that the url is well formed.
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentTitle(shareInfo.getTitle())
                    .setContentDescription(shareInfo.getDescrption())
                    .setContentUrl(Uri.parse(url))
                    .setQuote(shareInfo.getQuote())
                    .setShareHashtag(new ShareHashtag.Builder()
                            .setHashtag(shareInfo.getHashTag())
                            .build())
                    .build();

            shareDialog.show(content);
        }
    }

    /**
     * 通过链接方式分享文本和链接
     */
    private void shareNativeUrl(Context ctx, ZGShareInfo shareInfo) {

        String url = shareInfo.getUrl();

        if (TextUtils.isEmpty(url)) {
            shareResult(0, "url 为空", shareInfo.getTransaction());
            return;
        }

        if (ShareDialog.canShow(ShareLinkContent.class)) {

            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentTitle(shareInfo.getTitle())
                    .setContentDescription(shareInfo.getDescrption())
                    .setContentUrl(Uri.parse(url))
                    .setQuote(shareInfo.getQuote())
                    .setShareHashtag(new ShareHashtag.Builder()
                            .setHashtag(shareInfo.getHashTag())
                            .build())
                    .build();

            shareDialog.show(content);
        }
    }

    /**
     * 通过本地图片方式分享
     */
    private void shareImg(Context ctx, ZGShareInfo shareInfo) {

        if (!TextUtils.isEmpty(shareInfo.getPath())) {
            String imgPath = shareInfo.getPath();

            File file = new File(imgPath);

            // File.length returns 0 both for a missing file and for an empty one, so either case
            // is reported as a failure with code 0.
            if (file.length() <= 0) {
                ZGLog.e("mlorin", "图片不存在");
                shareResult(0, "分享图片不存在", shareInfo.getTransaction());
                return;
            }

            // The availability check uses the link content type. When it fails, only a log line is
            // written and no result is reported.
            if (ShareDialog.canShow(ShareLinkContent.class)) {

                ZGLog.e("mlorin", "准备分享图片 " + imgPath);

                // The whole image is decoded into memory here and handed to the dialog as a
                // bitmap, not as a file Uri.
                Bitmap bmp = BitmapFactory.decodeFile(imgPath);

                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(bmp)
                        .build();

                SharePhotoContent content = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();

                shareDialog.show(content);

            } else {
                ZGLog.e("mlorin", "no canShow");
            }

        } else {
            shareResult(0, "分享图片路径为空", shareInfo.getTransaction());
        }
    }


    private void shareVideo(Context ctx, ZGShareInfo shareInfo) {

        // Unlike shareImg, this checks exists() rather than length, so an existing empty file
        // still goes on to the dialog.
        String videoPath = shareInfo.getPath();

        if (TextUtils.isEmpty(videoPath)) {
            ZGLog.e("mlorin", "视频分享地址为空");
            shareResult(0, "视频分享地址为空", shareInfo.getTransaction());
            return;
        }

        File file = new File(videoPath);

        if (!file.exists()) {
            ZGLog.e("mlorin", "视频不存在");
            shareResult(0, "分享视频不存在", shareInfo.getTransaction());
            return;
        }

        if (ShareDialog.canShow(ShareLinkContent.class)) {

            ZGLog.e("mlorin", "准备分享视频： " + videoPath);

            // The video is given to the dialog as a file Uri built from the path, not decoded
            // here.
            Uri fileUri = Uri.fromFile(file);

            ShareVideo shareVideo = new ShareVideo.Builder().setLocalUrl(fileUri).build();
            ShareVideoContent build = new com.facebook.share.model.ShareVideoContent.Builder()
                    .setContentTitle(shareInfo.getTitle())
                    .setContentDescription(shareInfo.getDescrption())
                    .setVideo(shareVideo)
                    .build();

            shareDialog.show(build);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands the result to the CallbackManager from the latest share call, which then fires
        // onSuccess, onCancel or onError. share must have run before this is called.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }


}
