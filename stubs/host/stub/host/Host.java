/*
 * Host side of running the app on the JVM (Robolectric stands in for the device): starts the
 * backend stand-in, makes RxJava's io and main-thread schedulers run in place so that a request
 * and its answer happen within the calling step, and logs a member in the way the app stores it.
 */
package stub.host;

import com.garvoza.client.base.entry.Member;
import com.garvoza.client.base.overlay.EmUtil;
import com.garvoza.client.lib.http.GsonUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import stub.server.StubServer;

public final class Host {
    private Host() {
    }

    /**
     * The server stand-in, started once, with Rx made to run in place. ARouter, set up once per
     * JVM, is pointed at this test's Application (a device has one).
     */
    public static StubServer start() {
        try {
            StubServer server = StubServer.start();
            ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"),
                    "mContext", RuntimeEnvironment.getApplication());
            RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
            RxAndroidPlugins.getInstance().reset();
            RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
                @Override
                public Scheduler getMainThreadScheduler() {
                    return Schedulers.immediate();
                }
            });
            return server;
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds (work done on other threads posts back). */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Stores a logged-in member as the app's login does (EmUtil.saveLoginInfo). */
    public static void login(String phone, long memberId) {
        Member member = GsonUtil.parseJson("{\"memberId\":" + memberId + ",\"memberName\":\"乘客" + memberId
                + "\",\"memberCompanyId\":1}", Member.class);
        EmUtil.saveLoginInfo(phone, member);
    }
}
