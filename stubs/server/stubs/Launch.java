/*
 * The start command's launcher (not a test): does the host's part of starting the app. It starts the
 * stand-ins on loopback (StubServer with every server stand-in the app talks to: the content server
 * with its tracking collector, the device cloud with its alarm, skill (with the ring-clip and IoT-page
 * file hosts, empty at start), child-mode and music-tag, and car services; the MQTT broker), which set
 * the settings stub.url and stub.mqtt; Robolectric builds XYApplication from the manifest; the
 * launcher activity (SplashActivity) opens and the main looper runs. What the screen then shows
 * goes to target/screen.txt (its visible text) and target/screen.png (the window and any dialog on it).
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albera.xiaoyaRok.business.logIn.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        ContentServer.start();
        DeviceCloud.start();
        DeviceCloudAlarms.register();
        DeviceCloudServices.register();
        DeviceCloudSkills.register("audio.content.example", "homebase.vendor.example");
        CarCloud.register();
        DeviceChannel.start();
        // The app's device-cloud keys (manager/qualerixSdk), as the cloud knows them.
        DeviceCloud.appKey = "YOUR_QUALERIX_APP_KEY";
        DeviceCloud.appSecret = "YOUR_QUALERIX_CLIENT_ID";
        DeviceCloud.accessKey = "YOUR_QUALERIX_CLIENT_SECRET";
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Dialog dialog = ShadowDialog.getLatestDialog();
        View window = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collect(window, text);
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        window.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            View over = dialog.getWindow().getDecorView();
            collect(over, text);
            canvas.translate((window.getWidth() - over.getWidth()) / 2f, (window.getHeight() - over.getHeight()) / 2f);
            over.draw(canvas);
        }
        Files.createDirectories(Paths.get("target"));
        Files.write(Paths.get("target/screen.txt"), text.toString().getBytes(StandardCharsets.UTF_8));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName() + " shows:\n" + text);
    }

    private static void collect(View view, StringBuilder text) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
