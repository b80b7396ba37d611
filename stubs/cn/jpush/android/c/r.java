// Plain stand-in for the push SDK (JPush), written for this project.
package cn.jpush.android.c;

public class r {
	/** Called when a rich message is given up; this stand-in keeps no state to clear. */
	public static void b() {
	}
}
