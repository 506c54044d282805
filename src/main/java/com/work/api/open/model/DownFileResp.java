/*
 * ApiClient's download path fills this, setting saveFilePath to the saved file's path only after
 * the copy has finished.
 */
package com.work.api.open.model;

/**
 * 下载文件结果，失败时saveFilePath为null
 */
public class DownFileResp extends BaseResp {

    private String saveFilePath;

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }
}
