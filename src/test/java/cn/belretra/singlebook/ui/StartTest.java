package cn.belretra.singlebook.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import host.Host;

public class StartTest extends AppTestBase {

	@Test
	public void launchReachesTheFrameAndTheChannel() {
		host.launch();
		assertNotNull(host.await(ParentActivity.class));
		SpecialScreen channel = host.await(SpecialScreen.class);
		assertNotNull(channel);
		assertTrue(host.until(() -> Host.texts(channel).contains("山海旧事"), 10000));
	}
}
