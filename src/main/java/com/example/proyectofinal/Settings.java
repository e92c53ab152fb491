/*
 * Shows the preference screen defined in the settings XML resource; PreferenceActivity saves
 * changed values to the default shared preferences.
 */
package com.example.proyectofinal;

import android.os.Bundle;
import android.preference.PreferenceActivity;

public class Settings extends PreferenceActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Se añade el XML de preferencias
		addPreferencesFromResource(R.xml.settings);
	}

}
