/*
 * Shows a splash layout, then after 2500 ms opens MainActivity and finishes itself. The delayed
 * Runnable is posted on a Handler in onCreate and reads the isDestroyed flag when it runs.
 * Pressing back or destroying the activity sets that flag, so MainActivity is not opened once the
 * user has left.
 */
package kh.gov.mef.lexicon.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import kh.gov.mef.lexicon.R;

public class SplashScreenActivity extends AppCompatActivity {
    private final long TIME_OUT_NO_CONNECTION1 = 500 * 5;
    private final long TIME_OUT_NO_CONNECTION2 = 600 * 3;
    private Handler mHandler = new Handler();
    private boolean isDestroyed = false;
    private boolean isEnableBackPress = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        initialView();
        initialObject();
        setContentView();
    }


    @Override
    public void onBackPressed() {
        if (isEnableBackPress) {
            super.onBackPressed();
            isDestroyed = true;
        }
    }

    /**
     * Despite its name, this overload only schedules the hand-off to MainActivity; any exception
     * thrown while opening it is swallowed.
     */
    private void setContentView() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    openMainActivity(isDestroyed);
                } catch (Exception e) {

                }
            }
        }, TIME_OUT_NO_CONNECTION1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    private void initialObject() {

    }

    private void initialView() {

    }


    private void openMainActivity(boolean isDestroyed) {
        if (!isDestroyed) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }


}
