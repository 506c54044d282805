/*
 * Reads one goods code and returns it to the caller, taken either from the camera or from
 * GoodsCodeDialog. The camera runs only while the activity is resumed and the camera permission is
 * held. onResume starts it or asks for the permission, and onRequestPermissionsResult starts it
 * once granted. Both paths end in returnCode, which sets the result and finishes, so the first
 * code read or typed wins.
 */
package com.pingan.driver.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.pingan.driver.R;
import com.pingan.driver.dialog.GoodsCodeDialog;

import java.util.List;

/**
 * 扫一扫: decodes a goods code from the camera, or takes it typed in GoodsCodeDialog. The String
 * extra under this class's simple name is the driver task id the dialog looks goods up in; the code
 * goes back under the same name.
 */
public class ScanQRCodeActivity extends BaseActivity implements View.OnClickListener, BarcodeCallback {

    /**
     * Camera preview and decoder; resumed and paused with the activity.
     */
    private DecoratedBarcodeView mBarcodeView;
    /**
     * Built on the first tap of input_code and reused afterwards, so the driver task id is read
     * from the intent once.
     */
    private GoodsCodeDialog mCodeDialog;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        mBarcodeView = findViewById(R.id.barcode_view);
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // Continuous decoding calls barcodeResult for each code found while the preview runs.
        mBarcodeView.decodeContinuous(this);
        findViewById(R.id.input_code).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without the permission the preview stays stopped, and the request with code 0 answers in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mBarcodeView.resume();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is asked for, so the first result decides. A denial leaves the
        // preview stopped and the typed entry as the only way in.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            mBarcodeView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the camera and decoding while the activity is not in front.
        mBarcodeView.pause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.input_code) {
            if (mCodeDialog == null) {
                mCodeDialog = new GoodsCodeDialog();
                // The task id the dialog looks goods up in comes from the intent extra named after
                // this class.
                mCodeDialog.setDriverTaskId(getIntent().getStringExtra(ScanQRCodeActivity.class.getSimpleName()));
                mCodeDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming the typed code returns it just as a scan would.
                        returnCode(mCodeDialog.getCode());
                    }
                });
            }
            mCodeDialog.show(getSupportFragmentManager(), "goods_code");
        }
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        // The decoded text is returned at once and ends the activity.
        returnCode(result.getText());
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {

    }

    /**
     * RESULT_OK is never Constants.ReloadCode, which callers read as "reload".
     */
    private void returnCode(String code) {
        // The code goes back under this class's simple name, the same key the task id came in on.
        setResult(RESULT_OK, new Intent().putExtra(ScanQRCodeActivity.class.getSimpleName(), code));
        finish();
    }
}
