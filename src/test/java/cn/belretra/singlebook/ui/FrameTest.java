/*
 * Robolectric tests of the screen frame. goBack on ParentActivity must finish only the top screen
 * and leave the rest open. From the first screen it must finish the whole app, after which no
 * receiver for action_playcompletion may stay registered. Once the banner has loaded, a click on
 * it must open AppConfig.bannerUrl through an ACTION_VIEW intent.
 */
package cn.belretra.singlebook.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import cn.belretra.singlebook.util.AppConfig;

public class FrameTest extends AppTestBase {

	@Test
	public void goBackClosesTheTopScreenAndFromTheFirstTheApp() {
		SpecialScreen channel = openChannel();
		ParentActivity parent = host.find(ParentActivity.class);
		parent.openScreen(SettingScreen.class, true, null);
		SettingScreen settings = host.await(SettingScreen.class);

		parent.goBack();
		assertTrue(settings.isFinishing());
		assertFalse(channel.isFinishing());
		assertFalse(parent.isFinishing());

		parent.goBack();
		assertTrue(channel.isFinishing());
		assertTrue(parent.isFinishing());
		// The test expects closing the app to unregister every action_playcompletion receiver, and
		// idling 200 ms first gives that teardown time to run before the count is taken.
		host.idle(200);
		assertEquals(0, shadowOf(host.app).getReceiversForIntent(new Intent("action_playcompletion")).size());
	}

	@Test
	public void bannerLoadsAndOpensItsLink() {
		openChannel();
		ParentActivity parent = host.find(ParentActivity.class);
		assertTrue(host.until(() -> parent.banner != null, 5000));
		assertEquals("http://m.audiobook.example/topic/app", AppConfig.bannerUrl);
		parent.bannerView.performClick();
		host.idle(100);
		// The newest entry of host.outside is checked, so an earlier outgoing intent cannot
		// satisfy the assertions.
		Intent link = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://m.audiobook.example/topic/app", link.getDataString());
	}
}
