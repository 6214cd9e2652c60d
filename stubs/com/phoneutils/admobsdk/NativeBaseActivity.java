/*
 * Stand-in for the ad SDK's base activity, which no registry serves. It shows no ads: the ad and
 * cross-promotion calls do nothing and an interstitial goes straight to its action. Toasts,
 * progress, runtime permissions and sharing work.
 */
package com.phoneutils.admobsdk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public abstract class NativeBaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    protected int getInterstitialStringId() {
        return 0;
    }

    protected int getNativeAdUnitId() {
        return 0;
    }

    protected void initNativeTemplateAd() {
    }

    protected void initAdapterBanner() {
    }

    protected void initBigBanner() {
    }

    protected void decreaseInterstitialAdCounter() {
    }

    protected void setShowCrossAds(boolean showCrossAds) {
    }

    protected void startLoader(String url, String screen) {
    }

    protected void showInterstitialBeforeAction(int actionId) {
        onActionAfterInterstitial(actionId);
    }

    protected void onActionAfterInterstitial(int actionId) {
    }

    /** Shares the app's name and store link, after message when one is given. */
    protected void onShareApp(String message) {
        String text = getApplicationInfo().loadLabel(getPackageManager())
                + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, message == null ? text : message + "\n" + text);
        startActivity(Intent.createChooser(intent, "Share"));
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showProgress(String message) {
        progressDialog = ProgressDialog.show(this, null, message, true);
    }

    public void hideProgress() {
        if (progressDialog != null) progressDialog.dismiss();
    }

    public void requestPermission(int requestCode, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted(requestCode, permission);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) onPermissionGranted(requestCode, permissions[i]);
            else onPermissionDenied(requestCode, permissions[i]);
        }
    }

    public void onPermissionGranted(int requestCode, String permission) {
    }

    public void onPermissionDenied(int requestCode, String permission) {
    }
}
