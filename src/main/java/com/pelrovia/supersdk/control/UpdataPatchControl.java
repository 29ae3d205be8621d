/*
 * Runs the hot-update flow. updataPatch records the version and channel values, cancels any
 * earlier request and starts a BaseAsyncTask that calls back into doInBackground and onResponse. A
 * successful response whose update state is not DONE fills the shared mBundleInfo, picks a version
 * folder under the app's files directory and hands the bundle to BundleDownLoadThread. That thread
 * reports through mHandler. After unzipping, the bundle details are saved to preferences and the
 * patch is installed with DroidFix, while errors or interruptions take the failure path. For
 * mandatory updates, both outcomes end with a toast and a delayed process exit.
 */
package com.pelrovia.supersdk.control;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ylwl.fixcore.DroidFix;
import com.ylwl.fixpatch.AntilazyLoad;
import com.pelrovia.supersdk.api.YDMergeException;
import com.pelrovia.supersdk.callback.YLRequestCallBack;
import com.pelrovia.supersdk.constants.YDResponseConstants;
import com.pelrovia.supersdk.constants.YDSuperConstants;
import com.pelrovia.supersdk.http.RequestApi;
import com.pelrovia.supersdk.manager.YDFloatViewManager;
import com.pelrovia.supersdk.model.bean.BundleInfo;
import com.pelrovia.supersdk.model.bean.HotUpdataResponse;
import com.pelrovia.supersdk.task.BaseAsyncTask;
import com.pelrovia.supersdk.task.BundleDownLoadThread;
import com.pelrovia.supersdk.utils.Utils;
import com.pelrovia.supersdk.utils.YDToastUtil;
import com.pelrovia.supersdk.utils.YLFixSharedPreferences;

import java.io.File;
import java.io.IOException;

/**
 * 版本更新 管理类
 */
public class UpdataPatchControl extends BaseControl implements YLRequestCallBack {


    private Handler mHandler;
    private String superVersion;
    private String jarVersion;
    private String uSuperVersion;
    private String uJarVersion;
    private String deepChannel;
    /**
     * Replaced on every updataPatch call and filled in onResponse. The handler's unzip case reads
     * whichever instance is current when the message arrives.
     */
    private BundleInfo mBundleInfo;
    private BaseAsyncTask mBaseAsyncTask;
    /**
     * Set in onResponse from the mandatory flag. closeUploadView acts only when this is true, so
     * optional updates finish or fail without any visible step.
     */
    private boolean isMustUpload;

    public UpdataPatchControl(Context context) {
        super(context);
        // 防止类被预校验打上 CLASS_ISPREVERIFIED 标记
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }

        // A Handler built with no Looper argument binds to the constructing thread's Looper. This
        // control must therefore be created on a thread that has one, and every case below runs on
        // that thread.
        mHandler = new Handler(){
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case YDResponseConstants.STATUS_EXCEPTION:          //异常
                        closeUploadView(0);
                        break;
                    case YDResponseConstants.STATUS_UNZIP_COMPOLETE:    //解压完成，安装补丁
                        // Records the bundle's update state, folder and both versions, then
                        // installs the patch apk inside that folder. For example, a path ending in
                        // YLFixPatch/2/5 gives YLFixPatch/2/5/YLFixPatch.apk.
                        YLFixSharedPreferences.getInstance(mContext).saveKey("patch_path_updata_status",mBundleInfo.getUpdataState());
                        YLFixSharedPreferences.getInstance(mContext).saveKey("patch_path_now",mBundleInfo.getPath());
                        YLFixSharedPreferences.getInstance(mContext).saveKey("patch_version_super_updata",mBundleInfo.getSuperVersion());
                        YLFixSharedPreferences.getInstance(mContext).saveKey("patch_version_sdk_updata",mBundleInfo.getSdkVersion());
                        File patch = new File(mBundleInfo.getPath()+ File.separator+ YDSuperConstants.YL_FIX_NAME);
                        DroidFix.installPatch(mContext,patch);
                        closeUploadView(1);
                        break;
                    case YDResponseConstants.STATUS_INTERCEPT:          //资源包下载中断
                        closeUploadView(0);
                        break;
                    // Sent by closeUploadView with a 3000 ms delay, longer than its 2500 ms toast,
                    // so the message shows before the process exits.
                    case 6:
                        exitGame();
                        break;
                }
            }
        };
    }

    /**
     * Asks the system to kill this package's background processes, then kills the current process
     * and exits the VM.
     */
    private void exitGame() {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        am.killBackgroundProcesses(mContext.getPackageName());
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * A flag of 1 means success and 0 means failure; any other value does nothing. Each outcome
     * removes the loading float, shows a 2500 ms toast and schedules message 6.
     */
    private void closeUploadView(int flag) {
        if(isMustUpload){
            YDFloatViewManager.getInstance().removeUploadLoadingFloat();
            if(flag==1){
                YDToastUtil.showToast(mContext,"(YL)系统资源更新完毕，重启后生效，即将退出游戏",2500);
                mHandler.sendEmptyMessageDelayed(6,3000);
            }else if(flag==0){
                YDToastUtil.showToast(mContext,"(YL)系统资源更新失败，重启后重新更新，即将退出游戏",2500);
                mHandler.sendEmptyMessageDelayed(6,3000);
            }
        }
    }

    /**
     * 联网开始_请求更新热更包
     */
    public void updataPatch(String superVersion,String jarVersion,String uSuperVersion,String uJarVersion,String deepChannel){
        this.superVersion = superVersion;
        this.jarVersion = jarVersion;
        this.uSuperVersion = uSuperVersion;
        this.uJarVersion = uJarVersion;
        this.deepChannel = deepChannel;
        // A fresh BundleInfo per call keeps values from an earlier response out of the new
        // request.
        mBundleInfo = new BundleInfo();
        // Stops any unfinished earlier request.
        cancelTask();
        mBaseAsyncTask = new BaseAsyncTask(mContext,this);
        // On Honeycomb and later, the task is run on the thread-pool executor; older versions fall
        // back to plain execute.
        if(Utils.hasHoneycomb()){
            mBaseAsyncTask.executeOnExecutor(BaseAsyncTask.THREAD_POOL_EXECUTOR);
        }else{
            mBaseAsyncTask.execute();
        }
    }

    @Override
    public Object doInBackground() throws YDMergeException {
        try {
            return RequestApi.updataPatch(HotUpdataResponse.class,superVersion,jarVersion,uSuperVersion,uJarVersion,deepChannel);
        } catch (Exception e) {
            throw new YDMergeException("绑定手机号失败，请稍后重试！");
        }
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public void onResponse(int state, String msg, Object data) {
        // Only a success whose non-null state parses to something other than 0 starts a download.
        // Integer.parseInt throws NumberFormatException on a non-numeric state.
        if(state== YDResponseConstants.REQUEST_SUCCESS){
            HotUpdataResponse response = (HotUpdataResponse) data;
            if(response!=null && response.getUpdataState()!=null&& Integer.parseInt(response.getUpdataState())!=YDResponseConstants.STATUS_FIX_UPDATA_DONE){
                mBundleInfo.setUpdataState(response.getUpdataState());
                mBundleInfo.setSuperVersion(response.getSuperver());
                mBundleInfo.setSdkVersion(response.getSdkver());
                mBundleInfo.setDownLoadUrl(response.getDownloadUrl());
                mBundleInfo.setMd5(response.getMd5());
                // For example, superver "2" and sdkver "5" give
                // <filesDir>/YDMergeSDK/YLFixPatch/2/5.
                String baseDir = mContext.getApplicationContext().getFilesDir().getAbsolutePath()+File.separator+ YDSuperConstants.YL_FIX_DIR;
                String path = baseDir+File.separator+response.getSuperver()+File.separator+response.getSdkver();
                File file = new File(path);
                // The check runs before the loading float is shown. A rejected path therefore
                // returns with nothing to remove and no download started.
                if(!isInsideDir(new File(baseDir),file)){
                    return;
                }
                if(file.exists() && file.isDirectory()){//把之前下载的删除
                    file.delete();
                }
                mBundleInfo.setPath(path);
                // Only a mandatory flag of exactly 1 shows the float and makes closeUploadView
                // toast and exit later.
                if(response.getMandatoryUpdate()==1){
                    YDFloatViewManager.getInstance().showUploadLoadingFloat(mContext,"加载中...");
                    isMustUpload = true;
                }else{
                    isMustUpload = false;
                }
                // The download thread reports back through mHandler with the STATUS_* codes
                // handled in the constructor.
                BundleDownLoadThread bundleDownLoadThread = new BundleDownLoadThread(mContext,mBundleInfo,mHandler);
                if(Utils.hasHoneycomb()){
                    bundleDownLoadThread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else{
                    bundleDownLoadThread.execute();
                }
            }
        }
    }

    /**
     * Compares canonical paths, which resolves ".." segments. The appended separator stops a
     * sibling such as YLFixPatchX from matching base YLFixPatch, and a target equal to base also
     * returns false. If either path cannot be canonicalized, the result is false.
     */
    private static boolean isInsideDir(File base, File target) {
        try {
            String basePath = base.getCanonicalPath() + File.separator;
            return target.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 取消请求
     */
    public void cancelTask() {
        // With no earlier task, or one already finished, nothing happens.
        if (mBaseAsyncTask != null) {
            if (mBaseAsyncTask.getStatus() != BaseAsyncTask.Status.FINISHED) {
                mBaseAsyncTask.onCancel();
            }
        }
    }
}
