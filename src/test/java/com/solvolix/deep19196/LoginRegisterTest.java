/*
 * Tests the login, registration, find-password and agreement dialogs, which the tests address by
 * fragment tag in the harness game. They check the outcome in three places: toasts, the values
 * passed to Lua's login and switch functions, and accounts saved in UserInfoDao. The harness is
 * started only by tests that need a game, so the CheckUtil rules run without one and tearDown
 * stops only a started harness. assertLuaLogin unwraps the nested JSON that Lua receives and
 * matches it to the current user. save writes accounts straight into the local database to set up
 * the account drop-down.
 */
package com.solvolix.deep19196;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.GameHarness.click;
import static testsupport.GameHarness.find;
import static testsupport.GameHarness.luaValues;
import static testsupport.GameHarness.settle;
import static testsupport.GameHarness.type;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bririrex.game.YOULONGYDUserManagerImpl;
import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.model.SGResult;
import com.solvolix.deep19196.base.BaseNothingDialog;
import com.solvolix.deep19196.bean.UserInfo;
import com.solvolix.deep19196.database.UserInfoDao;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.main.YLSYGame;
import com.solvolix.deep19196.util.CheckUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.GameHarness;

@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {

    /**
     * Used for phone registration, finding the password, and as the valid number in the CheckUtil
     * checks.
     */
    private static final String PHONE = "13800138000";
    private final GameHarness h = new GameHarness();

    @After
    public void tearDown() {
        // Tests that never start the harness leave h.game null, so stop is skipped for them.
        if (h.game != null) {
            h.stop();
        }
    }

    /**
     * The account is added after start, on the started harness's server.
     */
    private void startGame() {
        h.start();
        h.server.addAccount("player01", "secret01");
    }

    private View loginForm() {
        startGame();
        return h.showLoginScene();
    }

    @Test
    public void loginSendsTheTokenToLuaAndSavesTheAccount() throws Exception {
        startGame();
        h.login("player01", "secret01");
        // A successful login closes the login dialog and reports once to Lua.
        assertNull(h.fragmentView("LoginDialog"));
        assertLuaLogin("player01", 1);
        UserInfoDao dao = new UserInfoDao(h.game);
        UserInfo saved = dao.getLastLoginUserInfo();
        // Closed right after the read so each DAO use opens and closes its own connection.
        dao.closeDataBase();
        assertEquals("secret01", saved.getPassword());
        assertNotNull(saved.getLastLoginTime());
    }

    @Test
    public void dropDownFillsASavedAccount() throws Exception {
        startGame();
        save("old00", "oldpass0", null); // kept from an old version, with no login time
        save("player01", "secret01", "1");
        save("player02", "changed2", "2"); // the last one; its password no longer works
        View login = h.showLoginScene();   // so the automatic login falls back to the form
        // The last saved account is filled in; its failed automatic login leaves the form showing.
        assertEquals("player02", text(login, "loginaccount"));
        click(login, "btn_select");
        // The drop-down opens as a popup window; each row's text is read back from a freshly built
        // adapter view.
        ListView list = (ListView) find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "list");
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(text(list.getAdapter().getView(i, null, list), "tv_option_account"));
        }
        assertEquals(Arrays.asList("old00", "player01", "player02"), shown);
        // Picking position 1 fills both the account and its saved password.
        list.performItemClick(null, 1, 0);
        assertEquals("player01", text(login, "loginaccount"));
        assertEquals("secret01", text(login, "loginpassword"));
        click(login, "login");
        settle(2);
        assertLuaLogin("player01", 1);
    }

    @Test
    public void nextLoginWithSwitchOnLogsTheLastAccountIn() throws Exception {
        startGame();
        h.login("player01", "secret01");
        // The first token is kept so the second login can be shown to bring a new one.
        String first = assertLuaLogin("player01", 1);
        Bundle switchCallback = new Bundle();
        switchCallback.putInt("luaCallbackFunction", GameHarness.LUA_SWITCH);
        h.platform.setSwitchCallback(switchCallback);
        // Switching with an empty bundle must call the Lua switch function exactly once.
        h.platform.switchAccount(new Bundle());
        settle(1);
        assertEquals(1, luaValues(GameHarness.LUA_SWITCH).size());
        // With the switch on, no login form is shown: the last account logs in by itself.
        assertNull(h.showLoginScene());
        settle(1);
        assertNotEquals(first, assertLuaLogin("player01", 2));
    }

    @Test
    public void registerByAccountLogsTheNewAccountIn() throws Exception {
        View reg = openRegByAccount();
        String account = text(reg, "loginaccount2");
        // The generated account is two lowercase letters and six digits, for example "ab123456";
        // it doubles as the failure message.
        assertTrue(account, account.matches("[a-z]{2}\\d{6}"));
        type(reg, "loginpassword2", "newpass1");
        click(reg, "login2");
        settle(2);
        assertNull(h.fragmentView("RegByAccountDialog"));
        assertLuaLogin(account, 1);
    }

    @Test
    public void registerByPhoneWithTheServersCode() throws Exception {
        // Register from the login form opens phone registration first; the server's code is
        // fetched with codeFor.
        click(loginForm(), "register");
        settle(0.5);
        View first = h.fragmentView("RegByPhoneFirstDialog");
        type(first, "et_phone", PHONE);
        click(first, "btn_get_code");
        settle(1);
        type(first, "et_code", h.server.codeFor(PHONE));
        click(first, "btn_next");
        settle(0.5);
        View second = h.fragmentView("RegByPhoneSecondDialog");
        type(second, "loginpassword2", "phonepw1");
        click(second, "login2");
        settle(2);
        assertNull(h.fragmentView("RegByPhoneSecondDialog"));
        // The phone number becomes the account name that Lua receives.
        assertLuaLogin(PHONE, 1);
    }

    @Test
    public void findPasswordThenLogInWithTheNewOne() throws Exception {
        View login = loginForm();
        // The phone account is created straight through RequestApi with the server's code, before
        // the find-password flow runs.
        RequestApi.getCode(PHONE);
        RequestApi.register(PHONE, "oldpass1", h.server.codeFor(PHONE), false);
        click(login, "tv_find_pwd");
        settle(0.5);
        View findPwd = h.fragmentView("FindPwdDialog");
        type(findPwd, "et_phone", PHONE);
        click(findPwd, "btn_get_code");
        settle(1);
        type(findPwd, "et_code", h.server.codeFor(PHONE));
        type(findPwd, "et_new_pwd", "newpass1");
        click(findPwd, "btn_confirm");
        settle(1);
        // After the reset, the login dialog comes back with the phone number filled in.
        login = h.fragmentView("LoginDialog");
        assertEquals(PHONE, text(login, "loginaccount"));
        type(login, "loginpassword", "newpass1");
        click(login, "login");
        settle(2);
        assertLuaLogin(PHONE, 1);
    }

    @Test
    public void agreementShowsThePlatformText() {
        View reg = openRegByAccount();
        click(reg, "tv_agreement_text");
        settle(0.5);
        View agreement = h.fragmentView("AgreementDialog");
        // The platform text may sit in any view of the dialog, so all texts are joined and
        // searched.
        assertTrue(allText(agreement).contains("欢迎使用19196游戏平台"));
        click(agreement, "btn_close");
        settle(0.5);
        assertNull(h.fragmentView("AgreementDialog"));
        // Closing the agreement returns to the open account registration.
        assertNotNull(h.fragmentView("RegByAccountDialog"));
    }

    @Test
    public void invalidInputShowsTheToastAndSendsNothing() {
        View login = loginForm();
        // Four local rejections in turn: empty account, a password of 5 characters, a 10-digit
        // number starting with 2, and the agreement left unchecked.
        click(login, "login");
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(login, "loginaccount", "player01");
        type(login, "loginpassword", "12345");
        click(login, "login");
        assertEquals("密码长度为6-20位", ShadowToast.getTextOfLatestToast());
        click(login, "register");
        settle(0.5);
        View first = h.fragmentView("RegByPhoneFirstDialog");
        type(first, "et_phone", "2380013800");
        click(first, "btn_get_code");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        click(first, "tv_regist_normal");
        settle(0.5);
        View reg = h.fragmentView("RegByAccountDialog");
        type(reg, "loginpassword2", "newpass1");
        ((CheckBox) find(reg, "cb_regist_normal")).setChecked(false);
        click(reg, "login2");
        assertEquals("请同意19196平台协议", ShadowToast.getTextOfLatestToast());
        settle(1);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof BaseNothingDialog); // no loading dialog: no request
        }
        // The server holds no code for the rejected number, so no code request was sent.
        assertNull(h.server.codeFor("2380013800"));
        assertTrue(luaValues(GameHarness.LUA_LOGIN).isEmpty());
    }

    @Test
    public void wrongPasswordLeavesTheFormOpen() {
        startGame();
        // A wrong password keeps the form showing, leaves no current user and sends nothing to
        // Lua.
        h.login("player01", "wrongpw1");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(loginDialog().getDialog().isShowing());
        assertNull(YLSYGame.getUserInfo());
        assertTrue(luaValues(GameHarness.LUA_LOGIN).isEmpty());
    }

    @Test
    public void cancellingTheLoginReportsLoginCancelToTheGame() {
        loginForm();
        // Wraps the platform listener to record each login result and still forwards it, so normal
        // handling goes on.
        final SGUserListenerInf platform = YOULONGYDUserManagerImpl.userListener;
        final List<SGResult> seen = new ArrayList<>();
        YOULONGYDUserManagerImpl.userListener = new SGUserListenerInf() {
            @Override
            public void onLogin(SGResult result) {
                seen.add(result);
                platform.onLogin(result);
            }

            @Override
            public void onLogout(SGResult result) {
                platform.onLogout(result);
            }
        };
        // Pressing back on the login dialog is the cancel, and the game gets one failed result
        // with "登录取消".
        loginDialog().getDialog().onBackPressed();
        settle(0.5);
        assertNull(h.fragmentView("LoginDialog"));
        assertEquals(1, seen.size());
        assertFalse(seen.get(0).isOK());
        assertEquals("登录取消", seen.get(0).getMsg());
        assertTrue(luaValues(GameHarness.LUA_LOGIN).isEmpty());
    }

    @Test
    public void checkUtilRules() {
        // Accounts need 4 to 20 characters: "abc" has 3, the next has 21, and "1380" passes.
        assertEquals("请输入账号", CheckUtil.checkAccountVaild(""));
        assertEquals("账号长度为4-20位", CheckUtil.checkAccountVaild("abc"));
        assertEquals("账号长度为4-20位", CheckUtil.checkAccountVaild("a12345678901234567890"));
        assertEquals("", CheckUtil.checkAccountVaild("1380"));
        // Normal accounts need 6 to 20 characters, must start with a letter, and may hold only
        // letters and digits.
        assertEquals("请输入账号", CheckUtil.checkNomalAccountVaild(""));
        assertEquals("账号长度为6-20位", CheckUtil.checkNomalAccountVaild("ab123"));
        assertEquals("账号须以字母开头，只能包含字母和数字", CheckUtil.checkNomalAccountVaild("1abcdef"));
        assertEquals("账号须以字母开头，只能包含字母和数字", CheckUtil.checkNomalAccountVaild("ab_cdef"));
        assertEquals("", CheckUtil.checkNomalAccountVaild("Ab1234"));
        // Passwords need 6 to 20 characters with no space; exactly 20 passes.
        assertEquals("请输入密码", CheckUtil.checkPasswdVaild(""));
        assertEquals("密码长度为6-20位", CheckUtil.checkPasswdVaild("12345"));
        assertEquals("密码长度为6-20位", CheckUtil.checkPasswdVaild("123456789012345678901"));
        assertEquals("密码不能包含空格", CheckUtil.checkPasswdVaild("abc def"));
        assertEquals("", CheckUtil.checkPasswdVaild("12345678901234567890"));
        // Codes pass as 4 or 6 digits; 3 digits, a letter or 7 digits fail.
        assertEquals("请输入验证码", CheckUtil.checkCodeVaild(""));
        assertEquals("验证码格式不正确", CheckUtil.checkCodeVaild("123"));
        assertEquals("验证码格式不正确", CheckUtil.checkCodeVaild("12a4"));
        assertEquals("验证码格式不正确", CheckUtil.checkCodeVaild("1234567"));
        assertEquals("", CheckUtil.checkCodeVaild("1234"));
        assertEquals("", CheckUtil.checkCodeVaild("123456"));
        // Only the 11-digit number starting with 1 passes; a leading 2, 10 or 12 digits, or null
        // all fail.
        assertTrue(CheckUtil.isPhoneNumberValid(PHONE));
        assertFalse(CheckUtil.isPhoneNumberValid("23800138000"));
        assertFalse(CheckUtil.isPhoneNumberValid("1380013800"));
        assertFalse(CheckUtil.isPhoneNumberValid("138001380001"));
        assertFalse(CheckUtil.isPhoneNumberValid(null));
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
        // Spaces are stripped, so " a b c " becomes "abc". The LengthFilter set before is kept,
        // cutting the 12-digit text to 11.
        CheckUtil.inputFilterSpace(field);
        field.setText(" a b c ");
        assertEquals("abc", field.getText().toString());
        field.setText("138001380001");
        assertEquals("13800138000", field.getText().toString());
    }

    private View openRegByAccount() {
        // Registration by account is reached through the phone registration's "normal" link.
        click(loginForm(), "register");
        settle(0.5);
        click(h.fragmentView("RegByPhoneFirstDialog"), "tv_regist_normal");
        settle(0.5);
        return h.fragmentView("RegByAccountDialog");
    }

    /** The token string Lua's login function got the n-th time, checked against the user. */
    private String assertLuaLogin(String account, int logins) throws Exception {
        // Value n of Lua's login function is at index n - 1 of the recorded list.
        List<String> sent = luaValues(GameHarness.LUA_LOGIN);
        assertEquals(logins, sent.size());
        // Each value is JSON whose "token" field is itself a JSON string holding the username and
        // the real token.
        JSONObject login = new JSONObject(new JSONObject(sent.get(logins - 1)).getString("token"));
        assertEquals(account, login.getString("username"));
        // The inner token must be the current user's; it is returned so callers can compare
        // logins.
        assertEquals(YLSYGame.getUserInfo().getToken(), login.getString("token"));
        return login.getString("token");
    }

    private void save(String account, String password, String lastLoginTime) {
        // Written straight into the local database; a null login time stands for a record with no
        // time saved.
        UserInfo user = new UserInfo();
        user.setAccount(account);
        user.setPassword(password);
        user.setLastLoginTime(lastLoginTime);
        UserInfoDao dao = new UserInfoDao(h.game);
        dao.insert(user);
        dao.closeDataBase();
    }

    private DialogFragment loginDialog() {
        return (DialogFragment) h.game.getFragmentManager().findFragmentByTag("LoginDialog");
    }

    private static String text(View root, String idName) {
        return ((TextView) find(root, idName)).getText().toString();
    }

    private static String allText(View view) {
        // A TextView's own text comes first, then its children depth first; other views add
        // nothing of their own.
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(allText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
