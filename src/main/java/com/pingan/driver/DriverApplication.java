/*
 * Sets up shared services once per process, before any activity starts: the settings store first,
 * then the saved language, then Fresco with its pipeline options.
 */
package com.pingan.driver;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.pingan.driver.utils.LanguageUtils;
import com.work.util.SharedUtils;

/**
 * Sets up what every screen uses: the settings store, the kept language and Fresco.
 */
public class DriverApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedUtils.init(this);
        LanguageUtils.applyLanguage(this);
        // 只用Java的内存和转码，不依赖native库
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .experiment().setNativeCodeDisabled(true)
                .build();
        // Fresco must be initialised before any SimpleDraweeView is created, which is why this
        // runs in Application.onCreate.
        Fresco.initialize(this, config);
    }
}
