package com.sina.sinamedia.ui.common.comment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.sina.sinamedia.R;
import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.presenter.contract.MyCommentContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = SinaMediaApplication.class)
public class MyCommentFragmentTest {

    @Test
    public void pullToRefreshAndLoadMoreCallThePresenter() {
        final List<String> calls = new ArrayList<>();
        MyCommentContract.Presenter presenter = (MyCommentContract.Presenter) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{MyCommentContract.Presenter.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        MyCommentFragment fragment = new MyCommentFragment();
        fragment.setPresenter(presenter);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        SwipeToLoadLayout layout = fragment.getView().findViewById(R.id.swipeToLoadLayout);
        layout.setRefreshing(true);
        layout.setLoadingMore(true);

        assertEquals(Arrays.asList("subscribe", "refresh", "loadMoreData"), calls);
    }
}
