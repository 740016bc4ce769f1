package com.obveria;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.cometchat.pro.core.AppSettings;
import com.cometchat.pro.core.CometChat;
import com.cometchat.pro.exceptions.CometChatException;
import com.facebook.FacebookSdk;
import com.obveria.billing.BillingManagerRevenueCat;
import com.obveria.share.AppComechatConfig;
import com.obveria.share.domain.repository.impl.WearablesConfigRepositoryImp;

/**
 * The application: sets up the chat SDK and the Facebook SDK, counts the launch, and tracks
 * whether any of its activities is started (visible).
 */
public class ApplicationLifecycleManager extends Application implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = ApplicationLifecycleManager.class.getSimpleName();

    private static int startedActivities;

    public static boolean isAppVisible() {
        return startedActivities > 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startedActivities = 0;
        registerActivityLifecycleCallbacks(this);

        AppSettings appSettings = new AppSettings.AppSettingsBuilder()
                .subscribePresenceForAllUsers()
                .setRegion(AppComechatConfig.REGION)
                .build();
        CometChat.init(this, AppComechatConfig.APP_ID, appSettings, new CometChat.CallbackListener<String>() {
            @Override
            public void onSuccess(String appId) {
                Log.d(TAG, "chat initialized: " + appId);
            }

            @Override
            public void onError(CometChatException e) {
                Log.e(TAG, "chat not initialized: " + e.getMessage());
            }
        });

        FacebookSdk.sdkInitialize(this);

        BillingManagerRevenueCat.configurePurchases(this);

        new WearablesConfigRepositoryImp(this).incrementLaunchCounter();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
