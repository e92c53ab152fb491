/*
 * Handles each push message handed over by GCMBroadcastReceiver, on the IntentService's worker
 * thread. A message is shown only when the payload's 'tipo' extra is 'over' or 'top' and the
 * matching cb_over or cb_top preference is on; both preferences default to false. When
 * UtilidadesGCM.actividadAbierta is set the text goes to an in-app message. Otherwise it goes to a
 * status-bar notification that opens MainActivity with the text in a 'mensaje' extra.
 */
package com.example.proyectofinal;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Random;

public class GCMIntentService extends IntentService {
	public static String TAG = MainActivity.TAG;
	/**
	 * Set again for each intent, since the same service instance handles every queued intent.
	 */
	boolean sendNotification=false;

    public GCMIntentService() {
        super("GCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    	
    		String mensaje = "";
    		sendNotification=false;
    		Bundle extras = intent.getExtras();
    		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
    		// Classifies the intent as a send error, a deleted-messages notice or an ordinary
    		// message. Any other type leaves mensaje as the empty string.
    		String tipoMensaje = gcm.getMessageType(intent);
    		String tipo=extras.getString("tipo");
    		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
	
    		boolean overEnabled = prefs.getBoolean("cb_over", false);
    		boolean topEnabled = prefs.getBoolean("cb_top", false);
    		
    		Log.d(TAG, "Notificación activa OVER="+overEnabled+" TOP="+topEnabled);
    		Log.d(TAG, "Notificación tipo="+tipo);
    		
    		if(tipo!=null){
    			if(overEnabled && tipo.equals("over")){
    				sendNotification=true;
    			}else if(topEnabled && tipo.equals("top")){
    				sendNotification=true;	
    			}
    		}
    		Log.d(TAG, "Notificación activa="+sendNotification+" tipo="+tipo);

    		if (!extras.isEmpty() && sendNotification) {
    			Log.d(TAG, "ENTRA A ENVIAR LA NOTIFICACION");
    			if(GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(tipoMensaje)) {
    				mensaje = "Error: " + extras.toString();
    			}else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(tipoMensaje)) {
    				mensaje = "Se han borrado mensajes en el servidor: " + extras.toString();
    			}else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(tipoMensaje)) {
    				mensaje = extras.getString("mensaje");
    			}
    			if (UtilidadesGCM.actividadAbierta) // Si el usuario está usando la aplicación nos limitamos a mostrarle un aviso
    				UtilidadesGCM.mostrarMensaje(getApplicationContext(), mensaje);
    			else // Si la aplicación no está en primer término...
    				mostrarAvisoBarraEstado(getApplicationContext(), mensaje); // ... mostramos un aviso en la barra de estado
    		}else{
    			Log.d(TAG, "NO ENTRA A ENVIAR LA NOTIFICACION");
    		}
    		// Releases the wake lock that startWakefulService took in GCMBroadcastReceiver,
    		// whether or not anything was shown.
    		GCMBroadcastReceiver.completeWakefulIntent(intent);
    }
    
    @SuppressWarnings("deprecation")
	public static void mostrarAvisoBarraEstado(Context context, String message) {
		Intent notificationIntent = new Intent(context.getApplicationContext(), MainActivity.class);
		notificationIntent.putExtra("mensaje", message); // así sabremos si el usuario ha tocado la notificación en la barra de estado
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP); // para evitar que se instancie de nuevo la actividad principal
		Random r = new Random();
		// A random request code keeps each PendingIntent distinct, so an earlier one for the same
		// activity is not reused along with its old 'mensaje' extra.
		PendingIntent intent = PendingIntent.getActivity(context, r.nextInt(), notificationIntent, 0);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new NotificationCompat.Builder(context)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setSmallIcon(R.drawable.ic_launcher).setContentIntent(intent)
				.setWhen(System.currentTimeMillis())
				.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
				.setAutoCancel(true).build();
		// Uses the fixed id 0, so a new notification replaces any earlier one still on screen.
		notificationManager.notify(0, notification);
	}
	
}
