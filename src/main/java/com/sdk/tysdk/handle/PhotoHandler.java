/*
 * Takes images from the camera or gallery, copies each into a temporary JPEG in the app cache and
 * uploads them one after another through NetHandler. The constructor registers the handler in
 * TYActivity.photoHandler, and the activity forwards results to onActivityResult, which
 * unregisters it, so each handler serves one pick. Results reach OnUploadCallBack with the first
 * address and OnLoad with all addresses and an error flag.
 */
package com.sdk.tysdk.handle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnLoad;
import com.sdk.tysdk.interfaces.OnUploadCallBack;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** 拍照或从相册选图，复制到缓存文件后上传到平台 */
public class PhotoHandler {

    private static final int CAMERA = 0x7101, ALBUM = 0x7102, MULTI = 0x7103;
    private final TYActivity activity;
    private final OnUploadCallBack callBack;
    private OnLoad onLoad;
    /**
     * Most images kept from a multi-select. It stays 1 for picks started by showChosseItem, so
     * only the first clip item is used there.
     */
    private int count = 1;

    public PhotoHandler(TYActivity activity, OnUploadCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        activity.photoHandler = this;
    }

    public void showChosseItem(final String title) {
        // Dialogs must be built on the UI thread, so this may be called from any thread.
        activity.runOnUiThread(() -> new AlertDialog.Builder(activity).setTitle(title)
                .setItems(new String[]{"拍照", "从相册选择"}, (d, which) -> {
                    if (which == 0) {
                        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
                    } else {
                        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), ALBUM);
                    }
                }).show());
    }

    public void pickImages(int count, OnLoad onLoad) {
        this.count = count;
        this.onLoad = onLoad;
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        activity.runOnUiThread(() -> activity.startActivityForResult(intent, MULTI));
    }

    /** TYActivity 转来的结果；是本类的请求时返回 true */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CAMERA && requestCode != ALBUM && requestCode != MULTI) {
            return false;
        }
        activity.photoHandler = null;
        // A cancelled or empty result is consumed with no upload and no callback.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return true;
        }
        List<File> files = new ArrayList<>();
        try {
            ClipData clip = data.getClipData();
            if (requestCode == CAMERA) {
                File file = newFile();
                // Without EXTRA_OUTPUT the camera returns only a thumbnail Bitmap under "data",
                // which is saved as JPEG at quality 90.
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                files.add(file);
            } else if (clip != null) {
                // Example: count 3 with five picked images copies only the first three.
                for (int i = 0; i < clip.getItemCount() && i < count; i++) {
                    files.add(copy(clip.getItemAt(i).getUri()));
                }
            } else {
                files.add(copy(data.getData()));
            }
        } catch (Exception e) {
            Log.w("TYYSDK", "photo: " + e);
            AppUtils.show(activity, "读取图片失败");
            // Starting at files.size() skips every upload, so OnLoad gets an empty list with error
            // true. Files copied before the failure are not uploaded.
            upload(files, files.size(), new ArrayList<>(), true);
            return true;
        }
        upload(files, 0, new ArrayList<>(), false);
        return true;
    }

    private File newFile() throws IOException {
        return File.createTempFile("tysdk", ".jpg", activity.getCacheDir());
    }

    private File copy(Uri uri) throws IOException {
        File file = newFile();
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return file;
    }

    /** 逐个上传，全部完成后交出地址 */
    private void upload(final List<File> files, final int i, final List<String> urls, final boolean error) {
        // Runs after the last file. The upload callback gets only the first address, and only if
        // some upload succeeded; OnLoad gets every address and whether anything failed.
        if (i >= files.size()) {
            if (callBack != null && !urls.isEmpty()) {
                callBack.onSucc(urls.get(0));
            }
            if (onLoad != null) {
                onLoad.onLoaded(urls, error);
            }
            return;
        }
        NetHandler.uploadImage(files.get(i), new NewNetCallBack<String>() {
            @Override
            public void onSuccess(String url) {
                urls.add(url);
                upload(files, i + 1, urls, error);
            }

            @Override
            public void onFail(OnetError e) {
                AppUtils.show(activity, "上传失败：" + e.getMsg());
                // A failure shows a toast, marks the batch as failed and moves on. Example: three
                // files where the second fails give urls [u1, u3] and error true.
                upload(files, i + 1, urls, true);
            }
        });
    }
}
