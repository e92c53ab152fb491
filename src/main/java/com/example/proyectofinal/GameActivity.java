/*
 * Starts a game screen: it reads the GameSettings parcelable stored under 'gs' in the starting
 * intent and builds a GameView with it as the whole content view.
 */
package com.example.proyectofinal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class GameActivity extends Activity {

	public static String TAG = MainActivity.TAG;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		Intent intent = getIntent();
		GameSettings gs = intent.getParcelableExtra("gs");
		super.onCreate(savedInstanceState);
		setContentView(new GameView(this, null, 0, gs));
	}

}
