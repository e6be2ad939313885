/*
 * The app's start on this machine: the host's part only. It starts the channel server
 * stand-in, gives the device an IMEI, launches MainStartActivity under Robolectric, launches each
 * activity the app starts, and prints what the start screen and then the channel grid show.
 * Run it with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
package stubhost;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.GridView;
import android.widget.TextView;

import com.renrofen.classes.Channel;
import com.selmezo.GridViewExampleActivity;
import com.selmezo.MainStartActivity;
import com.on.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/** Gives the device its IMEI and the app the phone-state permission, as a phone would. */
	public static void prepareDevice(ChannelServer server) {
		System.setProperty("com.on.live.server", server.url());
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("356938035643809");
	}

	/** Runs the main thread until the app starts an activity, as the host would launch it. */
	public static Intent nextStartedActivity(long millis) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(app).getNextStartedActivity();
			if (intent != null)
				return intent;
			Thread.sleep(20);
		}
		return null;
	}

	/** Starts the app and returns the intent it opens the channel grid with. */
	public static Intent startToGrid(ChannelServer server) throws InterruptedException {
		prepareDevice(server);
		Robolectric.buildActivity(MainStartActivity.class).setup();
		return nextStartedActivity(20000);
	}

	@Test
	public void start() throws Exception {
		ChannelServer server = new ChannelServer(0);
		try {
			prepareDevice(server);
			MainStartActivity start = Robolectric.buildActivity(MainStartActivity.class).setup().get();
			TextView progress = (TextView) start.findViewById(R.id.textViewAboutProgress);
			System.out.println("Start screen: " + progress.getText());
			Intent grid = nextStartedActivity(20000);
			if (grid == null) {
				System.out.println("The app opened no channel grid.");
				return;
			}
			GridView gridView = (GridView) Robolectric.buildActivity(GridViewExampleActivity.class, grid)
					.setup().get().findViewById(R.id.gridViewChannels);
			System.out.println("Channel grid:");
			for (int i = 0; i < gridView.getAdapter().getCount(); i++) {
				Channel channel = (Channel) gridView.getAdapter().getItem(i);
				System.out.println("  " + channel.getName() + " (" + channel.getCountry_name() + ")");
			}
		} finally {
			server.stop();
		}
	}
}
