package com.obveria.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.client.android.R;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    @Test
    public void theActivationScanOpensTheScannerWithItsPrompt() {
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        IntentIntegrator integrator = new IntentIntegrator(from);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        integrator.setPrompt("Escanea el QR");
        integrator.initiateScan();

        Intent scan = shadowOf(from).getNextStartedActivityForResult().intent;
        assertNotNull(from.getPackageManager().resolveActivity(scan, 0));
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
        assertEquals("Escanea el QR", ((TextView) scanner.findViewById(R.id.zxing_status_view)).getText().toString());
    }
}
