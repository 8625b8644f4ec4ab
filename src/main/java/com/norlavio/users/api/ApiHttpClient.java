/*
 * Static front over one AsyncHttpClient subclass. Every call sends its URL through mapUrl and tags
 * the request with the activity in front through owner(). It reaches the client through client(),
 * which attaches a new persistent cookie store whenever the Application instance changes.
 * cancelAll uses the owners kept in a weak set, so finished activities can still be collected, and
 * cancels only those no longer in AppManager's stack. The timed post builds its HttpPost itself,
 * so the timeout lands on that request's parameters instead of the shared client.
 */
package com.norlavio.users.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.norlavio.users.AppContext;
import com.norlavio.users.AppManager;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 网络请求：所有接口共用一个AsyncHttpClient
 * <p>
 * URLs are absolute. When the system property "clinic.server" holds a base URL (for example
 * http://127.0.0.1:8080), scheme, host and port of every URL are replaced by it; path and query
 * stay. get/post/getsms/postsms send the session cookie and keep what the server sets;
 * postWithNoCookie (login, register) starts a new session: no cookie goes out, the reply's cookie
 * is kept for the calls that follow.
 */
public class ApiHttpClient {

    private static final String SERVER_PROPERTY = "clinic.server";

    /**
     * Made once per class load; client() swaps its cookie store, never the client itself.
     */
    private static final Client client = new Client();
    private static PersistentCookieStore cookieStore;
    /**
     * Compared by identity in client(); a different Application object gets a store of its own.
     */
    private static Context cookieOwner;

    /** The screens that sent requests, so cancelAll can find them again. */
    private static final Set<Context> requestOwners = Collections.newSetFromMap(new WeakHashMap<Context, Boolean>());

    public static void get(String url, AsyncHttpResponseHandler handler) {
        get(url, null, handler);
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        // The owner groups the request for a later cancelRequests call; it is null when no
        // activity is on the stack.
        client().get(owner(), mapUrl(url), params, handler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        client().post(owner(), mapUrl(url), params, handler);
    }

    /**
     * The timeout (ms) holds for this request only.
     */
    public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler, int timeout) {
        client().post(owner(), mapUrl(url), params, handler, timeout);
    }

    public static void postWithNoCookie(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        // Called only to make sure the cookie store is bound; client is the same object either
        // way.
        client();
        if (cookieStore != null) {
            // Emptying the store before sending means this request carries no cookie; the cookie
            // set by the reply then fills the empty store for later calls.
            cookieStore.clear();
        }
        client.post(owner(), mapUrl(url), params, handler);
    }

    public static void getsms(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        get(url, params, handler);
    }

    public static void postsms(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        post(url, params, handler);
    }

    /**
     * Called whenever a screen is destroyed or a fragment's view goes. It takes no context, so it
     * must not cancel globally: that dropped the requests of screens that stay (MainActivity's
     * preloads when Welcome finishes, the tabs' lists when a page closes). Each request is
     * recorded under the screen in front when it was sent; only the requests of screens that
     * have left the activity stack are cancelled. A request already running is left to finish:
     * interrupting its thread shuts down the pooled connection under other screens' requests.
     */
    public static synchronized void cancelAll() {
        Iterator<Context> it = requestOwners.iterator();
        while (it.hasNext()) {
            Context owner = it.next();
            // contains compares activities by identity. An owner still on the stack keeps its
            // entry, so later calls check it again.
            if (!AppManager.getActivityStack().contains(owner)) {
                client.cancelRequests(owner, false);
                it.remove();
            }
        }
    }

    private static synchronized Context owner() {
        // Requests sent while no activity exists get a null owner, are never recorded and so are
        // never cancelled by cancelAll.
        Context owner = AppManager.getAppManager().currentActivity();
        if (owner != null) {
            requestOwners.add(owner);
        }
        return owner;
    }

    /**
     * The cookie store belongs to the running Application (a new one starts without cookies).
     */
    private static synchronized Client client() {
        Context app = AppContext.context();
        // With no Application yet (before onCreate), whatever store was set before is kept,
        // possibly none.
        if (app != null && app != cookieOwner) {
            cookieOwner = app;
            cookieStore = new PersistentCookieStore(app);
            client.setCookieStore(cookieStore);
        }
        return client;
    }

    public static String mapUrl(String url) {
        String base = System.getProperty(SERVER_PROPERTY);
        if (base == null || base.length() == 0 || url == null) {
            return url;
        }
        int schemeEnd = url.indexOf("://");
        if (schemeEnd < 0) {
            return url;
        }
        int rest = url.length();
        // The host part ends at the first '/', '?' or '#' after the scheme; if none occurs, rest
        // stays at the end and only the base is returned.
        for (char c : new char[]{'/', '?', '#'}) {
            int i = url.indexOf(c, schemeEnd + 3);
            if (i >= 0 && i < rest) {
                rest = i;
            }
        }
        // Removing one trailing slash keeps the base and the path's leading "/" from forming a
        // double slash; only one slash is removed.
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + url.substring(rest);
    }

    private static class Client extends AsyncHttpClient {

        /**
         * Each request runs in its own context over the shared one (which holds the cookies):
         * in the shared one, concurrent requests read each other's connection.
         */
        @Override
        protected void sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                   String contentType, AsyncHttpResponseHandler responseHandler, Context context) {
            // A BasicHttpContext with a parent reads attributes such as the cookie store from the
            // shared context but keeps its own writes local.
            super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }

        void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler, int timeout) {
            HttpPost request = new HttpPost(url);
            if (params != null) {
                request.setEntity(params.getEntity());
            }
            // Connect and read timeouts go on the request's own parameters, in milliseconds, and
            // apply to this request only.
            HttpConnectionParams.setConnectionTimeout(request.getParams(), timeout);
            HttpConnectionParams.setSoTimeout(request.getParams(), timeout);
            // Calls the overridden sendRequest directly, so this request also gets its own child
            // context and is tagged with the given owner.
            sendRequest((DefaultHttpClient) getHttpClient(), getHttpContext(), request, null, handler, context);
        }
    }
}
