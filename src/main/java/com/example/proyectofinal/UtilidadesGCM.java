package com.example.proyectofinal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
* Clase con utilidades para el tratamiento de las notificaciones Push.
*
*/
public final class UtilidadesGCM {

// Identificador del proyecto en la cuenta de Google.
static final String SENDER_ID = "YOUR_SENDER_ID";

public final String TAG = MainActivity.TAG;

// Nombre de la Action al enviar mensajes al BroadcastReceiver.
static final String DISPLAY_MESSAGE_ACTION = "com.example.proyectofinal.DISPLAY_MESSAGE";

// URL del servidor web en el host.
static String SERVER_URL = "http://scores.example/puntuaciones/";



public static boolean actividadAbierta = false;

/**
* Para mostrar mensajes no desde la actividad (por ejemplo en procesando
* mensajes de notificación).
*/
private static Handler manejador = new Handler(Looper.getMainLooper());
static void mostrarMensaje(final Context context, final String mensaje) {
		manejador.post(new Runnable() {
		@Override
		public void run() {
			Toast.makeText(context, mensaje, Toast.LENGTH_SHORT).show();
		}
		});

}
}
