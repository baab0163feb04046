/*
 * Drives an avatar change through three activity results: a camera shot or an album pick is sent
 * to the system crop screen, and the crop result is decoded, saved as a JPEG in the avatar
 * directory and uploaded with updateUserIcon, after which AvatarCallback receives the saved file
 * and the parsed reply. The host activity owns the three request codes and must forward its
 * onActivityResult here with the same codes it used to start the camera, album and crop. Crop
 * output travels through AVATAR_CROP in the activity's external cache dir, which gotoImageCrop
 * names and the crop branch reads back. Separate helpers copy a named image between directories
 * and prune expired files.
 */
package com.lannoria.gamelib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.lannoria.gamelib.basic.PathManager;
import com.lannoria.platform.ZGSDKForLannoRia;
import com.lannoria.zgsdk.IZGCallback;
import com.lannoria.zgsdk.ZGErrorCode;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.BaseUtils;
import com.melrevo.utils.FileUtils;
import com.melrevo.utils.JSONUtils;
import com.melrevo.utils.PathUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 头像相关的工具类, 包括:
 * 1. 将照片保存到数据卡
 * 2. 对图片的裁剪
 */
public class AvatarHelper {
    /**
     * The camera branch only continues when a file of this name exists in PathManager's external
     * directory.
     */
    public static final String AVATAR_CAPTURE = "avatar_capture.jpg";
    /**
     * Shared by three steps: the crop output in the external cache dir, the saved avatar in the
     * avatar directory, and the file name sent with the upload.
     */
    public static final String AVATAR_CROP = "avatar_crop.jpg";
    /**
     * Static and shared by every caller; null or empty makes the crop branch fall back to
     * PathUtils' external directory.
     */
    public static String avatarDirPath;

    /**
     * Request codes are tested in the order camera, album, crop, so if two codes were equal the
     * earlier branch would win; any other code is ignored. Both source branches ask for a 1:1 crop
     * of 200 by 200 pixels.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, int intentIdCamera, int intentIdZoom, int intentIdFromAlbum, AvatarCallback callback) {
        if (requestCode == intentIdCamera) {
            File avatarFile = new File(PathManager.getInstance().getExternalDir(), AVATAR_CAPTURE);
            // A cancelled capture or a missing photo file ends the flow with no crop and no
            // callback.
            if (resultCode == Activity.RESULT_OK && avatarFile.exists()) {
                // The crop app runs in another process, so the photo goes out as a shareable URI.
                gotoImageCrop(activity, shareableUri(activity, avatarFile), 1, 200, intentIdZoom);
            }
        } else if (requestCode == intentIdFromAlbum) {
            // The picker returns the image URI itself; no data or no URI means the pick was
            // cancelled and nothing happens.
            if (data != null && data.getData() != null) {
                gotoImageCrop(activity, data.getData(), 1, 200, intentIdZoom);
            }
        } else if (requestCode == intentIdZoom) {
            Bitmap bmp = null;
            // gotoImageCrop sets return-data to false, so the image is expected in the output
            // file; a bitmap in the "data" extra is still used first when a crop app returns one.
            if (data != null && data.getParcelableExtra("data") != null) {
                bmp = (Bitmap) data.getParcelableExtra("data");
            } else {
                if (data != null) {
                    // This path must match the EXTRA_OUTPUT URI built in gotoImageCrop, or the
                    // cropped image is not found.
                    File cacheDir = activity.getExternalCacheDir();
                    Uri cropuri = Uri.fromFile(new File(cacheDir, AVATAR_CROP));
                    try {
                        bmp = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(cropuri));
                        ZGLog.e("wings", "cropuri=" + cropuri);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // A missing crop file ends the flow without saving, uploading or calling
                        // back.
                        return;
                    }
                } else {
                    // A null result intent is treated as a cancelled crop, even if an output file
                    // exists.
                    return;
                }
            }
            
            try {
                String dirPath = "";
                if (!TextUtils.isEmpty(getAvatarDirPath())) {
                    dirPath = getAvatarDirPath();
                } else {
                    dirPath = PathUtils.getInstance().getExternalDir().toString();
                }
                final File dirFile = new File(dirPath);
                // If the directory still cannot be created, opening the stream below throws and
                // the catch blocks end the flow without a callback.
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                // Each crop overwrites the previous AVATAR_CROP in this directory, so only the
                // latest avatar is kept there.
                final File target = new File(dirPath, AVATAR_CROP);
                BufferedOutputStream browStream = new BufferedOutputStream(new FileOutputStream(target));
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, browStream);
                browStream.flush();
                // The stream is flushed and closed before fileToBytes reads the file back, so the
                // upload gets the complete JPEG.
                browStream.close();
                String avatarTitle = "头像上传中……";
                byte[] avatarData = BaseUtils.fileToBytes(target);
                // The upload sends the file name, the JPEG bytes and a progress title; onSubmit
                // runs only from onFinished, with the raw reply parsed to JSON, while onError does
                // nothing, so a failed upload produces no callback.
                ZGSDKForLannoRia.updateUserIcon(activity, AVATAR_CROP, avatarData, avatarTitle, new IZGCallback() {
                    @Override
                    public void onFinished(String content) {
                        callback.onSubmit(target, JSONUtils.string2JSON(content));
                    }
                    
                    @Override
                    public void onError(ZGErrorCode errorCode, String content) {
                        
                    }
                });
            } catch (IOException e) {
                // Write or upload failures are printed only; the caller gets no callback.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * A file of the app handed to the camera or the crop app: from Android 7 a file:// URI may not
     * leave the app, so the app's FileProvider gives a content:// URI for it.
     */
    public static Uri shareableUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FileProvider.getUriForFile needs a provider declared under the authority packageName
            // + ".fileprovider" whose paths cover the file; otherwise it throws
            // IllegalArgumentException.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /**
     * ex is used for both aspect values and wh for both output sizes, so the crop is always
     * square; the result comes back under intentIdZoom to the crop branch of onActivityResult.
     */
    private static void gotoImageCrop(Activity activity, Uri uri, int ex, int wh, int intentIdZoom) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            
            // 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
            intent.putExtra("crop", "true");                    // crop为true是设置在开启的Intent中设置显示的VIEW可裁剪
            intent.putExtra("aspectX", ex);                    // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectY", ex);
            intent.putExtra("outputX", wh);                        // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputY", wh);
            intent.putExtra("scale", true);
            // With return-data false the crop app is asked to write to EXTRA_OUTPUT instead of
            // returning a bitmap in the intent.
            intent.putExtra("return-data", false);
            File cacheDir = activity.getExternalCacheDir();
            Uri cropuri = Uri.fromFile(new File(cacheDir, AVATAR_CROP));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropuri);
            ZGLog.e("wings", "cropfile=" + cropuri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            activity.startActivityForResult(intent, intentIdZoom);
        } catch (Exception e) {
            // If no activity handles the crop action, startActivityForResult throws; the error is
            // printed and the flow stops with no result.
            e.printStackTrace();
        }
        
    }
    
    /**
     * 把系统文件夹下的图像移动到指定目录，并返回新的图片路径，失败则返回空字符串
     */
    public static String moveAvatar(File dstDir, File srcDir, String fileName) {
        // FileUtils.searchFile looks for fileName under dstDir; a hit is copied to srcDir/fileName
        // and the original is left in place. The copy's absolute path is returned, or "" when
        // nothing is found or the copy fails.
        String resultPath = "";
        File result = FileUtils.searchFile(dstDir, fileName);
        if (result != null) {
            File file = new File(srcDir, fileName);
            if (FileUtils.copyFile(result, file)) {
                resultPath = file.getAbsolutePath();
            }
        }
        return resultPath;
    }

    /**
     * 删除过期的文件和文件夹
     * @param dir
     * @param expireTime //过期时间，单位天
     */
    public static void deleteDir(File dir, int expireTime) {
        // Each entry under dir is judged separately: folders by the date in their name, files by
        // lastModified, both against expireTime in days.
        if (!dir.exists() || !dir.isDirectory()){
            return;
        }
        for (File file : dir.listFiles()) {
            try {
                if (file.isDirectory()) {
                    // A folder whose name does not start with a yyyy-MM-dd date fails to parse;
                    // the exception is caught for that entry only, so the folder is kept and the
                    // loop goes on.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    //格式化文件夹名称获取创建时间
                    Date date = formatter.parse(file.getName());
                    // The parsed date is local midnight of that day, so the folder and all its
                    // contents are removed once that many full days have passed since that
                    // midnight.
                    if (isExpire(date.getTime(), expireTime)){
                        FileUtils.deleteDirectory(file);
                    }
                } else if (file.isFile()) {
                    if (isExpire(file.lastModified(), expireTime)){
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    private static boolean isExpire(long time, int expireTime){
        // Whole days are truncated: an age of 6.9 days gives day 6, which is not expired for
        // expireTime 7. An expireTime of 0 expires anything whose age is not negative.
        int day = (int)((System.currentTimeMillis() - time)/(1000 * 3600 * 24));
        return day >= expireTime;
    }
    
    /**
     * 裁剪事件完成后的回调
     */
    public interface AvatarCallback {
        /**
         * Called once per successful upload with the saved file in the avatar directory and the
         * upload reply parsed as JSON.
         */
        void onSubmit(File avatarFile, JSONObject response);
    }
    
    /**
     * 获取头像本地路径
     */
    public static String getAvatarDirPath() {
        return avatarDirPath;
    }
    
    /**
     * 设置头像本地路径
     */
    public static void setAvatarDirPath(String path) {
        // Passing null or an empty string restores the PathUtils fallback for later saves.
        avatarDirPath = path;
    }
}
