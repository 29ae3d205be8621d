/*
 * Edits the user's profile, a PersonalInfo passed in the "user_info" extra, and saves it to the
 * server. initView fills the form from that object, and the birthday, address and photo dialogs
 * write their picks back into the same object through callbacks. Choosing a photo runs camera or
 * gallery, then a crop, and onActivityResult decodes the cropped file into head. On save, the text
 * fields are copied into the object. If head is set, UploadHeadControl runs first and its success
 * callback stores the image URL and starts the profile update; otherwise UpdataUserInfoControl
 * runs directly. A successful update refreshes the account center and closes the screen.
 */
package com.solvolix.deep19196.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvolix.deep19196.base.BaseActivity;
import com.solvolix.deep19196.bean.PersonalInfo;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.callback.function.ChoosePhotoFromCallBack;
import com.solvolix.deep19196.callback.function.SelectAddressCallBack;
import com.solvolix.deep19196.callback.function.SelectDataCallBack;
import com.solvolix.deep19196.control.UpdataUserInfoControl;
import com.solvolix.deep19196.control.UploadHeadControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.FileUtil;
import com.solvolix.deep19196.util.ImageLoaderOptionUtil;
import com.solvolix.deep19196.util.PhotoUtil;
import com.solvolix.deep19196.widget.CircleImageView;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;

/**
 * @FileName PersonalIofoEditActivity.java
 * 
 * @Description 编辑个人信息
 * 
 */
public class PersonalIofoEditActivity extends BaseActivity implements
		View.OnClickListener {

	private View contentView;
	private ImageView imgBack;
	private RelativeLayout myHeadLayout;
	private CircleImageView ivHead;
	private LinearLayout addressLayout;
	private EditText etNick;
	private EditText etPhone;
	private EditText etName;
	private LinearLayout birthdayLayout;
	private TextView tvBirthday;
	private EditText etEmail;
	private TextView tvAddress;
	private EditText etAddress;
	private Button btnSave; // 保存
	private TextView tvTtitle;

	/**
	 * Path of the file the camera, gallery and crop steps share; it is saved in the instance state
	 * so it outlives recreation of the activity.
	 */
	private String takePhotoSavePath; // 照相路径
	private String headUrl;
	/**
	 * Non-null only after a crop succeeds, and this decides whether saving uploads a new head
	 * image first.
	 */
	private Bitmap head;

	private File file;
	private PersonalInfo mPersonalInfo;

	private SelectDataCallBack mSelectDataCallBack;
	private SelectAddressCallBack mSelectAddressCallBack;
	private ChoosePhotoFromCallBack mChoosePhotoFromCallBack;
	private UpdataUserInfoControl mUpdataUserInfoControl;
	private UploadHeadControl mUploadHeadControl;
	private ActionCallBack uploadHeadCallBack;

	private ActionCallBack updataUserInfoCallBack;

	/**
	 * The Boolean.FALSE branch never runs; it only refers to AntilazyLoad.
	 */
	public PersonalIofoEditActivity() {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restored so a crop result that arrives after the activity was recreated can still
			// find its file.
			takePhotoSavePath = savedInstanceState.getString("takePhotoSavePath");
		}
		contentView = ReflectResource.getInstance(this).getLayoutView(
				"yl_activity_personal_info_edit");
		setContentView(contentView);
		// initData must come before initView, which reads mPersonalInfo without a null check.
		initData();
		initView();
		// The callbacks are built before the listeners that hand them to the dialogs are attached.
		initCallBack();
		initListener();
	}

	/**
	 * 
	 * @Function initData
	 * 
	 * @Description 初始化数据
	 * 
	 */
	private void initData() {
		mPersonalInfo = (PersonalInfo) getIntent().getSerializableExtra(
				"user_info");
	}

	/**
	 * 
	 * @Function initView
	 * 
	 * @Description 初始化View
	 * 
	 */
	private void initView() {
		imgBack = (ImageView) ReflectResource.getInstance(this).getWidgetView(
				contentView, "win_back");
		tvTtitle = (TextView) ReflectResource.getInstance(this).getWidgetView(
				contentView, "win_title");
		tvTtitle.setText("个人信息");
		imgBack.setVisibility(View.VISIBLE);
		ivHead = (CircleImageView) ReflectResource.getInstance(this)
				.getWidgetView(contentView, "iv_head");
		myHeadLayout = (RelativeLayout) ReflectResource.getInstance(this)
				.getWidgetView(contentView, "rl_my_head");
		addressLayout = (LinearLayout) ReflectResource.getInstance(this)
				.getWidgetView(contentView, "ll_address");
		etNick = (EditText) ReflectResource.getInstance(this).getWidgetView(
				contentView, "et_nick");
		birthdayLayout = (LinearLayout) ReflectResource.getInstance(this)
				.getWidgetView(contentView, "ll_birthday");
		tvBirthday = (TextView) ReflectResource.getInstance(this)
				.getWidgetView(contentView, "tv_birthday");
		tvAddress = (TextView) ReflectResource.getInstance(this).getWidgetView(
				contentView, "tv_address");
		etAddress = (EditText) ReflectResource.getInstance(this).getWidgetView(
				contentView, "et_address");
		etPhone = (EditText) ReflectResource.getInstance(this).getWidgetView(
				contentView, "et_phone");
		etName = (EditText) ReflectResource.getInstance(this).getWidgetView(
				contentView, "et_name");
		etEmail = (EditText) ReflectResource.getInstance(this).getWidgetView(
				contentView, "et_email");
		btnSave = (Button) ReflectResource.getInstance(this).getWidgetView(
				contentView, "btn_save");
		ivHead.setImageDrawable(ReflectResource.getInstance(this).getDrawable(
				"personal_default_img"));
		ImageLoader.getInstance().displayImage(mPersonalInfo.getImageUrl(),
				ivHead,
				ImageLoaderOptionUtil.getOptions(this, "personal_default_img"));
		etNick.setText(mPersonalInfo.getUserIName());
		String birthday = mPersonalInfo.getBirthday();
		if (TextUtils.isEmpty(birthday)) {
			// The fallback is only shown on screen; mPersonalInfo keeps its empty birthday, and
			// that empty value is what the date dialog later receives.
			birthday = "1999-9-9";
		}
		tvBirthday.setText(birthday);
		etAddress.setText(mPersonalInfo.getAddress());
		etPhone.setText(mPersonalInfo.getPhone());
		etName.setText(mPersonalInfo.getRealName());
		etEmail.setText(mPersonalInfo.getEmail());
		String province = mPersonalInfo.getProvince();
		String city = mPersonalInfo.getCity();
		String zone = mPersonalInfo.getZone();
		// The address is built only when all three parts are non-empty, e.g. "A", "B", "C" gives
		// "A-B-C"; otherwise the stored display text is used.
		if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)
				&& !TextUtils.isEmpty(zone)) {
			tvAddress.setText(province + "-" + city + "-" + zone);
		} else {
			tvAddress.setText(mPersonalInfo.getTvAddress());
		}

	}

	/**
	 * 
	 * @Function initListener
	 * 
	 * @Description 初始化点击事件
	 * 
	 */
	private void initListener() {
		// All five targets share onClick, which tells them apart by view id.
		imgBack.setOnClickListener(this);
		myHeadLayout.setOnClickListener(this);
		birthdayLayout.setOnClickListener(this);
		tvAddress.setOnClickListener(this);
		btnSave.setOnClickListener(this);
	}

	/**
	 * 
	 * @Function initCallBack
	 * 
	 * @Description 初始化回调类
	 * 
	 */
	private void initCallBack() {
		/* 选择出生日期回调类 */
		mSelectDataCallBack = new SelectDataCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onSelectDataResult(String result) {
				tvBirthday.setText(result);
				mPersonalInfo.setBirthday(result);
			}
		};
		/* 选择住址回调类 */
		mSelectAddressCallBack = new SelectAddressCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onSelectAddressResult(String selectedAddress, String cityIds) {
				tvAddress.setText(selectedAddress);
				mPersonalInfo.setTvAddress(selectedAddress);
				if (TextUtils.isEmpty(cityIds)) {
					// An empty id string is replaced with "1-1-1" before it is stored.
					mPersonalInfo.setCityiId("1-1-1");
				} else {
					mPersonalInfo.setCityiId(cityIds);
				}
				if (selectedAddress != null) {
					// The text is expected to hold at least three dash-separated parts, read as
					// province, city and zone; e.g. "A-B-C" sets them to A, B and C.
					String[] address = selectedAddress.split("-");
					mPersonalInfo.setProvince(address[0]);
					mPersonalInfo.setCity(address[1]);
					mPersonalInfo.setZone(address[2]);
				}

			}
		};
		/* 选择获取图片方式回调类 */
		mChoosePhotoFromCallBack = new ChoosePhotoFromCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onChooseResult(boolean isCamera) {
				if (isCamera) {
					// Both branches create a new target file before launching the picker.
					selectCamera();
				} else {
					selectPickPhoto();
				}
			}
		};
		/* 上传头像回调类 */
		uploadHeadCallBack = new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onActionResult(int code, Object obj) {
				switch (code) {
				// Code 1 means the upload succeeded and obj is the image URL; the profile update
				// then runs with the new URL, after any earlier update task is cancelled.
				case 1:
					headUrl = (String) obj;
					mPersonalInfo.setImageUrl((String) obj);
					if (mUpdataUserInfoControl != null) {
						mUpdataUserInfoControl.cancelTask();
					}
					mUpdataUserInfoControl = new UpdataUserInfoControl(
							PersonalIofoEditActivity.this);
					mUpdataUserInfoControl.updateUserInfo(UserHelper
							.getUserInfo().getUserName(), mPersonalInfo,
							updataUserInfoCallBack);
					break;
				default:
					// On any other code, only the loading dialog is closed, so the profile is not
					// saved.
					DialogManager.getInstance().closeLoadingDialog();
					break;
				}
			}
		};
		/* 编辑个人信息回调类 */
		updataUserInfoCallBack = new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onActionResult(int code, Object obj) {
				// The loading dialog is closed for every result, but only code 1 refreshes the
				// account center and closes the screen; any other code leaves the form open.
				DialogManager.getInstance().closeLoadingDialog();
				switch (code) {
				case 1:
					DialogManager.getInstance().refreshAccountCenterUserInfo(
							mPersonalInfo);
					finish();
					break;
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		// Ids are compared against the bound views rather than fixed resource ids, because the
		// layout is looked up by name.
		int id = v.getId();
		if (id == imgBack.getId()) {
			finish();
		} else if (id == myHeadLayout.getId()) {
			DialogManager.getInstance().showChoosePhotoFromDialog(this,
					mChoosePhotoFromCallBack);
		} else if (id == birthdayLayout.getId()) {
			DialogManager.getInstance().showSelectDataDialog(this,
					mPersonalInfo.getBirthday(), mSelectDataCallBack);
		} else if (id == tvAddress.getId()) {
			String cityiId = mPersonalInfo.getCityiId();
			DialogManager.getInstance().showSelectAddressDialog(this, cityiId,
					mSelectAddressCallBack);
		} else if (id == btnSave.getId()) {
			saveUserInfo();
		}
	}

	public void selectCamera() {
		// The file is named after the current time in milliseconds, so each choice gets a new file
		// in the photo directory.
		file = new File(FileUtil.getPhotoPath(),
				System.currentTimeMillis() + ".jpg");
		this.takePhotoSavePath = file.getAbsolutePath();
		int take_photo = 2;
		// Request code 2 matches TAKE_PHOTO in onActivityResult.
		PhotoUtil.takePhoto(this, take_photo, file);
	}

	public void selectPickPhoto() {
		file = new File(FileUtil.getPhotoPath(),
				System.currentTimeMillis() + ".jpg");
		this.takePhotoSavePath = file.getAbsolutePath();
		int pick_photo = 1;
		// Request code 1 matches PICK_PHOTO in onActivityResult.
		PhotoUtil.pickPhoto(this, pick_photo, file);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("takePhotoSavePath", takePhotoSavePath);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so head keeps its previous value.
		if (resultCode == RESULT_OK) {
			final int PICK_PHOTO = 1; // 图库
			final int TAKE_PHOTO = 2; // 拍照
			final int PHOTO_CROP = 100;
			boolean scale = true;
			int aspectX = 200;
			int aspectY = 200;
			switch (requestCode) {
			case PICK_PHOTO:
				// The gallery result is sent on to a crop with request code PHOTO_CROP, and the
				// crop writes to takePhotoSavePath.
				PhotoUtil.onPhotoFromPick(this, PHOTO_CROP, takePhotoSavePath, // 裁切后图片的路径
						data, aspectX, aspectY, 1, scale);
				break;
			case TAKE_PHOTO:
				// The camera path is replaced by the path that onPhotoFromCamera returns, and the
				// crop result is later read from that path.
				takePhotoSavePath = PhotoUtil.onPhotoFromCamera(this, PHOTO_CROP,
						takePhotoSavePath, // 裁切后图片的路径
						aspectX, aspectY, 1, scale);
				break;
			case PHOTO_CROP: // 拍照裁减后
				// The cropped file is decoded with the bounds 1000 and 1000, and the bitmap is
				// kept in head for saveUserInfo.
				head = PhotoUtil.getLocalImage(new File(takePhotoSavePath), 1000, 1000);
				ivHead.setImageBitmap(head);
				break;
			}
		}
	}

	/**
	 * 
	 * @Function saveUserInfo
	 * 
	 * @Description 保存用户信息
	 * 
	 */
	private void saveUserInfo() {
		// The dialog opened here is closed only by the upload or update callbacks.
		DialogManager.getInstance()
				.showLoadingDialog(this, "保存中...");
		String nick = etNick.getText().toString();
		String name = etName.getText().toString();
		String phone = etPhone.getText().toString();
		String address = etAddress.getText().toString();
		String email = etEmail.getText().toString();

		mPersonalInfo.setUserIName(nick);
		mPersonalInfo.setAddress(address);
		mPersonalInfo.setRealName(name);
		mPersonalInfo.setPhone(phone);
		mPersonalInfo.setEmail(email);

		// With no new photo, the update goes straight to the server, after any running update task
		// is cancelled so only one is active.
		if (head == null) {
			if (mUpdataUserInfoControl != null) {
				mUpdataUserInfoControl.cancelTask();
			}
			mUpdataUserInfoControl = new UpdataUserInfoControl(
					PersonalIofoEditActivity.this);
			mUpdataUserInfoControl.updateUserInfo(UserHelper.getUserInfo()
					.getUserName(), mPersonalInfo, updataUserInfoCallBack);
		} else {
			if (mUploadHeadControl != null) {
				mUploadHeadControl.cancelTask();
			}
			mUploadHeadControl = new UploadHeadControl(this);
			// The update is started later, by uploadHeadCallBack, once the upload returns code 1.
			mUploadHeadControl.uploadHead(head, uploadHeadCallBack);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back finishes with RESULT_CANCELED and returns false without passing the key to the
			// superclass.
			setResult(RESULT_CANCELED);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Tasks still running when the screen closes are cancelled.
		if (mUploadHeadControl != null) {
			mUploadHeadControl.cancelTask();
		}
		if (mUpdataUserInfoControl != null) {
			mUpdataUserInfoControl.cancelTask();
		}
		if (head != null && !head.isRecycled()) {
			// The bitmap is recycled and the field cleared so that it is not used again.
			head.recycle();
			head = null;
		}
	}
}
