/*
 * Uploads a PNG to the test server with an HTTP PUT and sets it as the image of goods o7's second
 * custom field. It then opens that goods' detail screen, taps the photo to reach the full-screen
 * image screen and presses download. The saved file must match the uploaded bytes exactly. A
 * second image screen is then launched on a URL that nothing was uploaded to, and its download
 * must end in the failure toast.
 */
package com.pingan.driver.activity;

import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.pingan.driver.R;
import com.work.util.FileUtils;

import org.junit.Test;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class ImageActivityTest extends CargoTestSupport {

    @Test
    public void aGoodsPhotoOpensFullScreenAndIsSavedToTheCameraFolder() throws Exception {
        byte[] png = Files.readAllBytes(picture().toPath());
        String url = server.getBaseUrl() + "driver/sign_thumb.png";
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.getOutputStream().write(png);
        // Reading the response code is what makes HttpURLConnection send the PUT and wait for its
        // reply, so the image is stored before the detail screen loads.
        put.getResponseCode();
        ((ObjectNode) server.getStore().get("goods", "o7", null).path("openExtend").path("customize").path(1)).put("image", url);

        SchedulingGoodsDetailActivity detail = screen(SchedulingGoodsDetailActivity.class, model("goods", "o7"));
        // Waiting for the goods name ensures the detail has loaded before its custom layout's
        // children are read.
        waitFor(() -> text(detail, R.id.goods_name).equals("茶叶"));
        // Child 1 of the custom layout is expected to be the field at customize index 1, whose
        // image was just set.
        View photos = ((ViewGroup) detail.findViewById(R.id.custom_layout)).getChildAt(1);
        click(row(photos.findViewById(R.id.other_recycler_view), 0).findViewById(R.id.image));
        ImageActivity image = open(ImageActivity.class, started(detail));
        click(image.findViewById(R.id.down_img));
        // The expected file name is sign.png, not the uploaded sign_thumb.png, and it must sit in
        // the camera folder.
        File saved = new File(FileUtils.getCameraFilePath(), "sign.png");
        waitFor(() -> toast().equals("图片已保存至" + saved.getPath()));
        assertArrayEquals(png, Files.readAllBytes(saved.toPath()));

        // No image was ever PUT at none.png, so this download has nothing to fetch.
        ImageActivity.launcherImageActivity(detail, server.getBaseUrl() + "driver/none.png");
        ImageActivity missing = open(ImageActivity.class, started(detail));
        click(missing.findViewById(R.id.down_img));
        waitFor(() -> toast().equals("图片下载失败"));
    }
}
