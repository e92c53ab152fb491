package com.example.proyectofinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class Score extends Activity{
	
	public static String TAG = MainActivity.TAG;
	
	/* asignamos la clase MostrarPuntuacion a la variable mp para despues poder poner el execute()
	 * y poder ejecutar lo que hay encima y poder mostrar la listView*/
	MostrarPuntuacion mp = new MostrarPuntuacion();
	
	/* listView es la clase en la que se va a introducir la puntuacion */
	ListView listView;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score);

		//Creamos la variable mAdView donde ponemos las publicidades de nuestra aplicacion
		AdView mAdView = (AdView) findViewById(R.id.adView);

		//Construimos la peticion de anuncio
		AdRequest adRequest = new AdRequest.Builder().build();

		//Cargamos el adRequest en el anuncio
		mAdView.loadAd(adRequest);

		//Recogemos la id=list del XML
		listView = (ListView) findViewById(R.id.list);

		//Lanzamos la tarea que carga las puntuaciones en la lista
		mp.execute();

	}

	/*Este metodo se usa para asignar una accion a un boton en concreto
	 * para ello lo clickamos y con la clase que ya tenemos de MostrarPuntuacion hacemos el execute
	 * para lanzar el AsyncTask y pueda funcionar */
	public void onClick(View view) {
		new MostrarPuntuacion().execute();
	}

	//Este metodo se usa para volver al menu
	//devolviendo un resultado cancelado
	public void launchMenu(View view) {
		Intent returnIntent = new Intent();
		setResult(RESULT_CANCELED, returnIntent);
		finish();
	}


	/** ********************************************************************** Clase para adaptar la forma de mostrar las puntuaciones resultantes de la base de datos
	 ************************************************************************* */


	// Clase adaptadora para visualizar las puntuaciones en la lista

	public class SpecialAdapter extends SimpleAdapter {

		String values[] = new String[2];
		private LayoutInflater myInflater;

		public SpecialAdapter( Context context,  List<HashMap<String, String>> data,  int _resource,
				 String[] _from,  int[] _to) {
			super(context, data, _resource, _from, _to);
			myInflater = LayoutInflater.from(context);
			values[0] = "";
			values[1] = "";
		}

		public View getView(int position, View convertView, ViewGroup parent,
									int height, HashMap<String, String> item) {
			View localView = super.getView(position, convertView, parent);
			TextView tn = (TextView) localView.findViewById(R.id.name);
			tn.setHeight(height);
			tn.setMinimumHeight(height);
			TextView tv = (TextView) localView.findViewById(R.id.value);
			Log.d(TAG, "KEY=" + tn.getText().toString() + "//Valor=" + tv.getText().toString() );
			return localView;
		}

	}

	//Metodo para obtener la puntuacion a la base de datos:

	/** ********************************************************************** Propósito: Obtener las 10
	 * mejores puntuaciones que se registraron en la base
	 * de datos por HTTP
	 *********************************************************************** */

	// Usamos la clase AsyncTask para hacer la peticion fuera del hilo principal
	// Devolvemos un vector con las lineas recuperadas, cada una con el nombre y el valor separados por "/"
	public class MostrarPuntuacion extends AsyncTask<Void, Void, Vector>{

		//Definimos la conexion mediante HTTP
		HttpURLConnection conexion;

		@Override
		protected Vector doInBackground(Void... parametros) {
			Log.d(TAG, "Thread " + Thread.currentThread().getId() + ": doInBackground() starts");
			Vector<String> result = new Vector<String>();
			try{

				//Asignamos url desde la que se haran las peticiones:
				URL url = new URL(UtilidadesGCM.SERVER_URL + "lista.php?max=10");
				Log.d(TAG, "Url=" + url.toString());
				HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
				if (conexion.getResponseCode() == HttpURLConnection.HTTP_OK ) {

					BufferedReader reader;
					reader = new BufferedReader(new InputStreamReader(conexion.getInputStream()));
					String linea = reader.readLine();
					while (linea != null && !linea.equals("")) {
						result.add(linea);
						linea = reader.readLine();
					}
				}
				else{
					Log.e(TAG,"ERROR=" + conexion.getResponseMessage());
				}
				conexion.disconnect();
			}
			catch( Exception e){
				Log.e(TAG,"ERROR2" + e.getMessage());
			}
			return result;
		}
		/* Muestra en la lista las puntuaciones recibidas */
		@Override
		protected void onPostExecute( Vector result ) {

			if ( result.size() == 0 ) {
				Log.d(TAG, "onPostExecute() Resultado de la operacion en el hilo KO");
			} else {
				//adaptamos el vector devuelto a la lista
				Log.d(TAG, "onPostExecute() Resultado de la operacion en el hilo OK");
				List<HashMap<String, String>> aList = new ArrayList<HashMap<String, String>>();

				for (int i = 0; i < result.size(); i++) {
					HashMap<String, String> hm = new HashMap<String, String>();
					// The value follows the last "/", and a line without one is no score
					String aux[] = result.get(i).toString().split("/(?=[^/]*$)");
					if (aux.length < 2) continue;
					hm.put("key", aux[0]);
					hm.put("value", aux[1]);
					aList.add(hm);

				}

			/* Keys utilizadas en el HashMap */
				 String[] from = { "key", "value" };

			/* Ids de views definidas en el XML */
				 int[] to = {R.id.name, R.id.value };

			/* Instanciamos nuestro adaptador */
				final SpecialAdapter adapter = new SpecialAdapter( getBaseContext(),
						aList, R.layout.simple_list_item, from, to);

				// Setting the adapter to the listView
				listView.setAdapter(adapter);

				Log.d(TAG, "listView.size()=" + listView.getCount());

			}
		}
	}
}
