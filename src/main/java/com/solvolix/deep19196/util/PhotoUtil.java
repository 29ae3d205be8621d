/*
 * Starts camera, gallery and system crop activities for a profile picture and reads the result
 * back as a downsampled Bitmap. The crop output size is the aspect numbers times ratio. When no
 * app handles the crop action, the chosen image is used uncropped and a RESULT_OK for the crop
 * request code is posted to the activity. Callers can therefore handle both paths in the crop
 * branch of onActivityResult.
 */
package com.solvolix.deep19196.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 头像：拍照、从图库选图、系统裁剪。
 * 流程（请求码由调用方给出）：takePhoto/pickPhoto → onActivityResult 中调用 onPhotoFromCamera/onPhotoFromPick
 * → 启动系统裁剪，结果写到 savePath，裁剪的请求码返回后用 getLocalImage 读出。
 * 设备上没有裁剪程序时不裁剪：把原图放到 savePath，再直接以裁剪的请求码回调 onActivityResult(RESULT_OK)。
 */
public class PhotoUtil {

    private static final String ACTION_CROP = "com.android.camera.action.CROP";

    public PhotoUtil() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 打开相机，照片写到 file
     */
    public static void takePhoto(Activity activity, int requestCode, File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full picture to the given file rather than
        // returning a small image in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开图库选一张图（选中的图由 onPhotoFromPick 按 savePath 保存，file 即那个路径）
     */
    public static void pickPhoto(Activity activity, int requestCode, File file) {
        // The chosen image comes back as data.getData() in onActivityResult, where it is passed to
        // onPhotoFromPick.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 图库返回后：裁剪选中的图，结果写到 savePath
     *
     * @param data    图库返回的 Intent（getData() 为所选图片）
     * @param aspectX 裁剪框宽度比，也是输出宽度的基数
     * @param aspectY 裁剪框高度比，也是输出高度的基数
     * @param ratio   输出尺寸 = aspect * ratio
     * @param scale   是否缩放
     */
    public static void onPhotoFromPick(Activity activity, int cropRequestCode, String savePath, Intent data,
                                       int aspectX, int aspectY, int ratio, boolean scale) {
        // A cancelled or empty pick returns quietly, and no crop result is delivered for it.
        if (data == null || data.getData() == null) {
            return;
        }
        Uri source = data.getData();
        Intent crop = cropIntent(source, savePath, aspectX, aspectY, ratio, scale);
        // resolveActivity returns null when no installed app handles the crop action; the picked
        // image is then copied unchanged.
        if (crop.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(crop, cropRequestCode);
            return;
        }
        try {
            // copy closes the content stream and overwrites savePath; if the copy fails, the
            // method returns without delivering any crop result.
            FileUtil.copy(activity.getContentResolver().openInputStream(source), savePath);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // After the copy, the caller gets its crop-code callback, so it reads savePath the same
        // way as after a real crop.
        deliverCropResult(activity, cropRequestCode);
    }

    /**
     * 拍照返回后：裁剪 savePath 处的照片
     *
     * @return 裁剪结果的路径（没有裁剪程序时就是 savePath）
     */
    public static String onPhotoFromCamera(Activity activity, int cropRequestCode, String savePath,
                                           int aspectX, int aspectY, int ratio, boolean scale) {
        File photo = new File(savePath);
        // The crop writes to a sibling file, so the photo being read is not overwritten. For
        // example, /x/photo/a.jpg gives /x/photo/crop_a.jpg.
        String cropPath = new File(photo.getParentFile(), "crop_" + photo.getName()).getAbsolutePath();
        Intent crop = cropIntent(Uri.fromFile(photo), cropPath, aspectX, aspectY, ratio, scale);
        if (crop.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(crop, cropRequestCode);
            return cropPath;
        }
        // Without a crop app, the uncropped photo at savePath is the result, so that path is
        // returned and the crop-code callback is queued.
        deliverCropResult(activity, cropRequestCode);
        return savePath;
    }

    /**
     * 按 w×h 的上限以 2 的幂缩小读入；文件不存在或不是图片时返回 null
     */
    public static Bitmap getLocalImage(File file, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sampleSize = 1;
        // Doubles the sample while a further halving would still reach the target in either
        // dimension. For example, 4000x3000 with a 400x400 target gives 2, 4, 8, then stops
        // because 250 and 187 are both below 400; the decode is then about 500x375. If the bounds
        // could not be read, the loop stops at once for positive targets and the second decode
        // returns null.
        while (options.outWidth / (sampleSize * 2) >= width || options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    private static Intent cropIntent(Uri source, String outPath, int aspectX, int aspectY, int ratio, boolean scale) {
        Intent intent = new Intent(ACTION_CROP);
        intent.setDataAndType(source, "image/*");
        // Grants the crop app read access to the source URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        // For example, aspectX 1, aspectY 1 and ratio 200 request a 200x200 output.
        intent.putExtra("outputX", aspectX * ratio);
        intent.putExtra("outputY", aspectY * ratio);
        intent.putExtra("scale", scale);
        // return-data false together with EXTRA_OUTPUT asks the crop app to write the result to
        // outPath rather than return the bitmap inside the intent.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(outPath)));
        return intent;
    }

    /**
     * 没有裁剪程序时，在主线程稍后以裁剪的请求码回调 activity 的 onActivityResult(RESULT_OK)，
     * 让调用方按裁剪完成处理（onActivityResult 是 protected，只能反射调用）
     */
    private static void deliverCropResult(final Activity activity, final int cropRequestCode) {
        // Posting lets the current onActivityResult return first, so the crop result arrives as a
        // separate later call on the main thread, as real results do.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The method is looked up on Activity, but invoke still dispatches to the
                    // subclass override; the Intent passed is null, so the crop branch has to read
                    // the file rather than the data.
                    Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    method.setAccessible(true);
                    method.invoke(activity, cropRequestCode, Activity.RESULT_OK, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
