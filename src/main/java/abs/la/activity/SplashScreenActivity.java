/*
 * Shows a splash layout whose logo visibility comes from a fixed check. After a one-second delay
 * on the thread that runs onCreate, it opens the login screen and finishes itself. Any exception
 * during setup is logged rather than thrown.
 */
package abs.la.activity;

import abs.la.LaLog;
import abs.la.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

public class SplashScreenActivity extends Activity {
    private static final String TAG = SplashScreenActivity.class.getName();
    /**
     * Delay in milliseconds before moving to the login screen.
     */
    private static final int SPLASH_TIME_OUT = 1000;

    private RelativeLayout laLogoLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_splash_screen);
            laLogoLayout = findViewById(R.id.laLogoLayout);
            laLogoLayout.setVisibility(isLinenAssistantLogoVisible() ? View.VISIBLE : View.INVISIBLE);

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    Intent loginActivity = new Intent(SplashScreenActivity.this, LogInActivity.class);
                    SplashScreenActivity.this.startActivity(loginActivity);
                    // Finishing removes the splash from the back stack, so going back from login
                    // does not return here.
                    SplashScreenActivity.this.finish();
                }
            }, SPLASH_TIME_OUT);
        } catch (Exception pEx) {
            LaLog.e(TAG, "Failed to start SettingsActivity", pEx);
        }
    }

    // The splash logo is always shown
    private boolean isLinenAssistantLogoVisible(){
        return true;
    }
}
