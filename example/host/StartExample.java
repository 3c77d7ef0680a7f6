/*
 * Runs the start path once with printing on: it launches LoadScreen, waits for ParentActivity and
 * lets the app run 4000 ms so the loaders can answer. It then prints ParentActivity and whichever
 * of SpecialScreen or MainScreen was opened, and closes the host.
 */
package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.belretra.singlebook.ui.MainScreen;
import cn.belretra.singlebook.ui.ParentActivity;
import cn.belretra.singlebook.ui.SpecialScreen;

/**
 * The start: launches the app at LoadScreen against the server stand-in and prints what each
 * screen shows, as it opens and once its data has come. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		Host host = new Host(true);
		host.launch();
		host.await(ParentActivity.class);
		host.idle(4000);
		System.out.println("-- after loading:");
		host.show(host.find(ParentActivity.class));
		// the first launch opens the channel, later ones the default book
		if (host.find(SpecialScreen.class) != null) {
			host.show(host.find(SpecialScreen.class));
		}
		if (host.find(MainScreen.class) != null) {
			host.show(host.find(MainScreen.class));
		}
		// close destroys every built component and stops ApiServer.
		host.close();
	}
}
