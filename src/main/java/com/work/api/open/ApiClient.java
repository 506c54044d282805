/*
 * Runs each call on a pool of worker threads and reports the result on the main thread. requestGet
 * reads the server address and token on the caller's thread. A worker then POSTs the request as
 * JSON and parses the reply into the given response object, and any exception or non-200 status
 * instead marks the response unsuccessful with the exception text. requestPost makes the same
 * call, requestDownFile streams a URL into a file, and both end in answer, which posts the
 * listener call to the main looper.
 */
package com.work.api.open;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.http.network.task.ObjectMapperFactory;
import com.pingan.driver.R;
import com.work.api.open.model.DownFileReq;
import com.work.api.open.model.DownFileResp;
import com.work.util.SharedUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Sends each call to the server on a background thread and answers on the main thread. A call
 * is a POST of the request model as JSON to the server address plus the method name, with the
 * token of the logged-in user in the "token" header. The answer
 * {"success":..,"message":..,"data":..} fills the response; a failure arrives as success false
 * with a message.
 */
public class ApiClient {
    /**
     * There are two daemon threads, so at most two calls run at once, later calls wait in the
     * pool's queue, and the threads never keep the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ApiClient");
            thread.setDaemon(true);
            return thread;
        }
    });

    protected void requestGet(String method, RequestWork model, ResponseWork resp, OnResultDataListener listener, Object... extras) {
        resp.setPositionParams(extras);
        //服务器地址可由设置"server_url"覆盖；地址和token在调用时读取
        String server = TextUtils.isEmpty(SharedUtils.getString("server_url", null))
                ? SharedUtils.getContext().getString(R.string.server_url) : SharedUtils.getString("server_url", null);
        String token = SharedUtils.getString("token", null);
        // Only the captured strings cross over to the worker, which reads no preferences itself.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(server + method).openConnection();
                    // The connection gets 15 s to connect and 30 s to read the reply, and a
                    // timeout ends up in the catch below.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    if (!TextUtils.isEmpty(token)) {
                        conn.setRequestProperty("token", token);
                    }
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(ObjectMapperFactory.getObjectMapper().getMapper().writeValueAsBytes(model));
                    }
                    // A non-200 status is turned into an exception so that it takes the same
                    // failure path as network errors.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + conn.getResponseCode() + " " + method);
                    }
                    try (InputStream in = conn.getInputStream()) {
                        // readerForUpdating fills the caller's resp in place instead of creating a
                        // new object, so fields missing from the JSON keep the values they already
                        // had.
                        ObjectMapperFactory.getObjectMapper().getMapper().readerForUpdating(resp).readValue(in);
                    }
                } catch (Exception e) {
                    resp.setSuccess(false);
                    resp.setMessage(e.toString());
                }
                // This runs after success and failure alike, so a listener that is given hears
                // back once per call.
                answer(model, resp, listener);
            }
        });
    }

    protected void requestPost(String method, RequestWork model, ResponseWork resp, OnResultDataListener listener) {
        requestGet(method, model, resp, listener);
    }

    /**
     * Saves downloadUrl as dirFile/fileName; saveFilePath stays null when that fails.
     */
    protected void requestDownFile(DownFileReq model, DownFileResp resp, OnResultDataListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(model.getDownloadUrl()).openStream()) {
                    File file = new File(model.getDirFile(), model.getFileName());
                    // The target folder is created first, and Files.copy then overwrites any file
                    // of that name already there.
                    file.getParentFile().mkdirs();
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    resp.setSaveFilePath(file.getPath());
                    resp.setSuccess(true);
                } catch (Exception e) {
                    resp.setMessage(e.toString());
                }
                answer(model, resp, listener);
            }
        });
    }

    private static void answer(RequestWork model, ResponseWork resp, OnResultDataListener listener) {
        if (listener == null) {
            return;
        }
        // A new main-looper Handler for each answer lets this static method post from any worker
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    listener.onResult(model, resp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
