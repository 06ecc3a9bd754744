/*
 * Wraps Universal Image Loader. The constructor takes the library's singleton loader, configures
 * it with a small LRU memory cache and FIFO task order, and prepares display options that show a
 * placeholder while loading. The displayImage overloads send drawable resource ids and URI strings
 * to that shared loader; loadImage fetches a bitmap for a listener without a view, and
 * displayImage1 also drives a ProgressBar. The config and loader fields are static, so every
 * instance shares them.
 */
package com.torvavio.nurserydaycare.ui.chatting.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.torvavio.nurserydaycare.R;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * [ImageLoaderController - Image downloading]
 */
public class ImageLoaderController {

    private static ImageLoaderConfiguration config = null;
    private Context context = null;
    private static ImageLoader imageLoader = null;
    private DisplayImageOptions options;
    private DisplayImageOptions options1;

    public ImageLoaderController(Context context) {
        imageLoader = ImageLoader.getInstance();
        this.context = context;
        // The loader must be initialized before any display call, and options1 reads resources
        // through context, which is why context is stored first.
        initImageLoader(context);
        displayImageOptions1();  // progress loader
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }


    public void initImageLoader(Context context) {

        config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.MAX_PRIORITY)
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .tasksProcessingOrder(QueueProcessingType.FIFO)

                .build();
        ImageLoader.getInstance().init(config);

    }

    public void displayImage(int imageRes, ImageView imageView) {

        imageLoader.displayImage("drawable://" + imageRes, imageView, options);
    }

    public void displayImage(int imageRes, CircleImageView imageView) {

        imageLoader.displayImage("drawable://" + imageRes, imageView, options);
    }

    public void displayImage(String imageURI, ImageView imageView) {
        imageLoader.displayImage(imageURI, imageView, options);
    }

    public void displayImage(String imageURI, ImageView imageView,
                             SimpleImageLoadingListener simpleImageLoadingListener) {
        imageLoader.displayImage(imageURI, imageView, options, simpleImageLoadingListener);
    }

    public void displayImage(int imageRes, ImageButton imageView) {

        imageLoader.displayImage("drawable://" + imageRes, imageView, options);
    }

    public void displayImageOptions1() {

        Drawable image = this.context.getResources().getDrawable(R.drawable.ic_back);
        // ic_back shows while loading and after a failure. RGB_565 uses 2 bytes per pixel instead
        // of 4, which halves bitmap memory but drops alpha. EXIF orientation is honored, and
        // results go to both the memory and disk caches.
        options1 = new DisplayImageOptions.Builder()
                .showImageOnLoading(image)
                .showImageOnFail(R.drawable.ic_back)
                .resetViewBeforeLoading(false)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }

    /**
     * Both caches are emptied, so the next display of any URI has to fetch and decode it again.
     */
    public void clearCache() {
        imageLoader.clearDiskCache();
        imageLoader.clearMemoryCache();
    }

    public void loadImage(int imageUri,
                          SimpleImageLoadingListener simpleImageLoadingListener) {
        // Decodes the image and passes the bitmap to the listener without binding it to any view.
        imageLoader.loadImage("drawable://" + imageUri, simpleImageLoadingListener);
    }

    public void loadImage(String imageUri,
                          SimpleImageLoadingListener simpleImageLoadingListener) {
        imageLoader.loadImage(imageUri, simpleImageLoadingListener);
    }

    public void displayImage1(String imageURI, final ImageView imageView, final ProgressBar progressBar) {


        // The bar becomes visible when loading starts and is hidden on completion, failure or
        // cancellation, so it does not stay up after the request ends.
        imageLoader.displayImage(imageURI, imageView, options1, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

                progressBar.setVisibility(View.GONE);
            }
        });
    }

}
