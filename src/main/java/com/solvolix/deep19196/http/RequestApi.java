/*
 * Sends the SDK's server requests. Each public method names a path and passes alternating name and
 * value strings to post. post builds a URL-encoded form body, sends it over HttpURLConnection and
 * accepts only status 200. The reply text is read as one JSONObject and handed to parse, which
 * creates the requested class and fills its fields by reflection, recursing into nested objects
 * and lists. No state is kept between calls apart from the constants, and failures surface as
 * BaseYLException.
 */
package com.solvolix.deep19196.http;

import android.graphics.Bitmap;
import android.util.Base64;

import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.GameGiftList;
import com.solvolix.deep19196.bean.PersonalInfo;
import com.solvolix.deep19196.bean.response.AdvertListResponse;
import com.solvolix.deep19196.bean.response.DataResponse;
import com.solvolix.deep19196.bean.response.LoginResponse;
import com.solvolix.deep19196.bean.response.PayRecordResponse;
import com.solvolix.deep19196.bean.response.PersonalInfoResponse;
import com.solvolix.deep19196.bean.response.ResultWrapper;
import com.solvolix.deep19196.bean.response.UserGiftListResponse;
import com.solvolix.deep19196.bean.response.VoucherListResponse;
import com.solvolix.deep19196.constant.YLSYSContants;
import com.ylwl.fixpatch.AntilazyLoad;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 与SDK服务器的全部请求。每个请求 POST 表单参数（另加 pid、pkey、packagename）到
 * YLSYSContants.BASE_URL + 路径，应答为 JSON，按字段名填入应答类。
 * 在后台线程调用；网络或解析失败抛出 BaseYLException。
 */
public class RequestApi {

    /**
     * Milliseconds, applied separately as the connect timeout and the read timeout, so each may
     * wait up to 15 seconds.
     */
    private static final int TIMEOUT = 15000;

    public RequestApi() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public static LoginResponse login(String account, String password) throws BaseYLException {
        return post(LoginResponse.class, "Apiv2/login", "account", account, "password", password);
    }

    /**
     * isAccountReg 为 false 时是手机号注册，account 为手机号，code 为短信验证码。
     */
    public static LoginResponse register(String account, String password, String code, boolean isAccountReg)
            throws BaseYLException {
        // regtype is "1" for account registration and "2" for phone registration; for example,
        // isAccountReg false sends regtype=2.
        return post(LoginResponse.class, "Apiv2/register", "account", account, "password", password,
                "code", code, "regtype", isAccountReg ? "1" : "2");
    }

    public static ResultWrapper getCode(String phone) throws BaseYLException {
        return post(ResultWrapper.class, "Apiv2/getCode", "phone", phone);
    }

    public static DataResponse bindPhone(String userName, String phone, String code) throws BaseYLException {
        return post(DataResponse.class, "Apiv2/bindPhone", "username", userName, "phone", phone, "code", code);
    }

    public static ResultWrapper checkPassword(String userName, String password) throws BaseYLException {
        return post(ResultWrapper.class, "Apiv2/checkPassword", "username", userName, "password", password);
    }

    public static DataResponse findPwd(String phone, String code, String newPwd) throws BaseYLException {
        return post(DataResponse.class, "Apiv2/findPwd", "phone", phone, "code", code, "password", newPwd);
    }

    public static ResultWrapper updatePwd(String userName, String oldPwd, String newPwd) throws BaseYLException {
        return post(ResultWrapper.class, "Apiv2/updatePwd", "username", userName, "oldpassword", oldPwd,
                "password", newPwd);
    }

    public static PersonalInfoResponse getPersonalInfo(String userName) throws BaseYLException {
        return post(PersonalInfoResponse.class, "Apiv2/personalInfo", "username", userName);
    }

    public static ResultWrapper updateUserInfo(String userName, PersonalInfo info) throws BaseYLException {
        // Every key is sent even when its getter returns null. A null info throws
        // NullPointerException here, before post runs, so it escapes as that exception and not as
        // a BaseYLException.
        return post(ResultWrapper.class, "Apiv2/updateUserInfo", "username", userName,
                "userIName", info.getUserIName(), "imageUrl", info.getImageUrl(), "birthday", info.getBirthday(),
                "address", info.getAddress(), "phone", info.getPhone(), "realName", info.getRealName(),
                "email", info.getEmail(), "province", info.getProvince(), "city", info.getCity(),
                "zone", info.getZone(), "tvAddress", info.getTvAddress(), "cityiId", info.getCityiId());
    }

    /**
     * 头像以 PNG 的 base64 放在表单字段 head 中；应答 data 为头像地址。
     */
    public static DataResponse uploadHead(String userName, Bitmap head) throws BaseYLException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 does not change the output. A null head
        // throws here, before post, and is not wrapped.
        head.compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps the base64 on one line; appendParam then percent-encodes its '+', '/' and
        // '=' characters.
        return post(DataResponse.class, "Apiv2/uploadHead", "username", userName,
                "head", Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
    }

    public static PayRecordResponse getPayRecord(String userName, int page, int pageSize) throws BaseYLException {
        // page and pageSize go out as decimal strings; for example, page 2 and pageSize 20 become
        // page=2&pagesize=20.
        return post(PayRecordResponse.class, "Apiv2/payRecord", "username", userName,
                "page", String.valueOf(page), "pagesize", String.valueOf(pageSize));
    }

    public static UserGiftListResponse getUserGiftList(String userName) throws BaseYLException {
        return post(UserGiftListResponse.class, "Apiv2/userGiftList", "username", userName);
    }

    public static GameGiftList getAllGiftList(String userName, int page, int pageSize) throws BaseYLException {
        return post(GameGiftList.class, "Apiv2/giftList", "username", userName,
                "page", String.valueOf(page), "pagesize", String.valueOf(pageSize));
    }

    public static DataResponse getGift(String userName, String giftId) throws BaseYLException {
        return post(DataResponse.class, "Apiv2/getGift", "username", userName, "giftid", giftId);
    }

    public static VoucherListResponse getVoucherList(String type, String userName) throws BaseYLException {
        return post(VoucherListResponse.class, "Apiv2/voucherList", "type", type, "username", userName);
    }

    public static ResultWrapper exchangeVoucher(String userName, String code) throws BaseYLException {
        return post(ResultWrapper.class, "Apiv2/exchangeVoucher", "username", userName, "code", code);
    }

    /**
     * 应答 data 为公告页面地址，无公告时为空。
     */
    public static DataResponse getNoticeInfo(String userName) throws BaseYLException {
        return post(DataResponse.class, "Apiv2/notice", "username", userName);
    }

    public static AdvertListResponse getAdvanceInfo(String type) throws BaseYLException {
        return post(AdvertListResponse.class, "Apiv2/advert", "type", type);
    }

    public static ResultWrapper submitRoleData(String userName, String areaId, String areaName, String nickName,
            String gameLevel) throws BaseYLException {
        return post(ResultWrapper.class, "Apiv2/submitRole", "username", userName, "areaid", areaId,
                "areaname", areaName, "nickname", nickName, "gamelevel", gameLevel);
    }

    public static <T> T deepCreateOrder(Class<T> cls, String order, String userName, String amount, String extra,
            String serverNum) throws BaseYLException {
        // The caller picks the reply class, which parse must be able to instantiate through a
        // no-argument constructor.
        return post(cls, "Apiv2/createOrder", "cporder", order, "username", userName, "amount", amount,
                "extra", extra, "servernum", serverNum);
    }

    /**
     * cls 为对应支付方式的 PayParamsResponse 子类。
     */
    public static <T> T getPayParams(Class<T> cls, int payMethod, String order, String userName, String amount,
            String voucherId) throws BaseYLException {
        // payMethod goes out as a decimal string; for example, 3 becomes paymethod=3.
        return post(cls, "Apiv2/payParams", "paymethod", String.valueOf(payMethod), "orderid", order,
                "username", userName, "amount", amount, "voucherid", voucherId);
    }

    /**
     * params 为成对的 名称, 值；值为 null 时发送空串。
     */
    private static <T> T post(Class<T> cls, String path, String... params) throws BaseYLException {
        // Starts null so the finally block disconnects only when a connection was actually opened.
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            // The three fixed fields always come first and caller pairs follow them, so a caller
            // name that repeats one of them is sent twice.
            appendParam(body, "pid", YLSYSContants.PID);
            appendParam(body, "pkey", YLSYSContants.PKEY);
            appendParam(body, "packagename", YLSYSContants.PACKAGE_NAME);
            // Reads params two at a time. With an odd count the last name has no value and is
            // skipped; for example, five entries send only pairs 0-1 and 2-3.
            for (int i = 0; i + 1 < params.length; i += 2) {
                appendParam(body, params[i], params[i + 1]);
            }
            // path is appended to BASE_URL as given, with no separator added.
            connection = (HttpURLConnection) new URL(YLSYSContants.BASE_URL + path).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            // Required before getOutputStream, which otherwise refuses to write a request body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200, including other 2xx codes, becomes a BaseYLException that
            // carries the code.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new BaseYLException("服务器异常(" + connection.getResponseCode() + ")，请稍后重试");
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int count;
            // read returns -1 at end of stream and cannot return 0 here because the buffer is
            // never empty, so the loop runs until end of stream or an IOException.
            while ((count = in.read(bytes)) > 0) {
                buffer.write(bytes, 0, count);
            }
            in.close();
            // The whole reply must be one JSON object. An array or plain text throws
            // JSONException, which the generic catch below reports as a network failure.
            return parse(new JSONObject(buffer.toString("UTF-8")), cls);
        } catch (BaseYLException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new BaseYLException("网络加载失败，请稍后重试");
        } finally {
            // Runs on success and failure alike, releasing the connection after the reply has been
            // fully read.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Joins name=value pairs with '&' after the first. For example, with body "pid=1", name
     * "nickname" and value "a b" it appends "&nickname=a+b", because URLEncoder writes a space as
     * '+'; a null value gives "&nickname=".
     */
    private static void appendParam(StringBuilder body, String name, String value) throws Exception {
        if (body.length() > 0) {
            body.append('&');
        }
        body.append(URLEncoder.encode(name, "UTF-8")).append('=')
                .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
    }

    /**
     * JSON 键对应同名字段（含父类字段）：String/int/long/double/boolean、嵌套对象、
     * ArrayList<元素类>。JSON 中没有或为 null 的键保持字段默认值。
     */
    private static <T> T parse(JSONObject json, Class<T> cls) throws Exception {
        // cls needs a no-argument constructor that can be called from this class; otherwise
        // newInstance throws and post reports the generic network error.
        T bean = cls.getDeclaredConstructor().newInstance();
        // Walks from cls up through its superclasses and stops before Object, so inherited fields
        // are filled too; a name declared at two levels is set at both.
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                String name = field.getName();
                // Static fields are skipped even when the JSON has a key of the same name, so a
                // reply never changes class-wide values.
                if (Modifier.isStatic(field.getModifiers()) || !json.has(name) || json.isNull(name)) {
                    continue;
                }
                field.setAccessible(true);
                Class<?> type = field.getType();
                if (type == String.class) {
                    // org.json coerces where it can, so a number becomes its text here and getInt
                    // and the others accept numeric strings; values that cannot be coerced throw
                    // JSONException.
                    field.set(bean, json.getString(name));
                } else if (type == int.class) {
                    field.setInt(bean, json.getInt(name));
                } else if (type == long.class) {
                    field.setLong(bean, json.getLong(name));
                } else if (type == double.class) {
                    field.setDouble(bean, json.getDouble(name));
                } else if (type == boolean.class) {
                    field.setBoolean(bean, json.getBoolean(name));
                } else if (type.isAssignableFrom(ArrayList.class)) {
                    // The element class comes from the field's first type argument, so the field
                    // must be declared with one, such as ArrayList<String>.
                    Class<?> element = (Class<?>) ((ParameterizedType) field.getGenericType())
                            .getActualTypeArguments()[0];
                    JSONArray array = json.getJSONArray(name);
                    ArrayList<Object> list = new ArrayList<Object>();
                    for (int i = 0; i < array.length(); i++) {
                        // String elements are read as text. Every other element class is parsed
                        // recursively from a JSON object, so an array of plain numbers fails.
                        list.add(element == String.class ? array.getString(i)
                                : parse(array.getJSONObject(i), element));
                    }
                    field.set(bean, list);
                } else {
                    // Any remaining field type is treated as a nested bean and filled from a JSON
                    // object by the same rules.
                    field.set(bean, parse(json.getJSONObject(name), type));
                }
            }
        }
        return bean;
    }
}
