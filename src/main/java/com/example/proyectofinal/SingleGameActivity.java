package com.example.proyectofinal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SingleGameActivity extends Activity implements SeekBar.OnSeekBarChangeListener	{

	public static String TAG = MainActivity.TAG;
	public static int RESULT_OK=1;
	public static int RESULT_CANCELLED=0 ;


	// Definicion situacion de los Seekbars en la interfaz GUI
	SeekBar barVelocity,  ballVelocity, barWidth;

	// Definicion TextViews con los datos a recoger y archivos XML
	TelephonyManager telephonyManager;
	TextView TBarVelocity, TBallVelocity, TBarWidth;

	// Variables enteras que almacenaran los datos de los SeekBar
	// (Ya que deben ser pasados por parámetro a la siguiente actividad)
	int valueBallVelocity = 3, valueBarVelocity = 3, valueBarWidth = 3, aux = 0;

	// Definición spinners
	Spinner SCourt, SBall, SBar;

// Objetos con la puntuacion, la configuracion y la tarea de envio de la puntuacion
	public GameScore gsc = new GameScore();
	public GameSettings gs = new GameSettings();
	AlmacenPuntuacion ap = new AlmacenPuntuacion();

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_game);

			telephonyManager=(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
// Definición y asignación de los SeekBars a los datos
		ballVelocity = (SeekBar) findViewById(R.id.seekBarBar);
		barVelocity = (SeekBar) findViewById(R.id.seekBarBall);
		barWidth = (SeekBar) findViewById(R.id.seekBarWidth);

// Definición y asignación de los TextView a los seekBars
		TBallVelocity = (TextView) findViewById(R.id.ballVelocity);
		TBarVelocity = (TextView) findViewById(R.id.barVelocity);
		TBarWidth = (TextView) findViewById(R.id.barWidth);

// Definición y asignación de los Spinners con los String de opciones
		SCourt = (Spinner) findViewById(R.id.spinner1);
		SBall = (Spinner) findViewById(R.id.spinner2);
		SBar = (Spinner) findViewById(R.id.spinner3);
		
		ballVelocity.setOnSeekBarChangeListener(this);
		barVelocity.setOnSeekBarChangeListener(this);
		barWidth.setOnSeekBarChangeListener(this);

		//Creamos la variable mAdView donde ponemos las publicidades de nuestra aplicacion
		AdView mAdView = (AdView) findViewById(R.id.adView);

		//Construimos la peticion de anuncio
		AdRequest adRequest = new AdRequest.Builder().build();

		//Cargamos el adRequest en el anuncio
		mAdView.loadAd(adRequest);

	}


// En las siguientes lineas se define y se muestran los parametros
// de los seekbars con la posibilidad de variar dichos valores
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser)
	{
// Definición ballVelocity. Para no tener el seekbar a 0 debe ser
// sumado el valor 1 al valor inicial del mismo
		if (seekBar.equals(this.ballVelocity))
		{
			valueBallVelocity = progress+1;
			TBallVelocity.setText("Ball velocity = " + valueBallVelocity);
		}
		
// Definición barVelocity. Para no tener el seekbar a 0 debe ser
// sumado el valor 1 al valor inicial del mismo
		else if (seekBar.equals(this.barVelocity))
		{
			valueBarVelocity = progress+1;
			TBarVelocity.setText("Bar velocity = " + (progress+1));
		}
		
// Definición barwidth. Para no tener el seekbar a 0 debe ser
// sumado el valor 1 al valor inicial del mismo
		else if(seekBar.equals(this.barWidth))
		{
			valueBarWidth = progress+1;
			TBarWidth.setText("Bar width = " + (progress+1));
		}
	}

// Asignación del boton por el que saltará a la ventana de juego
// teniendo en cuenta los parametros de configuración seleccionados
	public void launchGame(View view)
	{
// Iniciamos actividades desde nuestra funcion startActivityForResult()
		Intent i = new Intent(this, GameActivity.class);

// Creamos el objeto de configuracion para enviar los datos capturados
		GameSettings gs = new GameSettings(
				Integer.toString(valueBallVelocity),
				Integer.toString(valueBarVelocity),
				Integer.toString(valueBarWidth),
				SCourt.getSelectedItem().toString(),
				SBar.getSelectedItem().toString(),
				SBall.getSelectedItem().toString()
				);

// Incluimos la configuracion en el intent con el nombre "gs"
		i.putExtra("gs", gs);
// Si hay resultados, saltamos el controlador onActivityResult;
// de lo contrario no se hace nada

		startActivityForResult(i, SingleGameActivity.RESULT_OK);
	}

	public void launchSettings(View view)
	{
		Bundle myBundle = getIntent().getExtras();
		onCreate(myBundle);
	}


	@SuppressLint("CutPasteId")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	// Tratamiento de la información devuelta, ahora solo tenemos que
	// hacer una cosa. Comprobar que el codigo devuelto es el que enviamos
		if (requestCode == SingleGameActivity.RESULT_OK && resultCode == SingleGameActivity.RESULT_OK)
		{
			
	// Sacamos fuera la clase Gamescore del Result
			gsc = data.getParcelableExtra("gsc");
			// Ponemos los dados del gsc en su layout correspondiente
			setContentView(R.layout.stats_game);
			((TextView) findViewById(R.id.goalsValuePhone)).setText(String.valueOf(gsc.goalUp));
			((TextView) findViewById(R.id.goalsValuePlayer)).setText(String.valueOf(gsc.goalDown));
			((TextView) findViewById(R.id.stopsValuePhone)).setText(String.valueOf(gsc.stopsUp));
			((TextView) findViewById(R.id.stopsValuePlayer)).setText(String.valueOf(gsc.stopsDown));
			((TextView) findViewById(R.id.BallVelocityValue)).setText(Integer.toString(valueBallVelocity));
			giveOpposite("ballVelocity", valueBallVelocity);
			((TextView) findViewById(R.id.BarVelocityValue)).setText(Integer.toString(valueBarVelocity));
			int barv = giveOppositeBV(valueBarVelocity);
			((TextView) findViewById(R.id.BarwidthValue)).setText(Integer.toString(valueBarWidth));
			giveOppositeBV(valueBarWidth);
			int goalF = (gsc.goalDown * (valueBallVelocity * 20));
			int goalV = (gsc.goalUp * (valueBallVelocity * 5));
			int parF = (gsc.stopsDown * barv) - valueBarWidth;
			int parV = (gsc.stopsUp * (barv / 2) ) - valueBarWidth;
			int score = (goalF - goalV)+(parF - parV);
			((TextView) findViewById(R.id.TotalValue)).setText(Integer.toString(score));
			gsc.ballVelocity = Integer.toString(valueBallVelocity); //OJO son stringsssssssss!!!!!
			gsc.barVelocity = Integer.toString(valueBarVelocity); // de ahi tostring
			gsc.barWidth = Integer.toString(valueBarWidth);
			gsc.score = score;
			gsc.device_id = telephonyManager.getDeviceId();
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			gsc.nick = settings.getString("nick", "Nick");
			Log.d(TAG, "Lo enviamos al ActividadPrincipal a hacer el registro");
			Intent i = new Intent(this, ActividadPrincipal.class);
			startActivityForResult(i, 2);
		}
		else if (requestCode == 2){
			Log.d(TAG, "Vuelve del ActividadPrincipal de hacer el registro. RC=" + resultCode);
			if (resultCode == SingleGameActivity.RESULT_OK){
				Log.d(TAG, "Entra a enviar la puntuación");
				// Cada AsyncTask solo puede ejecutarse una vez
				ap = new AlmacenPuntuacion();
				ap.execute(gsc);
			}
			if (resultCode == SingleGameActivity.RESULT_CANCELLED){
				Log.d(TAG, "Entra a enviar la puntuación 2");
			}
		}
	}



	
	public void launchMenu(View view)
	{

		Intent returnIntent = new Intent();
		setResult(RESULT_CANCELED, returnIntent); // un código de resultado y devolver el intent
		finish();
	}
	
// Método que devuelve el valor opuesto al seleccionado para la barra más cercano a cambiar objetivo	
	public int giveOppositeBV(int valueIn)
	{
		int aux=0;
		switch(valueIn)
		{
		case 1:
			aux=5;
			break;
		case 2:
			aux=4;
			break;
		case 3:
			aux=3;
			break;
		case 4:
			aux=2;
			break;
		case 5:
			aux=1;
			break;
		default:
			aux=5;
			break;
		}
		return aux;
	}
	
// Método que devuelve el valor opuesto al seleccionado para la barra más cercano a cambiar objetivo	
	public int giveOpposite(String type, int valueIn)
	{
		int aux=0;
// Control de la opción seleccionada
		switch(type)
		{
		case "ballVelocity":
			switch(valueIn)
			{
			case 1:
				aux=20;
				break;
			case 2:
				aux=14;
				break;
			case 3:
				aux=10;
				break;
			case 4:
				aux=5;
				break;
			case 5:
				aux=1;
				break;
			}
		break;
		}
		return aux;
	}

	/**
	 ***********************************************************************
	 * Clase: AlmacenPuntuacion
	 *
	 * Propósito: Enviar la puntuación a la base de datos por HTTP
	 * y obtener la posición en el ranking
	 ************************************************************************
	 */



	public class AlmacenPuntuacion extends AsyncTask<GameScore, Void, String>{

		HttpURLConnection conexion;
		public String TAG = MainActivity.TAG;

		@Override
		protected  String  doInBackground(GameScore... gsc) {
			Log.d(TAG, "Thread " + Thread.currentThread().getId() + ": doInBackground() starts");
			String linea=null;
			try{
				String url =  UtilidadesGCM.SERVER_URL + "nueva.php?" +
						"goalsPlayer=" + gsc[0].goalUp +
						"&goalsPhone=" + gsc[0].goalDown +
						"&stopsPlayer=" + gsc[0].stopsDown +
						"&stopsPhone=" + gsc[0].stopsUp +
						"&ballVelocity=" + gsc[0].ballVelocity +
						"&barVelocity=" + gsc[0].barVelocity +
						"&barWidth=" + gsc[0].barWidth +
						"&total=" + gsc[0].score +
						"&device_id=" + gsc[0].device_id +
						"&nick=" + URLEncoder.encode(gsc[0].nick, "UTF-8");
				URL urlAux = new URL(url);
				Log.d(TAG, "Url=" + urlAux.toString());
				HttpURLConnection conexion = (HttpURLConnection) urlAux.openConnection();

				if (conexion.getResponseCode() == HttpURLConnection.HTTP_OK ) {


					InputStream is = conexion.getInputStream();
					InputStreamReader isr = new InputStreamReader(is);
					BufferedReader reader = new BufferedReader(isr);
					linea = reader.readLine();
					Log.d(TAG, "Respuesta=" + linea);

					if(linea.equals("KO")){
						Log.e(TAG, "Error web services");
						linea = "KO";
					}
					else{
						conexion.disconnect();
					}
				}
				else{
					Log.e(TAG, conexion.getResponseMessage());
					linea = "KO";
				}
			}
			catch( Exception e){
				Log.e(TAG, e. getMessage(), e);
				linea = "KO";
			}

			return linea;
		}

		@Override
		protected void onPostExecute( String result ) {
			if ( result.equals("KO")) {
				Log.d(TAG, "onPostExecute() Resultado de la operacion en el hilo KO");
			} else {
				Log.d(TAG, "onPostExecute() Resultado de la operacion en el hilo OK. Ranking=" + result);
				((TextView) findViewById(R.id.RankingValue)).setText(result);
			}
		}



		public void guardarPuntuacion(int goalsPlayer, int goalsPhone, int stopsPlayer, int stopsPhone, int ballVelocity, int barVelocity, int barWidth, int total, String device_id, String nick){

			try{
				URL url = new URL( UtilidadesGCM.SERVER_URL + "nueva.php?" +
						"goalsPlayer=" + goalsPlayer +
						"&goalsPhone=" + goalsPhone +
						"&stopsPlayer=" + stopsPlayer +
						"&stopsPhone=" + stopsPhone +
						"&ballVelocity=" + ballVelocity +
						"&barVelocity=" + barVelocity +
						"&barWidth=" + barWidth +
						"&total=" + total +
						"&device_id=" + device_id +
						"&nick=" + URLEncoder.encode(nick, "UTF-8"));
				Log.d(TAG, "Url=" + url.toString());
				HttpURLConnection conexion = (HttpURLConnection) url.openConnection();

				if (conexion.getResponseCode() == HttpURLConnection.HTTP_OK ) {


					BufferedReader reader;
					reader = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
					String linea = reader.readLine();
					Log.d(TAG, "Respuesta=" + linea);

					if(!linea.equals("OK")){
						Log.e(TAG, "Error web services");
					}
				}
				else{
					Log.e(TAG, conexion.getResponseMessage());
				}

				conexion.disconnect();
			}
			catch( Exception e){
				Log.e(TAG, e. getMessage(), e);
			}
		}
	}
}
