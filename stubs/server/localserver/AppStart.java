package localserver;

import android.app.Activity;

import com.common.sns.util.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): the local server, the app pointed at it by its settings, and
 * the launcher started as a device starts it. Each screen it reaches is printed (its visible texts)
 * and drawn to target/screens/; the privacy consent is answered with "Agree"; it stops at the login
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        LocalServer server = new LocalServer().start();
        AppConfig.getInstance().putString("apiBackUpDomain", server.apiHost());
        AppConfig.getInstance().putString("imBackUpDomain", "127.0.0.1");
        AppConfig.getInstance().putString("backUpPort", String.valueOf(server.imPort()));
        try {
            Activity screen = Device.launch();
            int shot = 1;
            show(screen, shot++);
            if (Device.withText(screen, "Agree") != null) {
                Device.tap(screen, "Agree");
            }
            while (screen != null && !screen.getClass().getSimpleName().equals("VestLoginActivity")) {
                screen = Device.next(15_000);
                if (screen != null) {
                    show(screen, shot++);
                }
            }
        } finally {
            server.stop();
        }
    }

    private static void show(Activity screen, int number) throws Exception {
        Device.waitFor(() -> false, 1000);
        File file = new File("target/screens", number + "-" + screen.getClass().getSimpleName() + ".png");
        Device.screenshot(screen, file);
        System.out.println("== " + screen.getClass().getName() + " (" + file + ")");
        for (String text : Device.texts(screen)) {
            System.out.println("   " + text);
        }
    }
}
