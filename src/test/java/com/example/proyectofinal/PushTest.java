/*
 * Tests the GCM path against a local ScoreServer and the GoogleCloudMessaging stub, whose
 * registration ids are the sender plus a random UUID. ActividadPrincipal registers the device,
 * stores its id and unregisters it, including when the server answers 404. Incoming messages
 * become notifications or toasts depending on UtilidadesGCM.actividadAbierta and the cb_over and
 * cb_top switches. receive and tapNotification work as a pair. receive runs a broadcast through
 * the receiver and this one service. tapNotification fires the notification and resumes
 * MainActivity, which shows the message.
 */
package com.example.proyectofinal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import puntuaciones.ScoreServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final ScoreServer server = ScoreTest.server();
    private final Application app = RuntimeEnvironment.getApplication();
    /** One service handles every message, as the messages queued to it are. */
    private final GCMIntentService service = Robolectric.buildIntentService(GCMIntentService.class).create().get();

    @After
    public void stopServer() {
        server.stop();
    }

    private String storedId() {
        // The preferences file is named after ActividadPrincipal's simple name; an empty string
        // means no id is stored.
        return app.getSharedPreferences(ActividadPrincipal.class.getSimpleName(), Context.MODE_PRIVATE)
                .getString("idRegistro", "");
    }

    @Test
    public void theDeviceRegistersOnceAndUnregisters() throws Exception {
        ActividadPrincipal registration = Robolectric.buildActivity(ActividadPrincipal.class).setup().get();
        // The screen finishes at once with RESULT_OK, while the server call goes on in the
        // background until its toast appears.
        assertTrue(registration.isFinishing());
        assertEquals(ActividadPrincipal.RESULT_OK, shadowOf(registration).getResultCode());
        // The toast quotes the registration id, so this also proves the stored id is the one
        // shown.
        Screens.waitUntil(() -> ShadowToast.showedToast("Dispositivo registrado, idRegistro=" + storedId()));
        assertEquals(1, server.devices.size());
        assertTrue(server.devices.containsKey(storedId()));

        // A second start with an id already stored is expected not to register again, and 200 ms
        // later the server still holds one device.
        Robolectric.buildActivity(ActividadPrincipal.class).setup();
        Thread.sleep(200);
        assertEquals(1, server.devices.size());

        // Called directly with a null view instead of a button tap.
        registration.desregistrarUsuarioGCM(null);
        Screens.waitUntil(() -> ShadowToast.showedToast("Dispositivo desregistrado"));
        assertEquals("", storedId());
        assertEquals(0, server.devices.size());

        // With the stored id now empty, a second unregister only gives the not-registered toast.
        registration.desregistrarUsuarioGCM(null);
        Screens.waitUntil(() -> ShadowToast.showedToast("El dispositivo no está registrado"));
    }

    @Test
    public void aFailedServerCallLeavesNoStoredId() throws Exception {
        String url = UtilidadesGCM.SERVER_URL;
        // Every path under "missing/" reaches ScoreServer's default case, for example
        // "missing/registrar.php", which answers 404.
        UtilidadesGCM.SERVER_URL = url + "missing/"; // the server answers 404
        Robolectric.buildActivity(ActividadPrincipal.class).setup();
        // Any toast will do, since the failure text is not checked here.
        Screens.waitUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("", storedId());

        UtilidadesGCM.SERVER_URL = url;
        ActividadPrincipal registration = Robolectric.buildActivity(ActividadPrincipal.class).setup().get();
        Screens.waitUntil(() -> !storedId().isEmpty());
        UtilidadesGCM.SERVER_URL = url + "missing/";
        // The server call fails, yet the stored id is expected to be cleared anyway.
        registration.desregistrarUsuarioGCM(null);
        Screens.waitUntil(() -> ShadowToast.showedToast("Error al desregistrar el dispositivo en el servidor web."));
        assertEquals("", storedId());
    }

    /** A GCM message as the system broadcasts it, handled by the service that the receiver starts. */
    private void receive(String tipo, String mensaje) {
        // No "message_type" extra is set, so the stub's getMessageType returns
        // MESSAGE_TYPE_MESSAGE.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("tipo", tipo).putExtra("mensaje", mensaje));
        // The first idle delivers the broadcast, and the receiver starts the service. That intent
        // is then handled on this thread, and the second idle runs any toast or notification it
        // posts.
        shadowOf(Looper.getMainLooper()).idle();
        service.onHandleIntent(shadowOf(app).getNextStartedService());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the newest notification and returns the toast that the screen it opens shows. */
    private String tapNotification() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 0 is the only notification, because each tap cancels all of them before the next
        // message arrives.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // Clearing here lets the later size checks count only notifications from new messages.
        manager.cancelAll();
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // onResume shows the message extra as a toast and removes it. The pause then sets
        // actividadAbierta back to false, so later messages go to notifications again.
        Robolectric.buildActivity(MainActivity.class, opened).setup().pause();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aMessageWhoseSwitchIsOnBecomesANotificationThatOpensTheMenu() throws Exception {
        // A static flag, so an earlier test that left a screen resumed can't turn this message
        // into a toast.
        UtilidadesGCM.actividadAbierta = false; // no screen of the app is in front
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("cb_over", true).commit();

        // cb_top is unset at this point, so a "top" message must post nothing.
        receive("top", "Nuevo récord");
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        receive("over", "Te han superado");
        assertEquals("Te han superado", tapNotification());

        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("cb_over", false).putBoolean("cb_top", true).commit();
        receive("over", "Te han superado");
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
        receive("top", "Nuevo récord");
        assertEquals("Nuevo récord", tapNotification());
    }

    @Test
    public void aMessageShowsAsAToastWhileTheMenuIsInFront() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("cb_top", true).commit();
        // The resumed menu sets actividadAbierta to true, so the message is expected as a toast
        // and not as a notification.
        Robolectric.buildActivity(MainActivity.class).setup();
        receive("top", "Nuevo récord");
        assertEquals("Nuevo récord", ShadowToast.getTextOfLatestToast());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
