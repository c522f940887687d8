/*
 * request is the only path for every call. Headers come from the callback's headers map, and a
 * form body is built from the non-null params. A 200 body is streamed into the given file or into
 * memory and parsed as JSON. Any other status, or any exception, leaves the result null. The
 * result is cast to the requested type, or null if it does not match, and the callback is always
 * posted to the main looper, failures included. The constructors ignore their arguments.
 */
package c.j.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import c.b.b.ResponseInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

/**
 * Small HTTP client: GET for JSON or a file download, POST of form fields for JSON. Requests run
 * in turn on a worker thread and the callback is posted to the main looper.
 */
public class HttpClient {

    // one worker, so requests reach the server in the order they are made
    static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "http");
            // A daemon thread does not keep the process alive on pending requests.
            thread.setDaemon(true);
            return thread;
        }
    });

    public HttpClient(Context context) {
    }

    public HttpClient(View view) {
    }

    public <T> void get(String url, Class<T> type, JsonCallback<T> cb) {
        request(url, null, type, null, cb);
    }

    public void get(String url, File file, JsonCallback<File> cb) {
        request(url, null, File.class, file, cb);
    }

    public <T> void post(String url, Map<String, String> params, Class<T> type, JsonCallback<T> cb) {
        request(url, params, type, null, cb);
    }

    <T> void request(final String url, final Map<String, String> params, final Class<T> type,
                    final File file, final JsonCallback<T> cb) {
        // Bound to the main looper, so the callback runs on the main thread whatever thread called
        // request.
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(20000);
                    for (Map.Entry<String, String> header : cb.headers.entrySet()) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                    if (params != null) {
                        StringBuilder body = new StringBuilder();
                        for (Map.Entry<String, String> param : params.entrySet()) {
                            // A null value drops the key from the body entirely: {a: "1", b: null,
                            // c: "x y"} sends "a=1&c=x+y".
                            if (param.getValue() == null) continue;
                            if (body.length() > 0) body.append('&');
                            body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
                        }
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = conn.getOutputStream();
                        out.write(body.toString().getBytes("UTF-8"));
                        out.close();
                    }
                    // Only exactly 200 is read; any other status, 201 included, yields a null
                    // result.
                    if (conn.getResponseCode() == 200) {
                        InputStream in = conn.getInputStream();
                        // Creates the target folder, such as files/Download, before the first
                        // write.
                        if (file != null) file.getParentFile().mkdirs();
                        OutputStream out = file != null ? new FileOutputStream(file) : new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                        in.close();
                        out.close();
                        // A body that is not valid JSON throws here and is caught, so the callback
                        // gets null.
                        result = file != null ? file : new JSONObject(((ByteArrayOutputStream) out).toString("UTF-8"));
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    // Deletes a partly written file so a failed download leaves nothing behind.
                    if (file != null) file.delete();
                }
                // A result of the wrong type, such as parsed JSON when File was asked for, reaches
                // the callback as null.
                final T value = type.isInstance(result) ? type.cast(result) : null;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.callback(url, value, new ResponseInfo());
                    }
                });
            }
        });
    }
}
