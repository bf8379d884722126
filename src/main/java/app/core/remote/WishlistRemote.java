/*
 * Sends add and remove requests for the signed-in shopper's wishlist items to the server off the
 * main thread and reports each outcome on the main thread. Every call builds its URL from baseUrl
 * and the current user at call time, runs the request on one shared background thread, and posts
 * exactly one of the callback's two methods back.
 */
package app.core.remote;

import android.os.Handler;
import android.os.Looper;

import app.core.data.UserManager;

import com.qualaro.robin.kotlin.MyApplicationKt;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The signed-in shopper's wishlist on the store's wishlist server, over HTTP:
 * POST {baseUrl}/wishlist/{shopper}/items with productId (and variantId when given) as a form,
 * DELETE {baseUrl}/wishlist/{shopper}/items/{productId}. Callbacks run on the main thread.
 */
public final class WishlistRemote {
    /** The wishlist server's address, a setting of the app. */
    public static String baseUrl = "http://127.0.0.1:8080";

    /**
     * One thread, so requests run one at a time in the order they were sent.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private WishlistRemote() {
    }

    public static void addItem(String productId, String variantId, Callback callback) {
        // The variantId field is added only when a variant is given, e.g.
        // productId=12&variantId=7.
        String form = "productId=" + encode(productId) + (variantId != null ? "&variantId=" + encode(variantId) : "");
        send("POST", "", form, callback);
    }

    public static void removeItem(String productId, String variantId, Callback callback) {
        send("DELETE", "/" + encode(productId), null, callback);
    }

    private static String encode(String value) {
        return URLEncoder.encode(String.valueOf(value), StandardCharsets.UTF_8);
    }

    private static void send(String method, String path, String form, Callback callback) {
        // Read on the caller's thread, so a later sign-out does not change a request already
        // queued.
        String url = baseUrl + "/wishlist/" + encode(UserManager.getCurrentUser()) + "/items" + path;
        executor.execute(() -> {
            boolean ok = false;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method);
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                if (form != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                    }
                }
                // Only a 2xx status counts as success: 204 / 100 is 2, while 404 gives 4; an
                // exception leaves ok false.
                ok = connection.getResponseCode() / 100 == 2;
                connection.disconnect();
            } catch (Exception e) {
                MyApplicationKt.logException(e, false);
            }
            // Copied into an effectively final local so the posted lambda can capture it.
            boolean success = ok;
            mainHandler.post(() -> {
                if (success) callback.onSuccess();
                else callback.onFailure();
            });
        });
    }

    public interface Callback {
        void onSuccess();

        void onFailure();
    }
}
