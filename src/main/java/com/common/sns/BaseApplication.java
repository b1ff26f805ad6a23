/*
 * Sets up the Android application: it stores itself as a static context, then uses reflection to
 * create each listed module class and passes the application to any that implements AppInit. The
 * static accessors give code without a Context the application and a lazily built image cache, so
 * both work only after onCreate has stored the instance.
 */
package com.common.sns;

import android.app.Application;
import android.content.Context;

import com.common.sns.cache.ImageCache;
import com.common.sns.callback.AppInit;

public class BaseApplication extends Application {
    //所有实现AppInit接口的类名
    public static final String[] appClassNames = {
            "com.welverex.sns.MyApplication",
             "com.welverex.majiabao.MjApplication"
    };
    public static boolean enabled=false;
    private static BaseApplication instance;
    /**
     * 图片缓存
     */
    private ImageCache imageCache;

    public static Context getContext() {
        if (instance == null) {
            throw new RuntimeException("Please AndroidManifest.XML configuration Application");
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before initModules so that modules calling getContext during their init do not
        // hit the exception above.
        instance = this;
        initModules();
    }

    private void initModules() {
        for (String className : appClassNames) {
            try {
                Class<?> clazz = Class.forName(className);
                Object newInstance = clazz.newInstance();
                // Objects that do not implement AppInit are created and then dropped; exceptions
                // thrown by init itself are not caught below and leave onCreate.
                if (newInstance instanceof AppInit) {
                    ((AppInit) newInstance).init(instance);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }

        }
    }

    public static ImageCache getImageCache() {
        // Needs onCreate to have run, since instance is used here without the check getContext
        // makes.
        BaseApplication baseApplication = (BaseApplication) instance.getApplicationContext();
        ImageCache iCache = baseApplication.imageCache;
        // Built on the first call and kept in the field, so later calls return the same cache.
        if (iCache == null) {
            iCache = baseApplication.createImageCache();
            baseApplication.imageCache = iCache;
        }
        return iCache;
    }

    private ImageCache createImageCache() {

        // 1024 * 1024 * 1024 evaluates to 1,073,741,824, which still fits in an int.
        return new ImageCache.Builder(this).setMemorySize(1024 * 1024 * 1024)
                .setCount(100)
                .build();
    }
}
