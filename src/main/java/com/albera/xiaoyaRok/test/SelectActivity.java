/*
 * Lets the user pick debug or release mode before startup. The isDebug flag stored in the
 * xiaoya_sp preference file preselects one radio button, and the next button saves whether debug
 * is checked, opens SplashActivity and finishes this screen, so back does not return to it.
 */
package com.albera.xiaoyaRok.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.RadioButton;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.business.logIn.SplashActivity;
import com.albera.xiaoyaRok.manager.SharedPreferenceManager;

public class SelectActivity extends Activity {
    private RadioButton debugButton;
    private RadioButton releaseButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select);
        boolean isDebug = SharedPreferenceManager.getBooleanInFile("xiaoya_sp", "isDebug", false);
        debugButton = (RadioButton) findViewById(R.id.rb_debug);
        releaseButton = (RadioButton) findViewById(R.id.rb_release);
        debugButton.setChecked(isDebug);
        releaseButton.setChecked(!isDebug);
        findViewById(R.id.tv_next).setOnClickListener(view -> {
            // Written before SplashActivity starts, so the choice is stored even though this
            // activity finishes right after.
            SharedPreferenceManager.putBooleanInFile("xiaoya_sp", "isDebug", debugButton.isChecked());
            startActivity(new Intent(SelectActivity.this, SplashActivity.class));
            finish();
        });
    }
}
