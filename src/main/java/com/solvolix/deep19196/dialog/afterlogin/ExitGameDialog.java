/*
 * Shows an exit prompt with an advert image, an exit button and a forum button. On creation it
 * requests an advert list, and the first entry, if there is one, replaces the default advert link
 * and loads its image into imgAdvert. Tapping the advert or the forum button opens the matching
 * link through a view intent, while the exit button tears down the app and ends the process. The
 * pending advert request is cancelled when the dialog leaves the window.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvolix.deep19196.base.BaseNothingDialog;
import com.solvolix.deep19196.bean.Carousel;
import com.solvolix.deep19196.bean.response.AdvertListResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.GetAdvanceInfoControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.manager.CallBackManager;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.manager.FloatWindowManager;
import com.solvolix.deep19196.manager.YLActivityManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.ImageLoaderOptionUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 
 * @ClassName: ExitGameDialog
 * @Description: 退出游戏
 *
 */
public class ExitGameDialog extends BaseNothingDialog implements View.OnClickListener{

	private View contentView;
	private Button btExit;
	private Button btBBS;
	private ImageView imgAdvert;
	
	private ActionCallBack getAdvanceCallBack; //获取退出广告回调
	private GetAdvanceInfoControl mGetAdvanceInfoControl; //获取广告
	private String link;
	private String bbsURL; //论坛链接
	
	public ExitGameDialog(Context context) {
		super(context);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		// Defaults are set here and again in initData, so link has a value even if the advert
		// request fails or returns no entries.
		link = "http://m.game-portal.example";
		bbsURL = "http://m.game-portal.example";
		// Lets the back key dismiss the prompt without exiting.
		setCancelable(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_exit_game");
		setContentView(contentView);
		
		initData();
		initView();
		initListener();
		initCallBack();
		
		// The advert request starts only after initCallBack has built getAdvanceCallBack, which
		// the request receives.
		mGetAdvanceInfoControl = new GetAdvanceInfoControl(mContext);
		mGetAdvanceInfoControl.getAdvanceInfo("0", getAdvanceCallBack);


	}
	
	private void initData() {
		
		link = "http://m.game-portal.example";
		bbsURL = "http://m.game-portal.example";
	}

	private void initView() {
		
		btExit = (Button)ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_exit");
		btBBS = (Button)ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_bbs");
		
		imgAdvert = (ImageView)ReflectResource.getInstance(mContext).getWidgetView(contentView, "img_advert");;
	}
	
	private void initListener() {
		
		btExit.setOnClickListener(this);
		btBBS.setOnClickListener(this);
		imgAdvert.setOnClickListener(this);
	}
	
	private void initCallBack() {
		
		getAdvanceCallBack = new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onActionResult(int resultCode, Object obj) {

				if (resultCode == 1) {
					
					AdvertListResponse response = (AdvertListResponse)obj;
					// Only index 0 is used. With an empty list, or any result code other than 1,
					// the default link stays and imgAdvert keeps what the layout shows.
					if (response.getData().size() > 0) {
						
						Carousel carousel = response.getData().get(0);
						link = carousel.getCarousel_link();
						ImageLoader.getInstance().displayImage(carousel.getCarousel_image(), imgAdvert, ImageLoaderOptionUtil.getExitAdvertOptions(mContext));
					}
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == btExit.getId()) {
			
			// Teardown order: activities and floating views go first, then the host's exit
			// callback runs, then login data, callbacks and dialogs are cleared before the process
			// is killed.
			YLActivityManager.getInstance().closeAllActivity();
			FloatWindowManager.getInstance().releaseAllViews();
			
            // The exit callback is read before CallBackManager.reset below; if none is registered,
            // onExit is simply skipped.
            if (CallBackManager.getInstance().getExitCallBack() != null) {
            	
                CallBackManager.getInstance().getExitCallBack().onExit();
            }

           
            //退出时清理登录用户信息
            UserHelper.setUserInfo(null);
            UserHelper.setDeepUserInfo(null);
            
            CallBackManager.getInstance().reset();
            DialogManager.getInstance().closeAllDialog();

            //释放内存
            ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
			// Kills background processes of this package, then this process. System.exit runs only
			// if the process is still alive after killProcess.
			manager.killBackgroundProcesses(mContext.getPackageName());
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
		}
        
		else if (id == btBBS.getId()) {

			openFourmUrl(bbsURL);
		}
        
		else if (id == imgAdvert.getId()) {
			
			openFourmUrl(link);
		}
	}
	
	/**
	 * @Title: openFourmUrl
	 * @Description: (浏览器打开链接)
	 * @param url
	 * @return void
	 */
    private void openFourmUrl(String url) {
    	
        Intent intent = new Intent();
        // The action string is the one for a view intent, and the URL is parsed exactly as given.
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        mContext.startActivity(intent);
    }
    
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		// Cancels the advert request started in onCreate, which may still be pending when the
		// dialog closes.
		if (mGetAdvanceInfoControl != null) {
			
			mGetAdvanceInfoControl.cancelTask();
		}
	}

}
