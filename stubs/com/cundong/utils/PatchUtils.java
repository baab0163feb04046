/*
 * Stand-in for the native bspatch library (libApkPatchLibrary.so) behind PatchUtils: the patch is
 * applied in Java by io.sigpipe:jbsdiff.
 */
package com.cundong.utils;

import com.lannoria.zgsdk.IZGCallback;
import com.lannoria.zgsdk.ZGErrorCode;

import io.sigpipe.jbsdiff.Patch;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PatchUtils {

    /**
     * Applies the bsdiff patch to the old file and writes the new one; the callback gets
     * patchFinishSign when it is done, or the error.
     */
    public static void doPatch(String oldPath, String newPath, String patchPath, String patchFinishSign, IZGCallback callback) {
        try (OutputStream out = new FileOutputStream(newPath)) {
            Patch.patch(Files.readAllBytes(Paths.get(oldPath)), Files.readAllBytes(Paths.get(patchPath)), out);
        } catch (Exception e) {
            callback.onError(ZGErrorCode.ERROR, "patch failed: " + e.getMessage());
            return;
        }
        callback.onFinished(patchFinishSign);
    }
}
