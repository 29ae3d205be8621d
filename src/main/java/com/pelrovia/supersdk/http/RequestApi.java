/*
 * Sends the hot-update query to the server and turns the JSON reply into a class the caller
 * chooses. updataPatch builds a URL-encoded form body through appendParam, posts it with the
 * timeouts below, reads the whole reply as UTF-8 and hands it to JSONHelper.parseObject. Every
 * failure reaches the caller as a YDMergeException: a non-200 status keeps its code in the
 * message, while any other exception is printed and replaced by a generic network message.
 */
package com.pelrovia.supersdk.http;

import com.ylwl.fixpatch.AntilazyLoad;
import com.pelrovia.supersdk.api.YDMergeException;
import com.pelrovia.supersdk.constants.YDSuperConstants;
import com.pelrovia.supersdk.utils.JSONHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 与热更新服务器的请求：POST 表单参数，应答为 JSON，按字段名填入应答类。
 * 在后台线程调用；网络或解析失败抛出 YDMergeException。
 */
public class RequestApi {

    /**
     * Connect and read timeouts in milliseconds, so each phase may wait up to 15 seconds.
     */
    private static final int TIMEOUT = 15000;

    public RequestApi() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 询问热更新：POST 到 YDSuperConstants.HOT_FIX_URL
     */
    public static <T> T updataPatch(Class<T> cls, String superVersion, String jarVersion,
                                    String uSuperVersion, String uJarVersion, String deepChannel)
            throws YDMergeException {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            // The call order fixes the body layout, e.g.
            // superVersion=a&jarVersion=b&...&packageName=p, and a null value is sent as an empty
            // string.
            appendParam(body, "superVersion", superVersion);
            appendParam(body, "jarVersion", jarVersion);
            appendParam(body, "uSuperVersion", uSuperVersion);
            appendParam(body, "uJarVersion", uJarVersion);
            appendParam(body, "deepChannel", deepChannel);
            appendParam(body, "packageName", YDSuperConstants.PACKAGE_NAME);
            connection = (HttpURLConnection) new URL(YDSuperConstants.HOT_FIX_URL).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Only 200 counts as success; any other status, including other 2xx codes, is reported
            // with its code in the message.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new YDMergeException("服务器异常(" + connection.getResponseCode() + ")");
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] bytes = new byte[4096];
            int count;
            // read blocks until data arrives and returns -1 at end of stream, which ends the loop
            // with the whole body buffered.
            while ((count = in.read(bytes)) > 0) {
                buffer.write(bytes, 0, count);
            }
            in.close();
            // A reply that fails to parse falls through to the generic catch below.
            return JSONHelper.parseObject(buffer.toString("UTF-8"), cls);
        } catch (YDMergeException e) {
            // Rethrown unchanged so the status-code message is not replaced by the generic one in
            // the next catch.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new YDMergeException("网络加载失败，请稍后重试");
        } finally {
            if (connection != null) {
                // Runs on every path, including after a failed status or a parse error, releasing
                // the connection.
                connection.disconnect();
            }
        }
    }

    /**
     * Appends one name=value pair, both URL-encoded as UTF-8 so spaces become '+', with '&' before
     * every pair but the first; a null value becomes empty.
     */
    private static void appendParam(StringBuilder body, String name, String value) throws Exception {
        if (body.length() > 0) {
            body.append('&');
        }
        body.append(URLEncoder.encode(name, "UTF-8")).append('=')
                .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
    }
}
