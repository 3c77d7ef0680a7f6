package host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.belretra.singlebook.ui.ParentActivity;

/**
 * The start: launches the app at LoadScreen against the server stand-in and prints what each
 * screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		Host host = new Host(true);
		host.launch();
		ParentActivity parent = host.await(ParentActivity.class);
		host.idle(4000);
		System.out.println("== after loading");
		for (Activity screen : new Activity[] {parent, host.find(cn.belretra.singlebook.ui.SpecialScreen.class),
				host.find(cn.belretra.singlebook.ui.MainScreen.class)}) {
			if (screen != null) {
				host.show(screen);
			}
		}
		host.close();
	}
}
