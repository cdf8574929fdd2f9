/*
 * Checks that launching the app as Android does opens the login screen, by reading its title.
 */
package com.privilin.wifi;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Test
	public void launcherIntentOpensTheLoginScreen() throws Exception {
		// Start.launch resolves the launcher activity from the manifest, so the test follows the
		// manifest rather than a named class.
		TextView title = (TextView) Start.launch().findViewById(R.id.tv_title);
		assertEquals("用户登录", title.getText().toString());
	}
}
