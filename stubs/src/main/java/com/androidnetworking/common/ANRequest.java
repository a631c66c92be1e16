// Stand-in for Fast Android Networking: a download request. It fetches the URL with OkHttp on a
// background thread, writes dirPath/fileName, reports progress and the outcome on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ANRequest {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String url, dirPath, fileName;
    private DownloadProgressListener progressListener;
    private volatile boolean cancelled;
    private volatile Call call;

    public ANRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    public void startDownload(DownloadListener listener) {
        new Thread(() -> {
            try {
                call = CLIENT.newCall(new Request.Builder().url(url).build());
                try (Response response = call.execute()) {
                    if (!response.isSuccessful()) {
                        String body = response.body() == null ? null : response.body().string();
                        // Only the body is passed on here. In the library, ANError also carries
                        // the HTTP status as its error code.
                        main.post(() -> listener.onError(new ANError(body, null)));
                        return;
                    }
                    long total = response.body().contentLength();
                    File dir = new File(dirPath);
                    dir.mkdirs();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(new File(dir, fileName))) {
                        for (int n; !cancelled && (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            final long soFar = done;
                            if (progressListener != null)
                                main.post(() -> progressListener.onProgress(soFar, total));
                        }
                    }
                }
                if (!cancelled)
                    main.post(listener::onDownloadComplete);
            } catch (Exception e) {
                if (!cancelled)
                    main.post(() -> listener.onError(new ANError(null, e)));
            }
        }).start();
    }

    public void cancel(boolean forceCancel) {
        cancelled = true;
        if (call != null)
            call.cancel();
    }
}
