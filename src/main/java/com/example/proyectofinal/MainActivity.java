package com.example.proyectofinal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The menu: opens the game setup, the top-10 list and the settings, and shows the message of a
 * push notification that the user tapped.
 */
public class MainActivity extends Activity {

	public static String TAG = "Pong";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without this, onResume would read the intent the menu was first started with and miss
		// the tapped notification's message.
		setIntent(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		UtilidadesGCM.actividadAbierta = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		UtilidadesGCM.actividadAbierta = true;
		// El mensaje de la notificación que el usuario ha tocado
		if (getIntent().hasExtra("mensaje")) {
			UtilidadesGCM.mostrarMensaje(this, getIntent().getStringExtra("mensaje"));
			// Dropped once shown, so a later resume doesn't show the same message again.
			getIntent().removeExtra("mensaje");
		}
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
