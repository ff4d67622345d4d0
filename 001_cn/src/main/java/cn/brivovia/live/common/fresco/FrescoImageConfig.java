/*
 * Starts Fresco with a custom ImagePipelineConfig. It is built from a fixed-size bitmap memory
 * cache and a main disk cache at the directory AppPaths gives for Fresco. initialize has to run
 * before Fresco views or the pipeline are used.
 */
package cn.brivovia.live.common.fresco;

import android.content.Context;

import cn.brivovia.live.config.AppPaths;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

/**
 * Starts Fresco with the sizes of ConfigConstants: the decoded-image memory cache and the disk
 * cache in the app's frescoCache folder.
 */
public class FrescoImageConfig {

    public static void initialize(Context context) {
        Fresco.initialize(context, createConfig(context));
    }

    private static ImagePipelineConfig createConfig(Context context) {
        // The arguments are: cache size, entry count, eviction queue size, eviction queue entries,
        // and largest single entry. Only the two byte sizes are bounded; the counts and the entry
        // size are unlimited.
        final MemoryCacheParams memoryCacheParams = new MemoryCacheParams(
                ConfigConstants.MAX_MEMORY_CACHE_SIZE,
                Integer.MAX_VALUE,
                ConfigConstants.MAX_MEMORY_CACHE_SIZE,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE);

        // DiskCacheConfig takes the base directory and the folder name separately. The configured
        // path is split into its parent and its last name, so the cache lands in exactly that
        // folder.
        File cacheDir = new File(AppPaths.getFrescoCacheDir());
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(cacheDir.getParentFile())
                .setBaseDirectoryName(cacheDir.getName())
                .setMaxCacheSize(ConfigConstants.MAX_DISK_CACHE_SIZE)
                .build();

        return ImagePipelineConfig.newBuilder(context)
                .setBitmapMemoryCacheParamsSupplier(new Supplier<MemoryCacheParams>() {
                    @Override
                    public MemoryCacheParams get() {
                        return memoryCacheParams;
                    }
                })
                .setMainDiskCacheConfig(diskCacheConfig)
                .build();
    }
}
