package com.pingan.driver.factory;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.http.network.listener.OnResultDataListener;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.work.api.open.Cheoa;
import com.work.api.open.model.GetImageConfigResp;

import java.io.File;
import java.util.Map;
import java.util.UUID;

/**
 * 上传图片到OSS. Each upload first fetches the store's endpoint, bucket and keys from the server
 * (operation.getImageConfig), then puts the file with the OSS SDK.
 */
public class OSSHelper {

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnOSSUploadFileListener mListener;

    public OSSHelper(Context context) {
        mContext = context.getApplicationContext();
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
                Map<String, String> config = resp.isSuccess() ? ((GetImageConfigResp) resp).getData() : null;
                if (config == null) {
                    deliver(listener, null, null);
                } else {
                    put(config, localFilePath, listener);
                }
            }
        });
    }

    private void put(Map<String, String> config, String localFilePath, final OnOSSUploadFileListener listener) {
        final String endpoint = config.get("endpoint");
        final String bucket = config.get("bucket");
        String name = new File(localFilePath).getName();
        int dot = name.lastIndexOf('.');
        // 随机文件名，保留扩展名
        final String key = UUID.randomUUID().toString().replace("-", "") + (dot < 0 ? "" : name.substring(dot));
        try {
            OSSClient oss = new OSSClient(mContext, endpoint,
                    new OSSPlainTextAKSKCredentialProvider(config.get("accessKeyId"), config.get("accessKeySecret")));
            oss.asyncPutObject(new PutObjectRequest(bucket, key, localFilePath),
                    new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            deliver(listener, endpoint + "/" + bucket + "/" + key, key);
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            deliver(listener, null, null);
                        }
                    });
        } catch (RuntimeException e) {
            // 配置不可用（如endpoint为空）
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
