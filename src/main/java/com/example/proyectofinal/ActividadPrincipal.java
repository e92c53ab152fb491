/*
 * Registers the device for Google Cloud Messaging push messages and with the app's web server. It
 * keeps the resulting id in private SharedPreferences, so later launches skip registration.
 * onCreate checks Play Services, then registrarUsuarioGCM starts the registrarGCM background task
 * when no id is stored, sets a result and finishes at once. The task gets an id from GCM, posts it
 * to registrar.php and stores it only if the server answers 200; desregistrarGCM undoes this
 * through desregistrar.php and clears the stored id. onResume and onPause also flip
 * UtilidadesGCM.actividadAbierta, which GCMIntentService reads to choose between an in-app message
 * and a status-bar notification.
 */
package com.example.proyectofinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ActividadPrincipal extends Activity {
	static String TAG = MainActivity.TAG;
	GoogleCloudMessaging gcm;
	/**
	 * Hides Activity.RESULT_OK; setResult in registrarUsuarioGCM passes this value, 1.
	 */
	public static int RESULT_OK=1;
	public static int RESULT_CANCELLED=0;
	/**
	 * Set in onCreate and read by registrarDispositivoEnServidorWeb for the deviceid parameter, so
	 * registration must not run before onCreate.
	 */
	TelephonyManager telephonyManager;
	
	/**
	 * Last registration id, where the empty string means not registered, the same default
	 * dameIdRegistro returns. registrarGCM overwrites it from its background thread.
	 */
	String idRegistro="";
	
	/**
	 * Request code handed to the Play Services error dialog.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    telephonyManager = (TelephonyManager) 
	    	getSystemService(Context.TELEPHONY_SERVICE);
	        
	        
            if (comprobarGooglePlayServices()) {
            	Log.d(TAG, "Se ha encontrado un Google Play Services válido.");
            	registrarUsuarioGCM(); 
            }else{
            	Log.d(TAG, "NO Se ha encontrado un Google Play Services válido."	);
            	// When Play Services cannot be resolved, comprobarGooglePlayServices has already
            	// closed the activity without calling setResult; a recoverable error leaves it open
            	// behind the resolution dialog.
            }
	    
	} 

@Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that onResume, which runs after this, reads the 'mensaje'
        // extra of the newest intent instead of the one the activity started with.
        setIntent(intent);
    }
	
	/**
	 * Returns true only when Play Services report SUCCESS. Any other code returns false: a
	 * user-recoverable one shows the resolution dialog, and any other finishes the activity.
	 * onResume calls it again each time the activity comes back to the front.
	 */
	private boolean comprobarGooglePlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.d(TAG, "Tienes que tener Google Play Services instalado y actualizado.");
				finish(); 
			}
			return false;
		}
		return true;
	}
	
	public void registrarUsuarioGCM(){
		idRegistro=dameIdRegistro(getApplicationContext());
        if(idRegistro.equals("")){
        	registrarGCM tareaRegistroGCM=new registrarGCM();
            // execute returns at once, and the task keeps running on a background thread while the
            // lines below set the result and finish the activity. Its message is shown later from
            // onPostExecute.
            tareaRegistroGCM.execute(null, null, null);
        }else{
        	Log.d(TAG, "Dispositivo ya registrado");
        }
        
        Log.d(TAG, "Lo enviamos de vuelta al SingleGameActivity");
        Intent returnIntent = new Intent();
        // Reached whether the device was already registered or registration was only just started,
        // so the caller always gets 1 without learning whether registration succeeds.
        setResult(RESULT_OK,returnIntent);  
        finish();   
	}
	
	//we must get our stored regId from private SharedPreferences
	public String dameIdRegistro(Context ctx) {
		   // The file is named after the class's simple name and is shared with guardarIdRegistro;
		   // the ctx argument is not used.
		   SharedPreferences prefs = getSharedPreferences(ActividadPrincipal.class.getSimpleName(),Context.MODE_PRIVATE);
		   String auxRegistroId = prefs.getString("idRegistro", "");
		   if (auxRegistroId.equals("")) {
		        return "";
		   }
		   return auxRegistroId;
	}
	
	/**
	 * Returns true when the POST is answered with status 200. The response body is not checked.
	 */
	private Boolean registrarDispositivoEnServidorWeb(Context context, String idRegistro)
	{
		String idProyecto="YOUR_GCM_SENDER_ID";
		String serverUrl = UtilidadesGCM.SERVER_URL + "registrar.php?";
        List <NameValuePair> params = new ArrayList <NameValuePair> ();
        params.add(new BasicNameValuePair("iddevice", idRegistro));	
        params.add(new BasicNameValuePair("idapp", idProyecto));
        params.add(new BasicNameValuePair("deviceid", telephonyManager.getDeviceId()));
        
        HttpClient httpclient = new DefaultHttpClient(); 
        HttpPost httppost = new HttpPost(serverUrl);
        Boolean registrado= false;        
        try {
      	  // Encoding the body can throw UnsupportedEncodingException, a subclass of IOException,
      	  // so it lands in the same catch and yields false like a network failure.
      	  httppost.setEntity(new UrlEncodedFormEntity(params));
      	  registrado = httpclient.execute(httppost).getStatusLine().getStatusCode() == HttpStatus.SC_OK;
        } catch (IOException e) {
            registrado = false;
        }
        return registrado;
	}
	
	//store the registration id in private SharedPreferences
	private void guardarIdRegistro(Context context, String idRegistro) { 
	    final SharedPreferences prefs = getSharedPreferences(ActividadPrincipal.class.getSimpleName(),Context.MODE_PRIVATE);
	    //Guardamos el RegID  
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putString("idRegistro", idRegistro);
	    // commit writes synchronously; both callers run it on their task's background thread.
	    editor.commit();
	} 
	
	public void desregistrarUsuarioGCM(View view){
		// Starts desregistrarGCM in the background. The View parameter fits a click handler and is
		// ignored.
		desregistrarGCM tarea = new desregistrarGCM();
	    tarea.execute(null, null, null);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Cleared here and set in onResume, so while the activity is not in front GCMIntentService
		// shows incoming messages as status-bar notifications.
		UtilidadesGCM.actividadAbierta = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		UtilidadesGCM.actividadAbierta = true;
		comprobarGooglePlayServices();
		if (getIntent().hasExtra("mensaje")) { // Esto indica que el usuario ha tocado la notificación en la barra del sistema
	        Bundle extras = getIntent().getExtras();
	        String mensaje = extras.getString("mensaje");
	        UtilidadesGCM.mostrarMensaje(this, mensaje);
	        // Removed after showing, so a later onResume on the same intent does not show the
	        // message again.
	        getIntent().removeExtra("mensaje");
	    }
	}
	
	private Boolean desregistrarDispositivoEnServidorWeb(Context context, String idRegistro)
	{
		String idProyecto="YOUR_GCM_SENDER_ID";
		String serverUrl = UtilidadesGCM.SERVER_URL + "desregistrar.php";
        List <NameValuePair> params = new ArrayList<NameValuePair> ();
        params.add(new BasicNameValuePair("iddevice", idRegistro));	
        params.add(new BasicNameValuePair("idapp", idProyecto));
        
        HttpClient httpclient = new DefaultHttpClient(); 
        HttpPost httppost = new HttpPost(serverUrl);
        Boolean registrado=false;        
        try {
      	  httppost.setEntity(new UrlEncodedFormEntity(params));
      	  // Only a 200 status counts as success. Another status returns false with no message,
      	  // while an IOException shows an error.
      	  if (httpclient.execute(httppost).getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
      	  	  UtilidadesGCM.mostrarMensaje(context, "Desregistrado en servidor web");
      	  	  registrado=true;
      	  }
        } catch (IOException e) {
            UtilidadesGCM.mostrarMensaje(context, "Error en el desregistro.");
            registrado=false;
        }       
        return registrado;
	}
	
	//registers the device in GCM and the web server in the background
	private class registrarGCM extends AsyncTask<String, Integer, String> {
		
	    @Override
	    protected String doInBackground(String...arg0) {
	    String msg = "";
	        try {
	            // gcm is created lazily and shared with desregistrarGCM, so whichever task runs
	            // first creates it.
	            if (gcm == null) {
	                gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
	            }
	            // A blocking network call, hence its place in doInBackground. On failure it throws
	            // IOException, which skips both the server step and the save.
	            idRegistro = gcm.register("YOUR_GCM_SENDER_ID");
	           
			    // The id is saved only when the server also accepts it. A server failure leaves
			    // the stored id empty, so the next registrarUsuarioGCM starts over.
			    Boolean registroServidorWeb=registrarDispositivoEnServidorWeb(getApplicationContext(), idRegistro);
			    //si regIstro OK
			    if(registroServidorWeb){
			    	//Si GCM y servidor web OK, guardamos el idRegistro (ya estamos registrados)
			    	guardarIdRegistro(getApplicationContext(), idRegistro);
			    	msg = "Dispositivo registrado, idRegistro=" + idRegistro;
			    }else{
			    	msg = "Error al registrar el dispositivo en el servidor web.";
			    }
	        } catch (IOException ex) {
	            msg = "Error registro CGM:" + ex.getMessage();
	        }
	        return msg;
	    }

	    @Override
	    protected void onPostExecute(String msg) {
	        // Runs on the UI thread with the string doInBackground returned.
	        UtilidadesGCM.mostrarMensaje(getApplicationContext(), msg);
	    }


	}
	
	//unregisters the device from GCM and the web server in the background
		private class desregistrarGCM extends AsyncTask<String, Integer, String> {
			
		    @Override
		    protected String doInBackground(String...arg0) {
		    String msg = "";
		        try {
		        	//recuperamos el idRegistro almacenado
		        	String auxIdRegistro=dameIdRegistro(getApplicationContext());
		        	//si no estamos registrados, idRegistro=""
		        	if(auxIdRegistro.equals("")){
		        		msg="El dispositivo no está registrado";
		        	}else{//Si estamos registrados, borramos
			            if (gcm == null) {
			                gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
			            }
			           // GCM is unregistered before the server is told, so the stored id is cleared
			           // even if the server call then fails.
			           gcm.unregister();
			           guardarIdRegistro(getApplicationContext(),"");
			           // Sends the id read before clearing, since the stored one is now empty.
			           Boolean desregistrarServidorWeb=desregistrarDispositivoEnServidorWeb(getApplicationContext(), auxIdRegistro);
				    //si regIstro OK
				    if(desregistrarServidorWeb){
				    	msg = "Dispositivo desregistrado";
				    }else{
				    	msg = "Error al desregistrar el dispositivo en el servidor web.";
				    }
		        	}
		        } catch (IOException ex) {
		            msg = "Error al desregistrar:" + ex.getMessage();
		        }
		        return msg;
		    }

		    @Override
		    protected void onPostExecute(String msg) {
		        UtilidadesGCM.mostrarMensaje(getApplicationContext(), msg);
		    }
		}
}
