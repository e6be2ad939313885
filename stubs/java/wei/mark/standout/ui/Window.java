/*
 * Small replacement for the StandOut library's Window: the frame a floating window's views sit
 * in. Its size and position change through edit(); a drag on its body moves it when the window
 * has FLAG_BODY_MOVE_ENABLE.
 */
package wei.mark.standout.ui;

import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import wei.mark.standout.StandOutWindow;
import wei.mark.standout.constants.StandOutFlags;

public class Window extends FrameLayout {

	private final StandOutWindow window;
	private final int id;
	private float touchX;
	private float touchY;

	public Window(StandOutWindow window, int id) {
		super(window);
		this.window = window;
		this.id = id;
	}

	public Editor edit() {
		return new Editor();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if ((window.getFlags(id) & StandOutFlags.FLAG_BODY_MOVE_ENABLE) == 0)
			return false;
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			Editor editor = edit();
			editor.params.x += (int) (event.getRawX() - touchX);
			editor.params.y += (int) (event.getRawY() - touchY);
			editor.commit();
		}
		touchX = event.getRawX();
		touchY = event.getRawY();
		return true;
	}

	public class Editor {

		private final WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();

		public Editor setSize(int width, int height) {
			params.width = width;
			params.height = height;
			return this;
		}

		public void commit() {
			window.getWindowManager().updateViewLayout(Window.this, params);
		}
	}
}
