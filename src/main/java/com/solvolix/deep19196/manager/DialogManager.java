/*
 * Keeps one field per dialog kind in a single shared instance, each field paired with a show
 * method and a close method. A field always names the dialog of that kind that was shown last and
 * not yet closed. closeAllDialog runs all 22 close methods, the two refresh methods forward data
 * into the open account center, and isAfterLandingShow checks the 15 after-login fields.
 */
package com.solvolix.deep19196.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solvolix.deep19196.base.BaseAnimationDialog;
import com.solvolix.deep19196.base.BaseNothingDialog;
import com.solvolix.deep19196.bean.PersonalInfo;
import com.solvolix.deep19196.callback.function.ChoosePhotoFromCallBack;
import com.solvolix.deep19196.callback.function.SelectAddressCallBack;
import com.solvolix.deep19196.callback.function.SelectDataCallBack;
import com.solvolix.deep19196.dialog.afterlogin.AccountCenterDialog;
import com.solvolix.deep19196.dialog.afterlogin.AccountSafetyDialog;
import com.solvolix.deep19196.dialog.afterlogin.BindSafetyDialog;
import com.solvolix.deep19196.dialog.afterlogin.ChoosePhotoFromDialog;
import com.solvolix.deep19196.dialog.afterlogin.DepositBoxDialog;
import com.solvolix.deep19196.dialog.afterlogin.ExitGameDialog;
import com.solvolix.deep19196.dialog.afterlogin.ExitLoginDialog;
import com.solvolix.deep19196.dialog.afterlogin.GameCenterDialog;
import com.solvolix.deep19196.dialog.afterlogin.GiftDialog;
import com.solvolix.deep19196.dialog.afterlogin.LBCZDialog;
import com.solvolix.deep19196.dialog.afterlogin.NoticeDialog;
import com.solvolix.deep19196.dialog.afterlogin.PayRecordDialog;
import com.solvolix.deep19196.dialog.afterlogin.SelectAddressDialog;
import com.solvolix.deep19196.dialog.afterlogin.SelectDataDialog;
import com.solvolix.deep19196.dialog.afterlogin.UpdatePwdDialog;
import com.solvolix.deep19196.dialog.beforelogin.AgreementDialog;
import com.solvolix.deep19196.dialog.beforelogin.FindPwdDialog;
import com.solvolix.deep19196.dialog.beforelogin.LoginDialog;
import com.solvolix.deep19196.dialog.beforelogin.RegByAccountDialog;
import com.solvolix.deep19196.dialog.beforelogin.RegByPhoneFirstDialog;
import com.solvolix.deep19196.dialog.beforelogin.RegByPhoneSecondDialog;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.TelephoneUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 所有SDK对话框的显示和关闭。
 *
 * 登录前的对话框是 BaseAnimationDialog（DialogFragment），用所在 Activity 的 FragmentManager 显示；
 * 其余是 Dialog，直接 show()。
 * 每种对话框最多一个：再次显示时先关闭旧的。
 * 每个 close 先清空字段再关闭：对话框自己的 onDismiss/onCancel 里还会调用 close，这时已无事可做。
 */
public class DialogManager {

    /**
     * Created on the first getInstance call; all dialog fields live on this one instance.
     */
    private static DialogManager mDialogManager;

    // 加载框
    private Dialog mLoadingDialog;

    // 登录前（DialogFragment）
    private LoginDialog mLoginDialog;
    /**
     * Each field below is null when no dialog of that kind is tracked, and the close methods set
     * it back to null before dismissing.
     */
    private FindPwdDialog mFindPwdDialog;
    private RegByPhoneFirstDialog mRegByPhoneFirstDialog;
    private RegByPhoneSecondDialog mRegByPhoneSecondDialog;
    private RegByAccountDialog mRegByAccountDialog;
    private AgreementDialog mAgreementDialog;

    // 登录后（Dialog）
    private AccountCenterDialog mAccountCenterDialog;
    /**
     * These fields hold plain Dialog subclasses, which are checked with isShowing and closed with
     * dismiss.
     */
    private UpdatePwdDialog mUpdatePwdDialog;
    private BindSafetyDialog mBindSafetyDialog;
    private AccountSafetyDialog mAccountSafetyDialog;
    private PayRecordDialog mPayRecordDialog;
    private DepositBoxDialog mDepositBoxDialog;
    private LBCZDialog mLBCZDialog;
    private ExitLoginDialog mExitLoginDialog;
    private GameCenterDialog mGameCenterDialog;
    private GiftDialog mGiftDialog;
    private NoticeDialog mNoticeDialog;
    private ExitGameDialog mExitGameDialog;
    private ChoosePhotoFromDialog mChoosePhotoFromDialog;
    private SelectDataDialog mSelectDataDialog;
    private SelectAddressDialog mSelectAddressDialog;

    public static DialogManager getInstance() {
        if (mDialogManager == null) {
            mDialogManager = new DialogManager();
        }
        return mDialogManager;
    }

    private DialogManager() {
        // Never runs, because Boolean.FALSE unboxes to false; it only references AntilazyLoad.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    // ---------------------------------------------------------------- 公共

    private static void showFragment(Context context, BaseAnimationDialog dialog, String tag) {
        // A DialogFragment needs an Activity's FragmentManager, so scanForActivity first resolves
        // the context to an Activity.
        Activity activity = TelephoneUtil.scanForActivity(context);
        // Uses the android.app FragmentManager, with the tag each show method passes, which is the
        // dialog's class name.
        dialog.show(activity.getFragmentManager(), tag);
    }

    private static void dismissFragment(BaseAnimationDialog dialog) {
        if (dialog != null) {
            // dismissAllowingStateLoss does not throw after the Activity has saved its state, so
            // closing during teardown works. Fragments get no isShowing test.
            dialog.dismissAllowingStateLoss();
        }
    }

    private static void dismissDialog(Dialog dialog) {
        // Dismisses only a showing dialog, so a close call for a dialog that was never shown or is
        // already dismissed does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static boolean isShowing(Dialog dialog) {
        // Null counts as not showing, which lets isAfterLandingShow test every field without
        // separate null checks.
        return dialog != null && dialog.isShowing();
    }

    // ---------------------------------------------------------------- 加载框

    /**
     * 显示可取消的加载框（布局 yl_dialog_loading，文字在 tv_loading_msg）
     */
    public Dialog showLoadingDialog(Context context, String msg) {
        closeLoadingDialog();
        View contentView = ReflectResource.getInstance(context).getLayoutView("yl_dialog_loading");
        TextView tvMsg = (TextView) ReflectResource.getInstance(context).getWidgetView(contentView, "tv_loading_msg");
        tvMsg.setText(msg);
        Dialog dialog = new BaseNothingDialog(context);
        dialog.setContentView(contentView);
        // The back key may cancel the dialog but touches outside it do not. Either way,
        // mLoadingDialog keeps pointing at it until closeLoadingDialog runs.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // Stored before show, so a cancel or dismiss listener that runs afterwards already finds
        // it in the field.
        mLoadingDialog = dialog;
        dialog.show();
        // The caller gets the same instance that the field holds.
        return dialog;
    }

    /**
     * 关闭加载框；在加载框自己的 onDismiss/onCancel 中调用也可以
     */
    public void closeLoadingDialog() {
        // Example: dismiss fires onDismiss, which calls closeLoadingDialog again; that inner call
        // reads null here, and dismissDialog(null) returns at once.
        Dialog dialog = mLoadingDialog;
        mLoadingDialog = null;
        dismissDialog(dialog);
    }

    // ---------------------------------------------------------------- 登录前

    public void showLoginDialog(Context context, String account, String passwd) {
        closeLoginDialog();
        // Assigned before showFragment, so a close reached from the fragment's own callbacks finds
        // this instance.
        mLoginDialog = new LoginDialog(context, account, passwd);
        showFragment(context, mLoginDialog, "LoginDialog");
    }

    public void closeLoginDialog() {
        // The fragment is dismissed even if it was never attached, since dismissFragment checks
        // only for null.
        LoginDialog dialog = mLoginDialog;
        mLoginDialog = null;
        dismissFragment(dialog);
    }

    public void showFindPwdDialog(Context context) {
        closeFindPwdDialog();
        mFindPwdDialog = new FindPwdDialog(context);
        // FindPwdDialog takes no arguments beyond the context, yet each call still builds a fresh
        // instance.
        showFragment(context, mFindPwdDialog, "FindPwdDialog");
    }

    public void closeFindPwdDialog() {
        FindPwdDialog dialog = mFindPwdDialog;
        mFindPwdDialog = null;
        dismissFragment(dialog);
    }

    public void showRegByPhoneFirstDialog(Context context, String phone, String code) {
        closeRegByPhoneFirstDialog();
        // phone and code go straight to the new dialog; later close calls use the field, not these
        // arguments.
        mRegByPhoneFirstDialog = new RegByPhoneFirstDialog(context, phone, code);
        showFragment(context, mRegByPhoneFirstDialog, "RegByPhoneFirstDialog");
    }

    public void closeRegByPhoneFirstDialog() {
        RegByPhoneFirstDialog dialog = mRegByPhoneFirstDialog;
        mRegByPhoneFirstDialog = null;
        dismissFragment(dialog);
    }

    public void showRegByPhoneSecondDialog(Context context, String account, String code) {
        closeRegByPhoneSecondDialog();
        // The two phone steps are tracked in separate fields, so showing the second step does not
        // close the first.
        mRegByPhoneSecondDialog = new RegByPhoneSecondDialog(context, account, code);
        showFragment(context, mRegByPhoneSecondDialog, "RegByPhoneSecondDialog");
    }

    public void closeRegByPhoneSecondDialog() {
        RegByPhoneSecondDialog dialog = mRegByPhoneSecondDialog;
        mRegByPhoneSecondDialog = null;
        dismissFragment(dialog);
    }

    public void showRegByAccountDialog(Context context) {
        closeRegByAccountDialog();
        // A fresh RegByAccountDialog replaces any tracked one; the phone-registration steps are
        // left open.
        mRegByAccountDialog = new RegByAccountDialog(context);
        showFragment(context, mRegByAccountDialog, "RegByAccountDialog");
    }

    public void closeRegByAccountDialog() {
        RegByAccountDialog dialog = mRegByAccountDialog;
        mRegByAccountDialog = null;
        dismissFragment(dialog);
    }

    public void showAgreementDialog(Context context) {
        closeAgreementDialog();
        // Each call creates a new AgreementDialog; the old one is dismissed and not reused.
        mAgreementDialog = new AgreementDialog(context);
        showFragment(context, mAgreementDialog, "AgreementDialog");
    }

    public void closeAgreementDialog() {
        AgreementDialog dialog = mAgreementDialog;
        mAgreementDialog = null;
        dismissFragment(dialog);
    }

    // ---------------------------------------------------------------- 个人中心及其子页面

    public void showAccountCenterDialog(Context context) {
        closeAccountCenterDialog();
        mAccountCenterDialog = new AccountCenterDialog(context);
        mAccountCenterDialog.show();
    }

    public void closeAccountCenterDialog() {
        // Once this returns, the refresh methods below do nothing until a new account center is
        // shown.
        AccountCenterDialog dialog = mAccountCenterDialog;
        mAccountCenterDialog = null;
        dismissDialog(dialog);
    }

    /**
     * 个人信息修改后刷新个人中心
     */
    public void refreshAccountCenterUserInfo(PersonalInfo personalInfo) {
        // Only the tracked instance is refreshed; when none is open, the call does nothing.
        if (mAccountCenterDialog != null) {
            mAccountCenterDialog.refreshUserInfo(personalInfo);
        }
    }

    /**
     * 绑定手机后刷新个人中心
     */
    public void refreshAccountCenterBindStatus(String phone) {
        // Does nothing when no account center is tracked, for example after
        // closeAccountCenterDialog or closeAllDialog.
        if (mAccountCenterDialog != null) {
            mAccountCenterDialog.refreshBindPhoneStatus(phone);
        }
    }

    public void showUpdatePwdDialog(Context context) {
        closeUpdatePwdDialog();
        mUpdatePwdDialog = new UpdatePwdDialog(context);
        // UpdatePwdDialog takes only the context; any earlier instance is dismissed, not reused.
        mUpdatePwdDialog.show();
    }

    public void closeUpdatePwdDialog() {
        UpdatePwdDialog dialog = mUpdatePwdDialog;
        mUpdatePwdDialog = null;
        dismissDialog(dialog);
    }

    public void showBindSafetyDialog(Context context, String bindPhone, String userName) {
        closeBindSafetyDialog();
        // bindPhone and userName are passed through unchanged; AccountSafetyDialog below receives
        // the same pair.
        mBindSafetyDialog = new BindSafetyDialog(context, bindPhone, userName);
        mBindSafetyDialog.show();
    }

    public void closeBindSafetyDialog() {
        BindSafetyDialog dialog = mBindSafetyDialog;
        mBindSafetyDialog = null;
        dismissDialog(dialog);
    }

    public void showAccountSafetyDialog(Context context, String bindPhone, String userName) {
        closeAccountSafetyDialog();
        // Takes the same arguments as the bind dialog but has its own field, so both can be open
        // together.
        mAccountSafetyDialog = new AccountSafetyDialog(context, bindPhone, userName);
        mAccountSafetyDialog.show();
    }

    public void closeAccountSafetyDialog() {
        AccountSafetyDialog dialog = mAccountSafetyDialog;
        mAccountSafetyDialog = null;
        dismissDialog(dialog);
    }

    public void showPayRecordDialog(Context context) {
        closePayRecordDialog();
        mPayRecordDialog = new PayRecordDialog(context);
        // Each call builds a new PayRecordDialog, so nothing the old instance held carries over.
        mPayRecordDialog.show();
    }

    public void closePayRecordDialog() {
        PayRecordDialog dialog = mPayRecordDialog;
        mPayRecordDialog = null;
        dismissDialog(dialog);
    }

    public void showDepositBoxDialog(Context context) {
        closeDepositBoxDialog();
        mDepositBoxDialog = new DepositBoxDialog(context);
        mDepositBoxDialog.show();
    }

    public void closeDepositBoxDialog() {
        DepositBoxDialog dialog = mDepositBoxDialog;
        mDepositBoxDialog = null;
        dismissDialog(dialog);
    }

    public void showLBCZDialog(Context context, String title, String url) {
        closeLBCZDialog();
        mLBCZDialog = new LBCZDialog(context, title, url);
        // title and url go to the new LBCZDialog unchanged.
        mLBCZDialog.show();
    }

    public void closeLBCZDialog() {
        LBCZDialog dialog = mLBCZDialog;
        mLBCZDialog = null;
        dismissDialog(dialog);
    }

    /**
     * 切换账号确认框，onConfirm 在确认时调用
     */
    public void showExitLoginDialog(Context context, View.OnClickListener onConfirm) {
        closeExitLoginDialog();
        // onConfirm is handed to the dialog itself; this manager never calls it.
        mExitLoginDialog = new ExitLoginDialog(context, onConfirm);
        mExitLoginDialog.show();
    }

    public void closeExitLoginDialog() {
        ExitLoginDialog dialog = mExitLoginDialog;
        mExitLoginDialog = null;
        dismissDialog(dialog);
    }

    // ---------------------------------------------------------------- 悬浮窗菜单

    public void showGameCenterDialog(Context context) {
        closeGameCenterDialog();
        mGameCenterDialog = new GameCenterDialog(context);
        // Shown as a plain Dialog, and isAfterLandingShow counts it as an after-login dialog.
        mGameCenterDialog.show();
    }

    public void closeGameCenterDialog() {
        GameCenterDialog dialog = mGameCenterDialog;
        mGameCenterDialog = null;
        dismissDialog(dialog);
    }

    public void showGiftDialog(Context context) {
        closeGiftDialog();
        mGiftDialog = new GiftDialog(context);
        mGiftDialog.show();
    }

    public void closeGiftDialog() {
        GiftDialog dialog = mGiftDialog;
        mGiftDialog = null;
        dismissDialog(dialog);
    }

    // ---------------------------------------------------------------- 公告、退出

    public void showNoticeDialog(Context context, String url) {
        closeNoticeDialog();
        mNoticeDialog = new NoticeDialog(context, url);
        // Each call builds a new NoticeDialog for the given url after the previous one has been
        // dismissed.
        mNoticeDialog.show();
    }

    public void closeNoticeDialog() {
        NoticeDialog dialog = mNoticeDialog;
        mNoticeDialog = null;
        dismissDialog(dialog);
    }

    public void showExitGameDialog(Context context) {
        closeExitGameDialog();
        mExitGameDialog = new ExitGameDialog(context);
        // Opening the exit dialog closes no other tracked dialog; only a dialog of its own kind is
        // replaced.
        mExitGameDialog.show();
    }

    public void closeExitGameDialog() {
        ExitGameDialog dialog = mExitGameDialog;
        mExitGameDialog = null;
        dismissDialog(dialog);
    }

    // ---------------------------------------------------------------- 个人信息编辑页的选择框

    public void showChoosePhotoFromDialog(Context context, ChoosePhotoFromCallBack callBack) {
        closeChoosePhotoFromDialog();
        // callBack is handed only to the new dialog; the close call above has already dismissed
        // the replaced one.
        mChoosePhotoFromDialog = new ChoosePhotoFromDialog(context, callBack);
        mChoosePhotoFromDialog.show();
    }

    public void closeChoosePhotoFromDialog() {
        ChoosePhotoFromDialog dialog = mChoosePhotoFromDialog;
        mChoosePhotoFromDialog = null;
        dismissDialog(dialog);
    }

    public void showSelectDataDialog(Context context, String birthday, SelectDataCallBack callBack) {
        closeSelectDataDialog();
        // birthday and callBack are passed to the new dialog as given.
        mSelectDataDialog = new SelectDataDialog(context, birthday, callBack);
        mSelectDataDialog.show();
    }

    public void closeSelectDataDialog() {
        SelectDataDialog dialog = mSelectDataDialog;
        mSelectDataDialog = null;
        dismissDialog(dialog);
    }

    public void showSelectAddressDialog(Context context, String cityId, SelectAddressCallBack callBack) {
        closeSelectAddressDialog();
        // cityId and callBack are passed to the new dialog as given.
        mSelectAddressDialog = new SelectAddressDialog(context, cityId, callBack);
        mSelectAddressDialog.show();
    }

    public void closeSelectAddressDialog() {
        SelectAddressDialog dialog = mSelectAddressDialog;
        mSelectAddressDialog = null;
        dismissDialog(dialog);
    }

    // ---------------------------------------------------------------- 全部

    /**
     * 关闭所有对话框（含加载框和登录前的对话框）
     */
    public void closeAllDialog() {
        // Order: the loading dialog, then the six before-login fragments, then the fifteen
        // after-login dialogs. Each close is independent, so a kind that is already closed is
        // simply skipped.
        closeLoadingDialog();

        // Fragments are dismissed with state loss allowed, so this can run while the Activity is
        // stopping.
        closeLoginDialog();
        closeFindPwdDialog();
        closeRegByPhoneFirstDialog();
        closeRegByPhoneSecondDialog();
        closeRegByAccountDialog();
        closeAgreementDialog();

        // Only showing dialogs are dismissed, but every field is nulled, so afterwards
        // isAfterLandingShow returns false and the refresh methods do nothing.
        closeAccountCenterDialog();
        closeUpdatePwdDialog();
        closeBindSafetyDialog();
        closeAccountSafetyDialog();
        closePayRecordDialog();
        closeDepositBoxDialog();
        closeLBCZDialog();
        closeExitLoginDialog();
        closeGameCenterDialog();
        closeGiftDialog();
        closeNoticeDialog();
        closeExitGameDialog();
        closeChoosePhotoFromDialog();
        closeSelectDataDialog();
        closeSelectAddressDialog();
    }

    /**
     * 是否有登录后的对话框正在显示（显示时不显示悬浮窗）
     */
    public boolean isAfterLandingShow() {
        // Stops at the first showing dialog. The loading dialog and the before-login fragments are
        // not checked, so they never make this true.
        return isShowing(mAccountCenterDialog)
                || isShowing(mUpdatePwdDialog)
                || isShowing(mBindSafetyDialog)
                || isShowing(mAccountSafetyDialog)
                || isShowing(mPayRecordDialog)
                || isShowing(mDepositBoxDialog)
                || isShowing(mLBCZDialog)
                || isShowing(mExitLoginDialog)
                || isShowing(mGameCenterDialog)
                || isShowing(mGiftDialog)
                || isShowing(mNoticeDialog)
                || isShowing(mExitGameDialog)
                || isShowing(mChoosePhotoFromDialog)
                || isShowing(mSelectDataDialog)
                || isShowing(mSelectAddressDialog);
    }
}
