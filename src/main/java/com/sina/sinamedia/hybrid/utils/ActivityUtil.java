/*
 * Starts activities and, when the context is an Activity, replaces the next transition with the
 * pair of animations matching a HybridParamAnimation; toSimpleActivity builds the explicit intent
 * and optional extras first.
 */
package com.sina.sinamedia.hybrid.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sina.sinamedia.R;
import com.sina.sinamedia.hybrid.param.HybridParamAnimation;

/**
 * 按 HybridParamAnimation 的切换动画打开页面
 */
public class ActivityUtil {

    public static void toActivity(Context context, Intent intent, HybridParamAnimation animation) {
        context.startActivity(intent);
        // overridePendingTransition exists only on Activity, so other contexts start with the
        // system's default transition.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        // A null animation is treated like PUSH; NONE, the remaining case, passes 0 for both
        // resources, which turns the animation off.
        if (animation == null || animation == HybridParamAnimation.PUSH) {
            activity.overridePendingTransition(R.anim.hybrid_left_in, R.anim.hybrid_right_out);
        } else if (animation == HybridParamAnimation.POP) {
            activity.overridePendingTransition(R.anim.hybrid_right_in, R.anim.hybrid_left_out);
        } else if (animation == HybridParamAnimation.PRESENT) {
            activity.overridePendingTransition(R.anim.hybrid_top_in, R.anim.hybrid_bottom_out);
        } else {
            activity.overridePendingTransition(0, 0);
        }
    }

    public static void toSimpleActivity(Context context, Class<?> clazz, HybridParamAnimation animation, Bundle bundle) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        toActivity(context, intent, animation);
    }
}
