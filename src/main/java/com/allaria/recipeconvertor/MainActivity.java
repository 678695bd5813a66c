/*
 * Builds a recipe scaler: a tap on the calculate button reads the recipe's quantity and serving
 * count and the wanted serving count, then divides and multiplies with BigDecimal to get the
 * scaled amount. The result is labelled by the unit spinner, and the two spoon units also get a
 * line converted to the other spoon at a ratio of 3. An interstitial ad is loaded in onCreate and
 * shown when the user leaves or presses back. The isShowInterstitialAd flag is shared by the
 * homepage button, onUserLeaveHint and onStart.
 */
package com.allaria.recipeconvertor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.math.BigDecimal;

public class MainActivity extends Activity {
	/**
	 * Cleared by the homepage button so opening the browser does not trigger the interstitial;
	 * onStart sets it back to true.
	 */
	boolean isShowInterstitialAd = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Keeps the unit label beside the quantity field in step with the spinner; positions 2 and
		// 3 share one label, and other positions leave the label unchanged.
		Spinner unitSpinner = (Spinner)findViewById(R.id.unit_spinner);
		unitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				TextView unitTextView = (TextView)findViewById(R.id.unit_textview);

				if (position == 0){
					unitTextView.setText("g");
				} else if (position == 1){
					unitTextView.setText("cc");
				} else if (position == 2 || position == 3){
					unitTextView.setText("杯");
				} else if (position == 4){
					unitTextView.setText("個");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		Button culButton = (Button)findViewById(R.id.cul_button);
		culButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				EditText recipePeopleEditText;
				EditText makePeopleEditText;
				EditText scaleEditText;
				int makePeople;

				int recipePeople;
				BigDecimal recipeScale;

				// Empty or non-numeric text makes Integer.parseInt or the BigDecimal constructor
				// throw NumberFormatException, which shows an alert and ends the click with no
				// calculation.
				try{
					recipePeopleEditText = (EditText)findViewById(R.id.recipe_people_edittext);
					scaleEditText = (EditText)findViewById(R.id.scale_edittext);
					recipePeople = Integer.parseInt(recipePeopleEditText.getText().toString());

					// 文字（scaleEditText.gettext().toString()）はBigDecimalに暗黙的に型変換されないのでこのように形質転換する
					recipeScale = new BigDecimal(scaleEditText.getText().toString());
				} catch (NumberFormatException e){
					new AlertDialog.Builder(MainActivity.this)
					.setTitle("エラー")
					.setMessage("レシピに書いてある数値を正しく入力してください。")
					.setPositiveButton("OK", null)
					.show();

					return;
				}

				// A separate try block lets this failure show a message for the wanted amount
				// instead of the recipe values.
				try{
					makePeopleEditText = (EditText)findViewById(R.id.make_people_edittext);
					makePeople = Integer.parseInt(makePeopleEditText.getText().toString());
				} catch (NumberFormatException e){
					new AlertDialog.Builder(MainActivity.this)
					.setTitle("エラー")
					.setMessage("作りたい分量を正しく入力してください。")
					.setPositiveButton("OK", null)
					.show();

					return;
				}

				// Zero or negative values fall through to the error alert, which also keeps the
				// division below from dividing by zero.
				if (recipePeople > 0 && recipeScale.compareTo(BigDecimal.ZERO) > 0 && makePeople > 0){
					// A scale of 10 with HALF_UP stops divide from throwing on non-terminating
					// quotients. Example: recipe 200, people 4, wanted 3 gives 50.0000000000, then
					// 150.0000000000, then 150.00 after the two-place rounding.
					BigDecimal onePeopleScale =
							recipeScale.divide(new BigDecimal(recipePeople), 10, BigDecimal.ROUND_HALF_UP);
					BigDecimal resultScale =
							onePeopleScale.multiply(new BigDecimal(makePeople));

					// 小数点以下2桁に丸める
					resultScale = resultScale.setScale(2, BigDecimal.ROUND_HALF_UP);

					Spinner unitSpinner = (Spinner)findViewById(R.id.unit_spinner);
					String head = "";
					String end = "";
					String conversion = "";

					int unitID = unitSpinner.getSelectedItemPosition();

					if (unitID == 0){
						end = "g";
					} else if (unitID == 1){
						end = "cc";
					} else if (unitID == 2){
						head = "大さじ";
						end = "杯";

						// Position 2 multiplies by 3 for the conversion line, so 1.00 gives 3.00.
						BigDecimal result2 =
								resultScale.multiply(new BigDecimal(3));
						result2 = result2.setScale(2, BigDecimal.ROUND_HALF_UP);
						conversion = "小さじ" + result2.toString() + "杯です";
					} else if (unitID == 3){
						head = "小さじ";
						end = "杯";

						// Position 3 divides by 3 at two places, so 1.00 gives 0.33.
						BigDecimal result2 =
								resultScale.divide(new BigDecimal(3), 2, BigDecimal.ROUND_HALF_UP);
						conversion = "大さじ" + result2.toString() + "杯です";
					} else if (unitID == 4){
						end = "個";
					}

					TextView result00TextView = (TextView)findViewById(R.id.result00_textview);

					result00TextView.setText(head + resultScale.toString() + end + "です"
							+ "\n" + conversion);

					//キーボードを隠す
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					// The keyboard is hidden only after a successful calculation; the error alerts
					// leave it open.
					imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					new AlertDialog.Builder(MainActivity.this)
					.setTitle("エラー")
					.setMessage("0より大きい数字を入力してください。")
					.setPositiveButton("OK", null)
					.show();
				}

			}

		});

		Button homepageButton = (Button)findViewById(R.id.homepage_button);
		homepageButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				isShowInterstitialAd = false;
				Uri uri = Uri.parse("https://homepage.example/#policy");
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(i);
			}
		});

		// インタースティシャル広告
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		// Closeボタンが押された時の処理
		interstitial.setAdListener(new AdListener() {
			// Closing the interstitial sends the whole task to the background instead of returning
			// to the form.
			public void onAdClosed() {
				MainActivity.this.moveTaskToBack(true);
			}
		});

		// AdView
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest2 = new AdRequest.Builder().build();
		adView.loadAd(adRequest2);
	}

	// 末尾の0を削除 
	static BigDecimal bigDecimalTrim(BigDecimal n) {
		// setScale without a rounding mode throws ArithmeticException once a nonzero digit would
		// be lost, so the loop drops zeros until then. Example: 1.50 becomes 1.5; 150.00 keeps
		// going to 15 with scale -1.
		try {
			for (;;) {
				n = n.setScale(n.scale() - 1);
			}
		} catch (ArithmeticException e) {
			return n;
		}
	}


	/**
	 * Created and loaded in onCreate; onUserLeaveHint and onKeyDown read it.
	 */
	private InterstitialAd interstitial;

	@Override
	public void onUserLeaveHint (){
		super.onUserLeaveHint();

		// The ad shows only when loading has finished and the user did not leave through the
		// homepage button.
		if (interstitial.isLoaded() && isShowInterstitialAd) {
			interstitial.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the ad if it is loaded, without checking the flag, and then still passes the
		// key to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && interstitial.isLoaded()) {
			interstitial.show();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Re-arms the ad when the activity becomes visible again, for example after returning from
		// the browser.
		isShowInterstitialAd = true;
	}
}
