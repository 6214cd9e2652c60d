/*
 * Settings screen that shows the stored cube type, rotation speed, size, image-switch interval and
 * factor from AppPreferences in two switches and four radio groups. It writes each new choice back
 * as soon as it is checked. onCreate binds every view field the handlers read, and it sets the
 * initial checked states before it attaches the switch listeners. The two switches act as a
 * one-of-two choice through onCheckedChanged, while each radio handler takes the clicked View and
 * switches on its id. Going back asks the user to set the wallpaper again when a live wallpaper is
 * already set.
 */
package com.dorrivio.openglwallpaper.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.dorrivio.openglwallpaper.R;
import com.dorrivio.openglwallpaper.etc.AppPreferences;
import com.dorrivio.openglwallpaper.etc.Utils;
import com.phoneutils.admobsdk.NativeBaseActivity;

/**
 * Settings screen for the cube wallpaper. Each handler below stores a fixed value per option, and
 * onCreate checks the radio whose stored value matches one of those same values. A value changed
 * in one place must change in both, or no radio in that group is checked.
 */
public class CubeSettingsActivity extends NativeBaseActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * Both switches write KEY_CUBE_TYPE, and checking one clears the other.
     */
    private SwitchCompat switchSingle, switchMulti;

    /**
     * Field names and view ids differ: rdSpeedNormal is bound to R.id.rdSpeedMedium and
     * rdSpeedFast to R.id.rdSpeedHigh, and the handlers switch on the ids, not the field names.
     */
    private RadioButton rdSpeedSlow, rdSpeedNormal, rdSpeedFast;
    private RadioButton rdSizeSmall, rdSizeNormal, rdSizeLarge;
    /**
     * rdSwitchFast is bound to R.id.rdSwithHigh, spelled that way here and in onCubeSwitchRadio,
     * so renaming the id means changing both places.
     */
    private RadioButton rdSwitchSlow, rdSwitchNormal, rdSwitchFast;

    /**
     * Only rdFactor2 maps to a named constant, DEFAULT_CUBE_FACTOR; the other three store and
     * compare the literals 3.0f, 4.0f and 5.0f.
     */
    private RadioButton rdFactor2, rdFactor3, rdFactor4, rdFactor5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cube_settings);
        initBigBanner();
        switchSingle = findViewById(R.id.switchSingle);
        switchMulti = findViewById(R.id.switchMulti);

        // A stored type equal to neither CUBE_TYPE_SINGLE nor CUBE_TYPE_MULTI leaves both switches
        // off.
        switchSingle.setChecked(AppPreferences.getLongSharedPreference(this, AppPreferences.KEY_CUBE_TYPE, AppPreferences.DEFAULT_CUBE_TYPE) == AppPreferences.CUBE_TYPE_SINGLE);
        switchMulti.setChecked(AppPreferences.getLongSharedPreference(this, AppPreferences.KEY_CUBE_TYPE, AppPreferences.DEFAULT_CUBE_TYPE) == AppPreferences.CUBE_TYPE_MULTI);

        // The listeners are attached only after the initial setChecked calls, so loading the
        // stored type does not fire onCheckedChanged and write it straight back.
        switchSingle.setOnCheckedChangeListener(this);
        switchMulti.setOnCheckedChangeListener(this);

        rdSpeedSlow = findViewById(R.id.rdSpeedSlow);
        rdSpeedNormal = findViewById(R.id.rdSpeedMedium);
        rdSpeedFast = findViewById(R.id.rdSpeedHigh);

        rdSizeSmall = findViewById(R.id.rdSizeSmall);
        rdSizeNormal = findViewById(R.id.rdSizeNormal);
        rdSizeLarge = findViewById(R.id.rdSizeLarge);

        rdSwitchSlow = findViewById(R.id.rdSwitchSlow);
        rdSwitchNormal = findViewById(R.id.rdSwitchMedium);
        rdSwitchFast = findViewById(R.id.rdSwithHigh);

        rdFactor2 = findViewById(R.id.rdFactor2);
        rdFactor3 = findViewById(R.id.rdFactor3);
        rdFactor4 = findViewById(R.id.rdFactor4);
        rdFactor5 = findViewById(R.id.rdFactor5);


        //Speed
        if (AppPreferences.getFloatSharedPreference(this, AppPreferences.KEY_CUBE_SPEED, AppPreferences.DEFAULT_CUBE_SPEED) == AppPreferences.DEFAULT_CUBE_SPEED) {
            // The exact float comparison works only because the stored speed comes from the same
            // constants in onCubeSpeedRadio. Any other stored value leaves every speed radio
            // unchecked.
            rdSpeedNormal.setChecked(true);
        } else if (AppPreferences.getFloatSharedPreference(this, AppPreferences.KEY_CUBE_SPEED, AppPreferences.DEFAULT_CUBE_SPEED) == AppPreferences.DEFAULT_CUBE_SPEED_SLOW) {
            // Each branch reads the preference again, and the default constant is tested first, so
            // a value that matched several constants would check the normal radio.
            rdSpeedSlow.setChecked(true);
        } else if (AppPreferences.getFloatSharedPreference(this, AppPreferences.KEY_CUBE_SPEED, AppPreferences.DEFAULT_CUBE_SPEED) == AppPreferences.DEFAULT_CUBE_SPEED_FAST) {
            rdSpeedFast.setChecked(true);
        }

        //Size
        if (AppPreferences.getFloatSharedPreference(this, AppPreferences.KEY_CUBE_SIZE, AppPreferences.DEFAULT_CUBE_SIZE) == AppPreferences.DEFAULT_CUBE_SIZE) {
            // When no size is stored, the getter returns DEFAULT_CUBE_SIZE and this first branch
            // checks the normal radio.
            rdSizeNormal.setChecked(true);
        } else if (AppPreferences.getFloatSharedPreference(this, AppPreferences.KEY_CUBE_SIZE, AppPreferences.DEFAULT_CUBE_SIZE) == AppPreferences.DEFAULT_CUBE_SIZE_SMALL) {
            rdSizeSmall.setChecked(true);
        } else if (AppPreferences.getFloatSharedPreference(this, AppPreferences.KEY_CUBE_SIZE, AppPreferences.DEFAULT_CUBE_SIZE) == AppPreferences.DEFAULT_CUBE_SIZE_LARGE) {
            rdSizeLarge.setChecked(true);
        }

        //SwitchSpeed
        if (AppPreferences.getLongSharedPreference(this, AppPreferences.KEY_CUBE_IMAGE_CHANGE_INTERVAL, AppPreferences.DEFAULT_IMAGE_CHANGE_INTERVAL) == AppPreferences.DEFAULT_IMAGE_CHANGE_INTERVAL) {
            // The interval is a long, so the equality test is exact; any other stored interval
            // checks none of the three radios.
            rdSwitchNormal.setChecked(true);
        } else if (AppPreferences.getLongSharedPreference(this, AppPreferences.KEY_CUBE_IMAGE_CHANGE_INTERVAL, AppPreferences.DEFAULT_IMAGE_CHANGE_INTERVAL) == AppPreferences.DEFAULT_IMAGE_CHANGE_INTERVAL_SLOW) {
            rdSwitchSlow.setChecked(true);
        } else if (AppPreferences.getLongSharedPreference(this, AppPreferences.KEY_CUBE_IMAGE_CHANGE_INTERVAL, AppPreferences.DEFAULT_IMAGE_CHANGE_INTERVAL) == AppPreferences.DEFAULT_IMAGE_CHANGE_INTERVAL_FAST) {
            rdSwitchFast.setChecked(true);
        }

        //Factor
        if (AppPreferences.getFloatSharedPreference(this, AppPreferences.KEY_CUBE_FACTOR, AppPreferences.DEFAULT_CUBE_FACTOR) == AppPreferences.DEFAULT_CUBE_FACTOR) {
            // When no factor is stored, the getter falls back to DEFAULT_CUBE_FACTOR, which checks
            // rdFactor2.
            rdFactor2.setChecked(true);
        } else if (AppPreferences.getFloatSharedPreference(this, AppPreferences.KEY_CUBE_FACTOR, AppPreferences.DEFAULT_CUBE_FACTOR) == 3.0f) {
            rdFactor3.setChecked(true);
        } else if (AppPreferences.getFloatSharedPreference(this, AppPreferences.KEY_CUBE_FACTOR, AppPreferences.DEFAULT_CUBE_FACTOR) == 4.0f) {
            rdFactor4.setChecked(true);
        } else if (AppPreferences.getFloatSharedPreference(this, AppPreferences.KEY_CUBE_FACTOR, AppPreferences.DEFAULT_CUBE_FACTOR) == 5.0f) {
            rdFactor5.setChecked(true);
        }
    }


    /**
     * Handles only the two cube-type switches; any other id reaches the default branch and changes
     * nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Uncheck events write nothing, so turning off the switch that is on keeps the stored type
        // while both switches show off.
        if (!isChecked) {
            return;
        }
        switch (buttonView.getId()) {
            case R.id.switchMulti:
                // When the other switch was on, this call enters onCheckedChanged again with
                // isChecked false, which returns at the guard above, so each user check writes the
                // preference once.
                switchSingle.setChecked(false);
                AppPreferences.setLongSharedPreference(this, AppPreferences.KEY_CUBE_TYPE, AppPreferences.CUBE_TYPE_MULTI);
                break;

            case R.id.switchSingle:
                switchMulti.setChecked(false);
                AppPreferences.setLongSharedPreference(this, AppPreferences.KEY_CUBE_TYPE, AppPreferences.CUBE_TYPE_SINGLE);
                break;

            default:
                break;
        }

    }

    /**
     * v must be a RadioButton, or the cast throws ClassCastException; its id picks the size
     * constant that is stored.
     */
    public void onCubeSizeRadio(View v) {
        //Size
        boolean checked = ((RadioButton) v).isChecked();
        // A call for a radio that is not checked stores nothing.
        if (!checked) {
            return;
        }
        switch (v.getId()) {
            case R.id.rdSizeSmall:
                AppPreferences.setFloatSharedPreference(this, AppPreferences.KEY_CUBE_SIZE, AppPreferences.DEFAULT_CUBE_SIZE_SMALL);
                break;
            case R.id.rdSizeNormal:
                AppPreferences.setFloatSharedPreference(this, AppPreferences.KEY_CUBE_SIZE, AppPreferences.DEFAULT_CUBE_SIZE);
                break;
            case R.id.rdSizeLarge:
                AppPreferences.setFloatSharedPreference(this, AppPreferences.KEY_CUBE_SIZE, AppPreferences.DEFAULT_CUBE_SIZE_LARGE);
                break;
            default:
                break;
        }
    }

    /**
     * Writes the floats onCreate compares against: rdSpeedHigh stores DEFAULT_CUBE_SPEED_FAST,
     * rdSpeedMedium stores DEFAULT_CUBE_SPEED and rdSpeedSlow stores DEFAULT_CUBE_SPEED_SLOW.
     */
    public void onCubeSpeedRadio(View v) {
        //Speed
        boolean checked = ((RadioButton) v).isChecked();
        if (!checked) {
            return;
        }

        switch (v.getId()) {
            case R.id.rdSpeedHigh:
                AppPreferences.setFloatSharedPreference(this, AppPreferences.KEY_CUBE_SPEED, AppPreferences.DEFAULT_CUBE_SPEED_FAST);
                break;
            case R.id.rdSpeedMedium:
                AppPreferences.setFloatSharedPreference(this, AppPreferences.KEY_CUBE_SPEED, AppPreferences.DEFAULT_CUBE_SPEED);
                break;
            case R.id.rdSpeedSlow:
                AppPreferences.setFloatSharedPreference(this, AppPreferences.KEY_CUBE_SPEED, AppPreferences.DEFAULT_CUBE_SPEED_SLOW);
                break;
            default:
                break;
        }

    }

    /**
     * For example, checking rdFactor4 stores 4.0f under KEY_CUBE_FACTOR, and the next onCreate
     * matches it in the 4.0f branch and checks rdFactor4 again.
     */
    public void onCubeFactorRadio(View v) {
        //Factor
        boolean checked = ((RadioButton) v).isChecked();
        if (!checked) {
            return;
        }

        switch (v.getId()) {
            case R.id.rdFactor2:
                AppPreferences.setFloatSharedPreference(this, AppPreferences.KEY_CUBE_FACTOR, AppPreferences.DEFAULT_CUBE_FACTOR);
                break;
            case R.id.rdFactor3:
                AppPreferences.setFloatSharedPreference(this, AppPreferences.KEY_CUBE_FACTOR, 3.0f);
                break;
            case R.id.rdFactor4:
                AppPreferences.setFloatSharedPreference(this, AppPreferences.KEY_CUBE_FACTOR, 4.0f);
                break;
            case R.id.rdFactor5:
                AppPreferences.setFloatSharedPreference(this, AppPreferences.KEY_CUBE_FACTOR, 5.0f);
                break;
            default:
                break;
        }

    }

    /**
     * This group alone writes a long, which pairs with the getLongSharedPreference read in
     * onCreate, so the setter type must stay matched to that getter.
     */
    public void onCubeSwitchRadio(View v) {
        //SwitchSpeed
        boolean checked = ((RadioButton) v).isChecked();
        if (!checked) {
            return;
        }

        switch (v.getId()) {
            case R.id.rdSwitchSlow:
                AppPreferences.setLongSharedPreference(this, AppPreferences.KEY_CUBE_IMAGE_CHANGE_INTERVAL, AppPreferences.DEFAULT_IMAGE_CHANGE_INTERVAL_SLOW);
                break;
            case R.id.rdSwitchMedium:
                AppPreferences.setLongSharedPreference(this, AppPreferences.KEY_CUBE_IMAGE_CHANGE_INTERVAL, AppPreferences.DEFAULT_IMAGE_CHANGE_INTERVAL);
                break;
            case R.id.rdSwithHigh:
                AppPreferences.setLongSharedPreference(this, AppPreferences.KEY_CUBE_IMAGE_CHANGE_INTERVAL, AppPreferences.DEFAULT_IMAGE_CHANGE_INTERVAL_FAST);
                break;
            default:
                break;
        }

    }

    /**
     * While a live wallpaper is set, only the dialog's positive button leaves the screen. The
     * builder does not call setCancelable(false), so a back press while the dialog shows closes
     * only the dialog, and the screen stays open.
     */
    @Override
    public void onBackPressed() {
        if (Utils.isLiveWallpaperAlreadySet(this)) {
            new AlertDialog.Builder(this)
                    .setTitle(getResources().getString(R.string.app_name))
                    .setMessage("Kindly Set the Wallpaper again from Home Screen to update the changes.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The qualified super call runs the base class's back handling and
                            // skips this override, so the dialog does not open again.
                            CubeSettingsActivity.super.onBackPressed();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Gives the base class the string resource of this screen's interstitial ad unit.
     */
    @Override
    protected int getInterstitialStringId() {
        return R.string.ad_interstitial_unit_settings_id;
    }

    /**
     * Uses the same native ad unit string resource as DisplayActivity.
     */
    @Override
    protected int getNativeAdUnitId() {
        return R.string.ad_native_advance_other_unit_id;
    }
}
