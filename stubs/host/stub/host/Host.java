/*
 * Host side of running the app on the JVM (Robolectric stands in for the device): starts the
 * backend stand-in, makes RxJava's io work a task posted to the main Looper (a request is sent on a
 * later turn of the looper, after what the screen has already queued, such as its first layout, as
 * a device's network answers later) while the main-thread scheduler stays RxAndroid's (answers are
 * posted to the main Looper too; whoever waits for one runs the looper), logs a member in the
 * way the app stores it, and sends the app to the background as a phone does.
 */
package stub.host;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.lib.http.GsonUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;

import rx.android.plugins.RxAndroidPlugins;
import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;
import stub.server.StubServer;

public final class Host {
    private Host() {
    }

    /**
     * The server stand-in, started once, with Rx's io posted to the main looper. ARouter, set up once per
     * JVM, is pointed at this test's Application (a device has one).
     */
    public static StubServer start() {
        try {
            StubServer server = StubServer.start();
            ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"),
                    "mContext", RuntimeEnvironment.getApplication());
            RxJavaHooks.setOnIOScheduler(s -> AndroidSchedulers.from(Looper.getMainLooper()));
            RxAndroidPlugins.getInstance().reset();
            AndroidSchedulers.reset();
            return server;
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper until the condition holds, 10 s at most: the requests and answers that
     * the app and the stand-ins post to it run in turn.
     */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        ShadowPausedLooper looper = (ShadowPausedLooper) Shadows.shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        looper.idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            looper.poll(Math.max(1, end - System.currentTimeMillis()));
            looper.idle();
        }
    }

    /** Subscribes to a request whose answer is posted to the main looper, and runs the looper for it. */
    public static <T> T await(rx.Observable<T> request) {
        rx.observers.TestSubscriber<T> answer = new rx.observers.TestSubscriber<>();
        request.subscribe(answer);
        waitFor(() -> answer.getCompletions() > 0 || !answer.getOnErrorEvents().isEmpty());
        answer.assertNoErrors();
        return answer.getOnNextEvents().get(0);
    }

    /** Stores a logged-in member as the app's login does (EmUtil.saveLoginInfo). */
    public static void login(String phone, long memberId) {
        Member member = GsonUtil.parseJson("{\"memberId\":" + memberId + ",\"memberName\":\"乘客" + memberId
                + "\",\"memberCompanyId\":1}", Member.class);
        EmUtil.saveLoginInfo(phone, member);
    }

    /** The user leaves the app: the screens shown stop, and its process is no longer in the foreground. */
    public static void background(ActivityController<?>... screens) {
        for (ActivityController<?> screen : screens) screen.pause().stop();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = RuntimeEnvironment.getApplication().getPackageName();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
    }
}
