/*
 * Small replacement for the StandOut floating-window library: a service that shows each window
 * through the WindowManager at the params the subclass gives, closes it on the close intent,
 * and keeps a persistent notification while any window is open.
 */
package wei.mark.standout;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import wei.mark.standout.constants.StandOutFlags;
import wei.mark.standout.ui.Window;

public abstract class StandOutWindow extends Service {

	public static final String ACTION_SHOW = "wei.mark.standout.SHOW";
	public static final String ACTION_CLOSE = "wei.mark.standout.CLOSE";
	private static final String EXTRA_ID = "id";

	private final Map<Integer, Window> windows = new HashMap<Integer, Window>();

	public abstract String getAppName();

	public abstract int getAppIcon();

	public abstract void createAndAttachView(int id, FrameLayout frame);

	public abstract StandOutLayoutParams getParams(int id, Window window);

	public int getFlags(int id) {
		return 0;
	}

	public String getPersistentNotificationMessage(int id) {
		return "";
	}

	public Intent getPersistentNotificationIntent(int id) {
		return null;
	}

	public static void show(Context context, Class<? extends StandOutWindow> cls, int id) {
		context.startService(new Intent(context, cls).setAction(ACTION_SHOW).putExtra(EXTRA_ID, id));
	}

	public static Intent getCloseIntent(Context context, Class<? extends StandOutWindow> cls, int id) {
		return new Intent(context, cls).setAction(ACTION_CLOSE).putExtra(EXTRA_ID, id);
	}

	public final Window getWindow(int id) {
		return windows.get(id);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only show and close actions are handled here; the StandOut library also acts on hide,
		// restore, close-all and send intents.
		if (intent != null) {
			int id = intent.getIntExtra(EXTRA_ID, 0);
			if (ACTION_SHOW.equals(intent.getAction()))
				show(id);
			else if (ACTION_CLOSE.equals(intent.getAction()))
				close(id);
		}
		return START_NOT_STICKY;
	}

	private void show(int id) {
		if (windows.containsKey(id))
			return;
		Window window = new Window(this, id);
		createAndAttachView(id, window);
		StandOutLayoutParams params = getParams(id, window);
		if ((getFlags(id) & StandOutFlags.FLAG_WINDOW_FOCUSABLE_DISABLE) != 0)
			params.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		getWindowManager().addView(window, params);
		windows.put(id, window);

		Intent intent = getPersistentNotificationIntent(id);
		Notification.Builder notification = new Notification.Builder(this)
				.setContentTitle(getAppName())
				.setContentText(getPersistentNotificationMessage(id))
				.setSmallIcon(getAppIcon());
		if (intent != null)
			notification.setContentIntent(PendingIntent.getService(this, id, intent,
					PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		startForeground(getClass().hashCode(), notification.build());
	}

	/**
	 * The window is removed at once, with no onClose hook or close animation, both of which
	 * StandOut runs before removal.
	 */
	private void close(int id) {
		Window window = windows.remove(id);
		if (window != null)
			getWindowManager().removeView(window);
		if (windows.isEmpty()) {
			stopForeground(true);
			stopSelf();
		}
	}

	public WindowManager getWindowManager() {
		return (WindowManager) getSystemService(WINDOW_SERVICE);
	}

	/** Window params by size and position; CENTER centres the window on that axis. */
	public class StandOutLayoutParams extends WindowManager.LayoutParams {

		public static final int CENTER = Integer.MIN_VALUE;

		public StandOutLayoutParams(int id, int w, int h, int xpos, int ypos) {
			super(w, h, TYPE_APPLICATION_OVERLAY, 0, PixelFormat.TRANSLUCENT);
			gravity = Gravity.TOP | Gravity.LEFT;
			DisplayMetrics display = getResources().getDisplayMetrics();
			x = xpos == CENTER ? (display.widthPixels - w) / 2 : xpos;
			y = ypos == CENTER ? (display.heightPixels - h) / 2 : ypos;
		}
	}
}
