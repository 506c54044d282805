package com.pingan.driver.factory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetImageConfigResp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 上传图片到OSS. Each upload first fetches the store's endpoint and bucket from the server
 * (operation.getImageConfig), then puts the file at "endpoint/bucket/key".
 * <p>
 * The upload is a plain HTTP PUT, not the Aliyun OSS SDK (2.9.5): the SDK names the bucket only in
 * the host name (bucket.endpoint), and for an endpoint given as an IP address, as the stand-in
 * store on this machine is, it sends "PUT http://ip:port//key" with the bucket left out, which no
 * path-style store can take (the JDK's HTTP server even reads "//key" as a host).
 */
public class OSSHelper {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnOSSUploadFileListener mListener;

    public OSSHelper(Context context) {
    }

    public void setOnOSSUploadFileListener(OnOSSUploadFileListener listener) {
        mListener = listener;
    }

    /**
     * Uploads one local file. The listener set before this call gets exactly one callback, on the
     * main thread: onSuccess with the public URL "endpoint/bucket/key", or onError.
     */
    public void asyncPut(final String localFilePath) {
        final OnOSSUploadFileListener listener = mListener;
        Cheoa.getSession().getImageConfig(new OnResultDataListener() {
            @Override
            public void onResult(RequestWork req, ResponseWork resp) {
                final Map<String, String> config = resp.isSuccess() ? ((GetImageConfigResp) resp).getData() : null;
                if (config == null) {
                    deliver(listener, null, null);
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        put(config, localFilePath, listener);
                    }
                }, "OSSHelper").start();
            }
        });
    }

    private void put(Map<String, String> config, String localFilePath, OnOSSUploadFileListener listener) {
        File file = new File(localFilePath);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // 随机文件名，保留扩展名
        String key = UUID.randomUUID().toString().replace("-", "") + (dot < 0 ? "" : name.substring(dot));
        String url = config.get("endpoint") + "/" + config.get("bucket") + "/" + key;
        try (InputStream in = new FileInputStream(file)) {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(file.length());
            try (OutputStream out = conn.getOutputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            boolean ok = conn.getResponseCode() / 100 == 2;
            conn.disconnect();
            deliver(listener, ok ? url : null, key);
        } catch (IOException e) {
            deliver(listener, null, null);
        }
    }

    /**
     * A null url reports the failure.
     */
    private void deliver(final OnOSSUploadFileListener listener, final String url, final String key) {
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (url == null) {
                    listener.onError();
                } else {
                    listener.onSuccess(url, key);
                }
            }
        });
    }

    public interface OnOSSUploadFileListener {

        /**
         * url is the public address of the file (it starts with http); objectKey its name in the
         * bucket.
         */
        void onSuccess(String url, String objectKey);

        void onError();
    }
}
