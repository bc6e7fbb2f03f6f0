package com.elvinix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resources that aapt packages reach the code, with the ids the first commit's R pieces give. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {

	@Test
	public void layoutInflatesWithTheGivenIds() {
		View root = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.main_info_submit_content, null);
		View back = root.findViewById(2131100013); // R.4.java: id.returnBtn
		assertNotNull(back);
		assertEquals(R.id.returnBtn, back.getId());
		assertEquals("致富帮", RuntimeEnvironment.getApplication().getString(0x7f09011a)); // R.5.java: string.app_name
	}
}
