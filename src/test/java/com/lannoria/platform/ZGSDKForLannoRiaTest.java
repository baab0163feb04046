package com.lannoria.platform;

import com.lannoria.zgsdk.IZGCallback;
import com.lannoria.zgsdk.ZGErrorCode;

import io.sigpipe.jbsdiff.Diff;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class ZGSDKForLannoRiaTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void patchTurnsTheOldFileIntoTheNewOne() throws Exception {
        byte[] oldBytes = "version one of the game package".getBytes(StandardCharsets.UTF_8);
        byte[] newBytes = "version two of the game package, bigger".getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream patch = new ByteArrayOutputStream();
        // Build a real binary diff, so that applying it to oldBytes must give back newBytes byte
        // for byte.
        Diff.diff(oldBytes, newBytes, patch);
        File oldFile = tmp.newFile("old.apk");
        File patchFile = tmp.newFile("p.patch");
        Files.write(oldFile.toPath(), oldBytes);
        Files.write(patchFile.toPath(), patch.toByteArray());
        // Only the path is given here; doPatch creates the new file.
        File newFile = new File(tmp.getRoot(), "new.apk");

        List<String> results = new ArrayList<>();
        IZGCallback callback = new IZGCallback() {
            @Override
            public void onFinished(String result) {
                results.add("done:" + result);
            }

            @Override
            public void onError(ZGErrorCode error, String result) {
                results.add(error + ":" + result);
            }
        };
        // The results are checked right after the call, so the callback has to run before doPatch
        // returns.
        ZGSDKForLannoRia.doPatch(oldFile.getPath(), newFile.getPath(), patchFile.getPath(), "v2", callback);
        assertEquals("[done:v2]", results.toString());
        assertEquals(new String(newBytes, StandardCharsets.UTF_8), new String(Files.readAllBytes(newFile.toPath()), StandardCharsets.UTF_8));

        // The old file is no patch, so applying it fails. Only the error code is checked, because
        // the message comes from the failed read.
        ZGSDKForLannoRia.doPatch(oldFile.getPath(), newFile.getPath(), oldFile.getPath(), "v2", callback);
        assertEquals(ZGErrorCode.ERROR, ZGErrorCode.valueOf(results.get(1).split(":")[0]));
        // A missing old file is refused before any patching, with this exact message.
        ZGSDKForLannoRia.doPatch(oldFile.getPath() + ".missing", newFile.getPath(), patchFile.getPath(), "v2", callback);
        assertEquals("ERROR:old apk is empty", results.get(2));
    }
}
