package com.example.proyectofinal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The menu: opens the game setup, the top-10 list and the settings.
 */
public class MainActivity extends Activity {

	public static String TAG = "Pong";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}

	public void launchGame(View view) {
		startActivity(new Intent(this, SingleGameActivity.class));
	}

	public void launchScore(View view) {
		startActivity(new Intent(this, Score.class));
	}

	public void launchSettings(View view) {
		startActivity(new Intent(this, Settings.class));
	}
}
