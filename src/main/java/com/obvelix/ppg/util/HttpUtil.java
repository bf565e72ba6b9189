/*
 * Sends every HTTP call through one static AsyncHttpClient and rewrites each URL with serverUrl
 * before it goes out. The client gives every request a child HttpContext of the shared one. Shared
 * state such as cookies is therefore still read, while attributes set during a request stay in
 * that request. Requests are tied to the Context passed in, and cancleReuest later uses that
 * Context to cancel them.
 */
package com.obvelix.ppg.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.net.URI;

/**
 * 网络请求工具类，全局共用一个 AsyncHttpClient
 * 系统属性 ppg.server（如 http://127.0.0.1:8089/）设置后，请求地址的协议和主机（含端口）替换为它，路径和参数不变
 */
public class HttpUtil {

    private static AsyncHttpClient client = new AsyncHttpClient() {
        /**
         * 每个请求用自己的 HttpContext（Cookie 等仍从共享的上下文读取）：同时发出的请求若共用一个上下文，
         * 会取到另一个请求已释放的连接而失败（Connection has been shut down）
         */
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext,
                HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler,
                Context context) {
            return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), uriRequest,
                    contentType, responseHandler, context);
        }
    };

    public static void get(Context context, String url, RequestParams params,
            ResponseHandlerInterface responseHandler) {
        client.get(context, serverUrl(url), params, responseHandler);
    }

    public static void get(Context context, String url, Header[] headers,
            RequestParams params, ResponseHandlerInterface responseHandler) {
        client.get(context, serverUrl(url), headers, params, responseHandler);
    }

    public static void post(Context context, String url, Header[] headers,
            RequestParams params, ResponseHandlerInterface responseHandler) {
        // contentType 为 null 时使用参数实体自带的类型（表单或 multipart）
        client.post(context, serverUrl(url), headers, params, null, responseHandler);
    }

    /**
     * 取消该 context 发起的所有请求
     */
    public static void cancleReuest(Context context) {
        // The true flag lets requests that are already running be interrupted, not only those
        // still waiting.
        client.cancelRequests(context, true);
    }

    /**
     * 按 ppg.server 替换请求地址的协议和主机（不经 client 的地址，如 WebView 页面，也用它）
     */
    public static String serverUrl(String url) {
        // Read on every call, so setting the property at run time takes effect from the next
        // request.
        String server = System.getProperty("ppg.server");
        if (server == null || server.trim().length() == 0) {
            return url;
        }
        server = server.trim();
        // Strips every trailing slash so the raw path, which starts with one, is not doubled. For
        // example, server S/ with a URL whose path is /a/b and query is x=1 gives S/a/b?x=1.
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        URI uri = URI.create(url);
        StringBuilder sb = new StringBuilder(server);
        String path = uri.getRawPath();
        if (path == null || path.length() == 0) {
            path = "/";
        }
        // The raw path and query keep their existing percent-encoding; any fragment or user info
        // in the URL is not carried over.
        sb.append(path);
        if (uri.getRawQuery() != null) {
            sb.append('?').append(uri.getRawQuery());
        }
        return sb.toString();
    }
}
