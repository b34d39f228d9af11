package com.ralrinia.app.system;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ralrinia.app.service.FloatingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootTest {
    /** After the phone starts, the floating price window that an earlier version left switched on comes back. */
    @Test
    public void bootStartsTheFloatingWindowLeftOn() {
        Application app = RuntimeEnvironment.getApplication();
        // the system sends the boot only to an app that asks for it
        assertEquals(PackageManager.PERMISSION_GRANTED,
                app.getPackageManager().checkPermission(Manifest.permission.RECEIVE_BOOT_COMPLETED, app.getPackageName()));
        app.getSharedPreferences("btckan", Context.MODE_PRIVATE).edit().putBoolean("floating_service_enabled", true).commit();
        shadowOf(app).clearStartedServices();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(FloatingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
