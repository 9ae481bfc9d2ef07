/*
 * Sends form-encoded HTTP POST requests and returns the response body as a string, either directly
 * or also through a ResponseCallback. Both public methods turn a map into name/value pairs and
 * pass them to a private sender. Both senders share one client that getHttpClient builds on first
 * use and then reuses for every request. Exceptions inside the senders are caught and give an
 * empty string, and the callback variant also reports onFailure.
 */
package pay.net;

import android.text.TextUtils;

import dxtx.dj.pay.pay_util.enums.SdkMode;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import app.util.AppConfig;
import app.util.Logger;

public class HttpHelper {
    /**
     * Shared by every request. It stays null until the first getHttpClient call, and stays null
     * after that if building it failed.
     */
    private static HttpClient httpClient;

    public HttpHelper() {
    }

    /**
     * Returns null for a null map, otherwise the result of postList. Each value is cast to String,
     * so a map holding any other type throws ClassCastException here, before any request is sent.
     */
    public static String postMap(String url, Map<String, Object> map) {
        if (null != map) {
            Logger.debug("请求地址:" + url + '\n' + "请求参数:" + map.toString());
            List<NameValuePair> params = new ArrayList();
            Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, Object> data = iterator.next();
                params.add(new BasicNameValuePair(data.getKey(), (String) data.getValue()));
            }

            return postList(url, params);
        } else {
            return null;
        }
    }

    /**
     * Converts the map the same way as postMap. A null map returns null without calling the
     * callback.
     */
    public static String postMapCallback(String url, Map<String, Object> map, ResponseCallback callback) {
        if (null != map) {
            Logger.debug("请求地址:" + url + '\n' + "请求参数:" + map.toString());
            List<NameValuePair> params = new ArrayList();
            Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, Object> data = iterator.next();
                params.add(new BasicNameValuePair(data.getKey(), (String) data.getValue()));
            }
            return postListCallback(url, params, callback);
        } else {
            return null;
        }
    }

    /**
     * Returns the body only for status 200. An empty url, any other status or any exception gives
     * an empty string, which callers cannot tell apart from an empty body. A null list posts an
     * empty form.
     */
    private static String postList(String url, List<NameValuePair> postData) {
        String result = "";
        if (TextUtils.isEmpty(url)) {
            return result;
        }

        try {
            if (postData == null) {
                postData = new ArrayList();
            }

            HttpPost httpRequest = new HttpPost(url);

            HttpEntity requestEn = new UrlEncodedFormEntity(postData, "UTF-8");
            httpRequest.setEntity(requestEn);
            HttpResponse response = getHttpClient().execute(httpRequest);
            if (response.getStatusLine().getStatusCode() == 200) {
                result = EntityUtils.toString(response.getEntity());
            } else {
                // Drains the unread body so the pooled connection can be reused.
                EntityUtils.consume(response.getEntity());
            }
        } catch (Exception e) {
            Logger.error(e, "网络请求结果异常:");
        }

        if (SdkMode.RELEASE != AppConfig.sdkMode) {
            Logger.debug("HttpHelper : " + result);
        }

        return result;
    }

    /**
     * An empty url returns an empty string without calling the callback.
     */
    private static String postListCallback(String url, List<NameValuePair> postData, ResponseCallback callback) {
        String result = "";
        if (TextUtils.isEmpty(url)) {
            return result;
        }


        try {
            if (postData == null) {
                postData = new ArrayList();
            }

            HttpPost httpRequest = new HttpPost(url);

            HttpEntity requestEn = new UrlEncodedFormEntity(postData, "UTF-8");
            httpRequest.setEntity(requestEn);
            HttpResponse response = getHttpClient().execute(httpRequest);

            if (response.getStatusLine().getStatusCode() == 200) {
                InputStream is = response.getEntity().getContent();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;

                // Copies the body in 1024-byte chunks until read returns -1, then decodes it as
                // UTF-8.
                while((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }

                result = baos.toString("UTF-8");
                baos.close();
                Logger.debug("请求结果:"  + result);

                // onSuccess runs inside the try, so an exception it throws is caught below and
                // also leads to onFailure.
                callback.onSuccess(result);
                return result;

            } else {
                EntityUtils.consume(response.getEntity());
                // -1 is passed instead of the real HTTP status, so a bad status and an exception
                // look the same to the callback.
                callback.onFailure(-1,"请求失败");
            }
        } catch (Exception e) {
            callback.onFailure(-1,"请求失败");
            Logger.error(e, "网络请求结果异常:");
        }
        return result;
    }

    /**
     * Synchronized so that concurrent first calls build only one client. Waiting for a pooled
     * connection, connecting and reading each time out after 12000 ms. If building throws, this
     * returns null, execute then fails, and the callers' catch handles it.
     */
    private static synchronized HttpClient getHttpClient() {
        if (null == httpClient) {
            try {
                HttpParams params = new BasicHttpParams();
                ConnManagerParams.setTimeout(params, 12000L);
                HttpConnectionParams.setConnectionTimeout(params, 12000);
                HttpConnectionParams.setSoTimeout(params, 12000);
                SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
                SchemeRegistry registry = new SchemeRegistry();
                registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                registry.register(new Scheme("https", sf, 443));
                ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);
                httpClient = new DefaultHttpClient(manager, params);
            } catch (Exception e) {
                // the client stays null on failure
            }
        }
        return httpClient;
    }
}
