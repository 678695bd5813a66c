/*
 * Drives MainActivity through Robolectric: it enters recipe values, picks a unit on the spinner,
 * clicks the calculate button, then checks the result text, the unit label, error dialogs, started
 * intents and whether the task moved to back. The helpers read a TextView by id and run the whole
 * input-and-click path, returning the first result view's text. JUnit builds a new instance for
 * each test method, so each test gets a fresh activity.
 */
package com.allaria.recipeconvertor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * setup() takes the activity through create, start and resume, so its views are ready before
	 * any helper touches them.
	 */
	private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
	private final MainActivity activity = controller.get();

	private String text(int id) {
		return ((TextView)activity.findViewById(id)).getText().toString();
	}

	private void selectUnit(int position) {
		((Spinner)activity.findViewById(R.id.unit_spinner)).setSelection(position);
		// Spinner selection callbacks are posted to the main looper, and idling runs them so the
		// unit label is updated before it is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String calculate(String recipePeople, String scale, int unit, String makePeople) {
		((EditText)activity.findViewById(R.id.recipe_people_edittext)).setText(recipePeople);
		((EditText)activity.findViewById(R.id.scale_edittext)).setText(scale);
		((EditText)activity.findViewById(R.id.make_people_edittext)).setText(makePeople);
		selectUnit(unit);
		activity.findViewById(R.id.cul_button).performClick();
		return text(R.id.result00_textview);
	}

	@Test
	public void starts() {
		assertEquals(5, ((Spinner)activity.findViewById(R.id.unit_spinner)).getCount());
	}

	@Test
	public void unitLabelFollowsSpinner() {
		String[] labels = {"g", "cc", "杯", "杯", "個"};
		// each position follows one with another label, so a missing branch shows
		for (int position : new int[] {0, 2, 4, 3, 1}) {
			selectUnit(position);
			assertEquals(labels[position], text(R.id.unit_textview));
		}
	}

	@Test
	public void calculatesScaledAmount() {
		assertEquals("150.00gです\n", calculate("2", "100", 0, "3"));
		assertEquals("大さじ1.00杯です\n小さじ3.00杯です", calculate("3", "1.5", 2, "2"));
		assertEquals("小さじ3.75杯です\n大さじ1.25杯です", calculate("4", "3", 3, "5"));
	}

	@Test
	public void inputErrorsShowDialogAndKeepResult() {
		// A valid run first fixes the result text, which each rejected input below must leave
		// unchanged.
		String before = calculate("1", "2", 4, "1");
		String[][] cases = {
			{"", "2", "1", "レシピに書いてある数値を正しく入力してください。"},
			{"1", "2", "", "作りたい分量を正しく入力してください。"},
			{"0", "2", "1", "0より大きい数字を入力してください。"},
		};
		for (String[] c : cases) {
			assertEquals(before, calculate(c[0], c[1], 4, c[2]));
			assertEquals(c[3], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		}
	}

	@Test
	public void homepageOpensPolicyWithoutInterstitial() {
		activity.findViewById(R.id.homepage_button).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://homepage.example/#policy", intent.getDataString());
		controller.userLeaving();
		assertFalse(shadowOf(activity).isTaskMovedToBack());

		// Right after the page is opened, leaving does not move the task back; only after a stop
		// and restart does the next userLeaving do so.
		controller.stop().restart().userLeaving();
		assertTrue(shadowOf(activity).isTaskMovedToBack());
	}

	@Test
	public void backKeyShowsInterstitial() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(shadowOf(activity).isTaskMovedToBack());
	}

	@Test
	public void bigDecimalTrimStripsTrailingZeros() {
		assertEquals("1.25", MainActivity.bigDecimalTrim(new BigDecimal("1.2500")).toString());
		// stripTrailingZeros on 100 gives unscaled value 1 with scale -2, which toString prints in
		// exponent form.
		assertEquals("1E+2", MainActivity.bigDecimalTrim(new BigDecimal("100")).toString());
	}
}
