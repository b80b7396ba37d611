/*
 * Walks the first-launch path with fresh prefs. StartActivity finishes and hands over to
 * FirstStartActivity, whose button writes the first flag and returns to StartActivity. The
 * disclaimer is then opened from the guide and both of its answers are tried.
 */
package com.jalsatix.ui;

import android.app.Activity;

import com.jalsatix.AppTestBase;
import com.jalsatix.R;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class FirstStartActivityTest extends AppTestBase {

	/** A first launch opens the guide, whose button ends it; the disclaimer's agree leads back, disagree closes. */
	@Test
	public void firstLaunchGuideAndDisclaimer() {
		assertTrue(open(StartActivity.class).isFinishing());
		Activity guide = open(nextActivity(FirstStartActivity.class));
		guide.findViewById(R.id.btn_goto_main).performClick();
		// Reading with a default of true means this only passes if the button really wrote false.
		assertFalse(prefs("config").getBoolean("first", true));
		nextActivity(StartActivity.class);
		assertTrue(guide.isFinishing());

		open(FirstStartActivity.class).findViewById(R.id.txt_disclaimer_title).performClick();
		Activity disclaimer = open(nextActivity(DisclaimerActivity.class));
		disclaimer.findViewById(R.id.img_agree_disclaimer).performClick();
		nextActivity(FirstStartActivity.class);
		assertTrue(disclaimer.isFinishing());
		disclaimer = open(DisclaimerActivity.class);
		disclaimer.findViewById(R.id.img_disagree_disclaimer).performClick();
		assertTrue(disclaimer.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
