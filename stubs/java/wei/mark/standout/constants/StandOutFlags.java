/*
 * Small replacement for the StandOut library's window flags: the two this app sets.
 */
package wei.mark.standout.constants;

public class StandOutFlags {

	/** The window moves when its body is dragged. */
	public static final int FLAG_BODY_MOVE_ENABLE = 1;
	/** The window never takes key focus. */
	public static final int FLAG_WINDOW_FOCUSABLE_DISABLE = 1 << 1;
}
