/*
 * Holds process-wide static state: an object list, an int that starts at 0, and a reference of the
 * empty type Tag.
 */
package app.diary.image;

import java.util.ArrayList;
import java.util.List;

public class SharedState {
	public static List<Object> items = new ArrayList<>();
	public static int sequence;
	public static Tag listener;

	public interface Tag {

	}
}
