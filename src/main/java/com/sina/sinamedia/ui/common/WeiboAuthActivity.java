/*
 * Starts the Weibo sign-in and waits for it to finish. onCreate first subscribes to the app's
 * RxBus, with events delivered on the main thread, and then asks SinaWeibo to begin authorisation.
 * The activity closes when a SinaWeiboAuthEvent arrives on the bus, or when a result comes back
 * through onActivityResult, which is passed to SinaWeibo first. The bus subscription is released
 * in onDestroy.
 */
package com.sina.sinamedia.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sina.sinamedia.sns.weibo.SinaWeibo;
import com.sina.sinamedia.ui.event.SinaWeiboAuthEvent;
import com.sina.sinamedia.utils.other.RxBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Window-less host for the Weibo sign-in: starts it through SinaWeibo, hands the sign-in result
 * back to SinaWeibo and closes then, or once SinaWeibo reports the outcome.
 */
public class WeiboAuthActivity extends Activity {

    private Subscription mSubscription;

    public static void startWeiboAuth(Context context) {
        Intent intent = new Intent(context, WeiboAuthActivity.class);
        // A context that is not an Activity has no task to launch into, so FLAG_ACTIVITY_NEW_TASK
        // is needed in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSubscription = RxBus.getDefault().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        if (o instanceof SinaWeiboAuthEvent) {
                            finish();
                        }
                    }
                });
        // Authorisation starts only on a fresh create. When the activity is recreated from saved
        // state, a second sign-in is not launched.
        if (savedInstanceState == null) {
            SinaWeibo.getInstance().authorise(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SinaWeibo.getInstance().invokeAuthCallback(requestCode, resultCode, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
