/*
 * Shows one or more images full screen in a banner that the user pages by hand, starting at a
 * chosen index, and lets the shown image be saved. The launcher methods put the URL list and the
 * start index into the intent, and onInitView reads them back. The download button sends a
 * download request for http URLs. onResult then reports the saved path and asks the media scanner
 * to index the file.
 */
package com.pingan.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.jaeger.library.StatusBarUtil;
import com.pingan.driver.BannerImageLoader;
import com.pingan.driver.R;
import com.work.api.open.Cheoa;
import com.work.api.open.model.DownFileReq;
import com.work.api.open.model.DownFileResp;
import com.work.util.FileUtils;
import com.work.util.StringUtils;
import com.work.util.ToastUtil;
import com.pelrono.view.MaterialMenuDrawable;
import com.pelrono.view.MaterialMenuView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageActivity extends BaseActivity implements View.OnClickListener {

    private Banner mBanner;
    /**
     * Intent key for the start index, shared by the launcher and onInitView.
     */
    private static String BANNER_INDEX = "banner_index";
    private List<String> mImage;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        Intent intent = getIntent();
        // The list is read under the class's simple name, the same key launcherImageActivity uses.
        mImage = intent.getStringArrayListExtra(ImageActivity.class.getSimpleName());
        mBanner = findViewById(R.id.banner);
        mBanner.setImageLoader(new BannerImageLoader(this));
        mBanner.setImages(mImage);
        mBanner.setBannerStyle(2);
        mBanner.isAutoPlay(false);
        int extra = intent.getIntExtra(BANNER_INDEX, 0);
        mBanner.start();
        // A missing index defaults to 0, the first image.
        mBanner.setCurrentItem(extra);
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Tapping the image closes the viewer.
                finish();
            }
        });
        findViewById(R.id.down_img).setOnClickListener(this);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        MaterialMenuView back = findViewById(R.id.title_back);
        back.setState(MaterialMenuDrawable.IconState.X);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onRightClickListener(View v) {
        super.onRightClickListener(v);

    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    /**
     * Wraps a single URL in a list and opens it at index 0.
     */
    public static void launcherImageActivity(Context context, String url) {
        List<String> imgs = new ArrayList<>();
        imgs.add(url);
        launcherImageActivity(context, imgs, 0);
    }


    public static void launcherImageActivity(Context context, List<String> urls, int index) {
        Intent intent = new Intent(context, ImageActivity.class);
        Bundle bundle = new Bundle();
        // The cast requires callers to pass an ArrayList; any other List type fails here with a
        // ClassCastException.
        bundle.putStringArrayList(ImageActivity.class.getSimpleName(), (ArrayList<String>) urls);
        bundle.putInt(BANNER_INDEX, index);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The URL is chosen by the banner's current item, so it follows the page the user is on.
        String imgUrl = mImage.get(mBanner.getCurrentItem());
        if (!TextUtils.isEmpty(imgUrl)) {
            // Only values starting with "http" are downloaded. Any other non-empty value gets a
            // toast built from the value itself, and an empty one does nothing.
            if (imgUrl.startsWith("http")) {
                DownFileReq req = new DownFileReq();
                req.setDownloadUrl(imgUrl);
                req.setDirFile(FileUtils.getCameraFilePath());
                // The file name is the part of the URL returned by StringUtils.subStr with every
                // "_thumb" removed. For example, "a_thumb.jpg" is saved as "a.jpg".
                req.setFileName(StringUtils.subStr(imgUrl, "", "/", 1).replace("_thumb", ""));
                showProgressLoading();
                Cheoa.getSession().downFile(req, this);
            } else {
                ToastUtil.warning(this, getString(R.string.toast_save_image_success, imgUrl));
            }
        }
    }

    @Override
    public void onResult(RequestWork req, final ResponseWork resp) throws Exception {
        super.onResult(req, resp);
        if (resp.isSuccess()) {
            if (req instanceof DownFileReq && resp instanceof DownFileResp) {
                final String savePath = ((DownFileResp) resp).getSaveFilePath();
                // A successful reply without a save path is still reported as a failed download.
                if (savePath == null) {
                    ToastUtil.warning(this, R.string.toast_image_download_error);
                    return;
                }
                ToastUtil.success(this, getResources().getString(R.string.toast_save_image_success, savePath));
                // The scan broadcast is sent off the main thread and asks the media scanner to add
                // the new file to the device's media index.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(savePath))));
                    }
                }).start();
            }
        } else {
            ToastUtil.warning(this, R.string.toast_image_download_error);
        }

    }
}
