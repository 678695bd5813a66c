package com.allaria.recipeconvertor;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = controller.get();

	@Test
	public void starts() {
		assertEquals(5, ((Spinner)activity.findViewById(R.id.unit_spinner)).getCount());
	}
}
