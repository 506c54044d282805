/*
 * Stand-in for youth Banner 1.x's OnBannerListener, which no registry serves.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    /**
     * position is the index in the list given to setImages.
     */
    void OnBannerClick(int position);
}
