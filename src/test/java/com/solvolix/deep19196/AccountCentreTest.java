/*
 * Exercises the account-centre dialog opened from the float logo's menu after a harness login.
 * Each test seeds the harness server (account, balance, VIP progress, vouchers, orders), opens the
 * centre and drives its pages by clicking views looked up by resource-id name. It then checks the
 * shown text and, through RequestApi, what the server now holds. The ACC/PWD constants and the
 * view helpers come from AfterLoginTest by static import; type and click add dialog-scoped input.
 * Each test starts a fresh harness with the account added and stops it afterwards.
 */
package com.solvolix.deep19196;

import static com.solvolix.deep19196.AfterLoginTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.GameHarness.settle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.solvolix.deep19196.activity.MyCustomerActivity;
import com.solvolix.deep19196.activity.PersonalIofoEditActivity;
import com.solvolix.deep19196.bean.PersonalInfo;
import com.solvolix.deep19196.bean.response.ResultWrapper;
import com.solvolix.deep19196.database.UserInfoDao;
import com.solvolix.deep19196.dialog.afterlogin.*;
import com.solvolix.deep19196.http.RequestApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import testsupport.GameHarness;

/** The account centre and its pages, opened from the float logo after login. */
@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest {

    final GameHarness h = new GameHarness();
    /**
     * Set by openCentre and null until then; tests that read it call openCentre first.
     */
    AccountCenterDialog centre;

    @Before
    public void setUp() {
        h.start();
        h.server.addAccount(ACC, PWD);
    }

    @After
    public void tearDown() {
        h.stop();
    }

    /**
     * Logs in, taps the logo's user-centre button, then takes the newest showing
     * AccountCenterDialog.
     */
    void openCentre() {
        h.login(ACC, PWD);
        menu("yl_btn_user_cener");
        centre = shown(AccountCenterDialog.class);
    }

    static void type(Dialog d, String id, String text) {
        ((EditText) in(d, id)).setText(text);
    }

    static void click(Dialog d, String id) {
        in(d, id).performClick();
        // Half a second lets the click's request and the UI changes it triggers run before the
        // next step.
        settle(0.5);
    }

    @Test
    public void centreShowsServerInfoAndOpensLbPageAndCustomerService() throws Exception {
        h.server.setBalance(ACC, 88.5);
        // The voucher is exchanged on the server before the centre opens, so the centre's first
        // load counts it as "1 张".
        RequestApi.exchangeVoucher(ACC, h.server.addVoucherCode());
        openCentre();
        assertEquals(ACC, text(in(centre, "tv_float_username")));
        assertEquals("0/100", text(in(centre, "tv_vip_progress")));
        assertEquals("1 张", text(in(centre, "tv_voucher_num")));
        // A balance of 88.5 set on the server shows up unchanged after the label.
        assertEquals("龙币余额：88.5", text(in(centre, "tv_lb_balance")));
        assertEquals("未设置", text(in(centre, "tv_safety_state")));

        click(centre, "layout_lb_pay");
        WebView lb = (WebView) in(shown(LBCZDialog.class), "win_bbs_web");
        // The page loads the server base URL plus "lbpay?username=" and the account.
        assertEquals(h.server.baseUrl() + "lbpay?username=" + ACC, shadowOf(lb).getLastLoadedUrl());
        click(centre, "layout_customer_service");
        assertEquals(MyCustomerActivity.class.getName(), shadowOf(h.game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void topVipLevelShowsAFullBar() {
        // With progress "500" and "0", the text reads "500/0", and the bar must still be full at
        // 100.
        h.server.setVipProgress(ACC, "500", "0");
        openCentre();
        assertEquals("500/0", text(in(centre, "tv_vip_progress")));
        assertEquals(100, ((ProgressBar) in(centre, "vipProgressBar")).getProgress());
    }

    @Test
    public void personalInfoEditSavesToServerAndRefreshesCentre() throws Exception {
        openCentre();
        click(centre, "rl_update_info");
        // The intent the centre started is used to build the edit screen; setup runs it to the
        // resumed state.
        ActivityController<PersonalIofoEditActivity> screen = Robolectric.buildActivity(PersonalIofoEditActivity.class,
                shadowOf(h.game).getNextStartedActivity()).setup();
        in(screen.get().findViewById(android.R.id.content), "rl_my_head").performClick();
        click(shown(ChoosePhotoFromDialog.class), "btn_album");
        Intent gallery = shadowOf(screen.get()).getNextStartedActivity();
        // The gallery result is delivered to the recreated instance, so the screen must keep
        // working after being rebuilt.
        PersonalIofoEditActivity edit = screen.recreate().get(); // rebuilt while the gallery is open
        File png = File.createTempFile("head", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8x8 PNG in a temp file stands in for the picked image; its file Uri is the
            // gallery result.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        settle(0.5);

        View page = edit.findViewById(android.R.id.content);
        ((EditText) in(page, "et_nick")).setText("子龙");
        ((EditText) in(page, "et_name")).setText("赵云");

        in(page, "ll_birthday").performClick();
        SelectDataDialog date = shown(SelectDataDialog.class);
        ((DatePicker) in(date, "dp_birthday")).updateDate(1990, 4, 20);
        click(date, "btn_confirm");
        assertEquals("1990-5-20", text(in(page, "tv_birthday")));

        in(page, "tv_address").performClick();
        SelectAddressDialog address = shown(SelectAddressDialog.class);
        String[] spinners = {"sp_province", "sp_city", "sp_zone"};
        // Province index 2, then city and zone index 1. Each pick settles before the next spinner
        // is set, so the lower list has reloaded.
        for (int i = 0; i < 3; i++) {
            ((Spinner) in(address, spinners[i])).setSelection(i == 0 ? 2 : 1);
            settle(0.3);
        }
        click(address, "btn_confirm");
        assertEquals("广东省-深圳市-南山区", text(in(page, "tv_address")));

        online(false); // the head upload fails: the loading dialog closes and the screen stays
        in(page, "btn_save").performClick();
        settle(1);
        // With the network down the save must not finish the screen, and no dialog may be left
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(edit.isFinishing());
        online(true);
        in(page, "btn_save").performClick();
        settle(1.5);
        assertTrue(edit.isFinishing());
        // A successful save both finishes the screen and refreshes the nickname in the centre.
        assertEquals("子龙", text(in(centre, "et_personal_iname")));
        PersonalInfo saved = RequestApi.getPersonalInfo(ACC).getData();
        assertEquals("子龙", saved.getUserIName());
        assertEquals("赵云", saved.getRealName());
        assertEquals("1990-5-20", saved.getBirthday());
        assertEquals("3-4-12", saved.getCityiId());
        // The image URL only has to begin with the head path for the account, so anything after
        // ".png" is accepted.
        assertTrue(saved.getImageUrl().startsWith(h.server.baseUrl() + "head/" + ACC + ".png"));
    }

    @Test
    public void changePasswordChecksOldAndRepeatThenSaves() throws Exception {
        openCentre();
        click(centre, "layout_update_pwd");
        UpdatePwdDialog pwd = shown(UpdatePwdDialog.class);
        // The checks come in order: wrong old password, then mismatched repeat, then success, each
        // reported by its own toast.
        type(pwd, "et_old_pwd", "wrong999");
        type(pwd, "et_new_pwd", "newpass1");
        type(pwd, "et_confirm_pwd", "newpass1");
        click(pwd, "btn_confirm");
        assertEquals("原密码错误", toast());
        type(pwd, "et_old_pwd", PWD);
        type(pwd, "et_confirm_pwd", "newpass2");
        click(pwd, "btn_confirm");
        assertEquals("两次输入的新密码不一致", toast());
        type(pwd, "et_confirm_pwd", "newpass1");
        click(pwd, "btn_confirm");
        assertEquals("密码修改成功", toast());
        assertFalse(pwd.isShowing());
        // The server now accepts the new password (state "1"), and the local record below holds it
        // too.
        assertEquals("1", RequestApi.login(ACC, "newpass1").getState());
        UserInfoDao saved = new UserInfoDao(h.game);
        assertEquals("newpass1", saved.getLastLoginUserInfo().getPassword());
        saved.closeDataBase();
    }

    @Test
    public void bindPhoneInThreeStagesThenAccountSafety() throws Exception {
        openCentre();
        click(centre, "layout_user_safety");
        BindSafetyDialog bind = shown(BindSafetyDialog.class);
        // et_security is reused across three stages: the password, then the phone number, then the
        // SMS code.
        type(bind, "et_security", "wrong999");
        click(bind, "btn_security_confirm");
        assertEquals("密码错误", toast());
        type(bind, "et_security", PWD);
        click(bind, "btn_security_confirm");
        assertEquals("请先输入手机号码", text(in(bind, "tv_tips")));
        type(bind, "et_security", "123");
        click(bind, "btn_security_confirm");
        // "123" is rejected locally and only shows the error line.
        assertEquals(View.VISIBLE, in(bind, "tv_phone_error").getVisibility());
        type(bind, "et_security", "13812345678");
        click(bind, "btn_security_confirm");
        // The tip masks 13812345678 as the first four and last three digits around four stars.
        assertEquals("已经给手机1381****678发送验证码", text(in(bind, "tv_tips")));
        type(bind, "et_security", "0000"); // the box holds a code when the code is sent again
        // The box is refilled and 60 seconds of main-looper time pass before the resend button is
        // clicked.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        click(bind, "btn_get_code_again");
        type(bind, "et_security", h.server.codeFor("13812345678"));
        click(bind, "btn_security_confirm");
        assertEquals(View.VISIBLE, in(bind, "ll_new_main").getVisibility());
        assertEquals("13812345678", RequestApi.getPersonalInfo(ACC).getData().getBindPhone());
        // Going back must refresh the centre's safety state from "未设置" to "已绑定".
        click(bind, "win_back");
        assertEquals("已绑定", text(in(centre, "tv_safety_state")));

        click(centre, "layout_user_safety");
        AccountSafetyDialog safety = shown(AccountSafetyDialog.class);
        // The safety page masks the same number differently: the first three and last four digits.
        assertEquals("已绑定手机：138****5678", text(in(safety, "tv_bind_phone")));
        click(safety, "btn_change_phone");
        assertNotNull(shown(BindSafetyDialog.class));
    }

    @Test
    public void payRecordsLoadPageByPage() throws Exception {
        // Twelve orders against a first page of 10. An offline scroll must add nothing, and the
        // online scroll then loads the last 2.
        for (int i = 0; i < 12; i++) {
            RequestApi.deepCreateOrder(ResultWrapper.class, "cp" + i, ACC, "6.0", "", "1");
        }
        openCentre();
        click(centre, "layout_pay_record");
        ListView list = (ListView) in(shown(PayRecordDialog.class), "recharge_record_recyclerview");
        assertEquals(10, list.getAdapter().getCount());
        online(false);
        scrollToEnd(list);
        online(true);
        scrollToEnd(list);
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void vouchersListAndExchangeACode() throws Exception {
        openCentre();
        click(centre, "layout_voucher");
        DepositBoxDialog box = shown(DepositBoxDialog.class);
        ListView list = (ListView) in(box, "lv_voucher");
        // The list starts empty. A blank code and an unknown code each give a toast, and only the
        // server-issued code adds a row.
        assertEquals(0, list.getAdapter().getCount());
        click(box, "btn_vou_exchange");
        assertEquals("请输入代金券兑换码！", toast());
        type(box, "et_vou_code", "VC1");
        click(box, "btn_vou_exchange");
        assertEquals("兑换码无效或已使用", toast());
        type(box, "et_vou_code", h.server.addVoucherCode());
        click(box, "btn_vou_exchange");
        // An extra half second lets the list reload after the successful exchange.
        settle(0.5);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void switchAccountTellsLuaThenNewLoginReachesIt() {
        openCentre();
        // The switch callback carries the Lua function id; confirming the exit dialog must call it
        // once with "[{}]".
        Bundle callback = new Bundle();
        callback.putInt("luaCallbackFunction", GameHarness.LUA_SWITCH);
        h.platform.setSwitchCallback(callback);
        click(centre, "bnt_switch_account");
        click(shown(ExitLoginDialog.class), "btn_confirm");
        settle(0.5);
        assertEquals("[{}]", GameHarness.luaValues(GameHarness.LUA_SWITCH).toString());
        // The login form reopens with the previous account filled in.
        assertEquals(ACC, text(GameHarness.find(h.fragmentView("LoginDialog"), "loginaccount")));

        h.server.addAccount("player02", "secret02");
        h.login("player02", "secret02");
        List<String> logins = GameHarness.luaValues(GameHarness.LUA_LOGIN);
        // A second login reaches Lua as its second login value, naming the new account.
        assertTrue(logins.size() == 2 && logins.get(1).contains("player02"));
    }
}
