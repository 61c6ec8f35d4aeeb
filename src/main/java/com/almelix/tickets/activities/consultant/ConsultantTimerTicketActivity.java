/*
 * Times the work on a new ticket with a Chronometer: the pause and continue buttons freeze and
 * resume it through the offset in timeWhenStopped. End converts the elapsed time to hours, minutes
 * and seconds and forwards it with the ticket extras to ConsultantEndTicketActivity, and cancel
 * returns to ConsultantPanelActivity. Which of pause or continue is visible doubles as the running
 * flag. Both exits call finish(), so this screen is not left in the back stack.
 */
package com.almelix.tickets.activities.consultant;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;

import com.almelix.tickets.R;

public class ConsultantTimerTicketActivity extends AppCompatActivity {

    private Chronometer mChronometer;
    private Button mPauseTimerButton, mContinueTimerButton, mEndTimerButton, mCancelTimerButton;

    private String ticket_client = "0";
    private String ticket_type = "";
    private String ticket_module = "";
    private String ticket_date = "";
    private String ticket_requestedby = "";

    /**
     * Chronometer base minus current time in milliseconds, which is zero or negative;
     * navigateToConsultantEndTicketActivity turns it into positive seconds.
     */
    private long timeWhenStopped = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultant_timer_ticket);

        Intent intent = getIntent();

        ticket_client = intent.getStringExtra("client");
        ticket_type = intent.getStringExtra("type");
        ticket_date = intent.getStringExtra("date");
        ticket_module = intent.getStringExtra("module");
        ticket_requestedby = intent.getStringExtra("requestedby");

        mChronometer = findViewById(R.id.chronometer);
        mPauseTimerButton = findViewById(R.id.button_consultant_timer_ticket_pause);
        mContinueTimerButton = findViewById(R.id.button_consultant_timer_ticket_continue);
        mEndTimerButton = findViewById(R.id.button_consultant_timer_ticket_end);
        mCancelTimerButton = findViewById(R.id.button_consultant_timer_ticket_cancel);

        // A base of now makes the display start at 00:00.
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.start();

        mPauseTimerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPauseTimerButton.setVisibility(View.GONE);
                mContinueTimerButton.setVisibility(View.VISIBLE);
                // Saves the elapsed time as a negative offset: 90 seconds after start this stores
                // -90000.
                timeWhenStopped = mChronometer.getBase() - SystemClock.elapsedRealtime();
                mChronometer.stop();
            }
        });

        mContinueTimerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPauseTimerButton.setVisibility(View.VISIBLE);
                mContinueTimerButton.setVisibility(View.GONE);
                // Moves the base back by the saved elapsed time, so with -90000 the display
                // resumes at 1:30 rather than counting the paused interval.
                mChronometer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
                mChronometer.start();
            }
        });

        mEndTimerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While paused, the stored time is already final; the chronometer base would include the pause
                if (mPauseTimerButton.getVisibility() == View.VISIBLE) {
                    timeWhenStopped = mChronometer.getBase() - SystemClock.elapsedRealtime();
                }
                // Stopping only freezes the display; the value sent onward is taken from
                // timeWhenStopped.
                mChronometer.stop();
                navigateToConsultantEndTicketActivity();
            }
        });

        mCancelTimerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToConsultantPanelActivity();
            }
        });

    }

    public void navigateToConsultantEndTicketActivity() {

        // Makes the offset positive, since it is stored as base minus now.
        if (timeWhenStopped < 0) {
            timeWhenStopped = -timeWhenStopped;
        }

        // Integer division to whole seconds, dropping any milliseconds.
        timeWhenStopped /= 1000;

        // For 3725 seconds this gives 5 seconds, 2 minutes and 1 hour, formatted as "01:02:05";
        // hours are taken modulo 24 and stay in 0..23.
        int seconds = (int) timeWhenStopped % 60;
        int minutes = (int) ((timeWhenStopped / 60) % 60);
        int hours   = (int) ((timeWhenStopped / 3600) % 24);

        String time = String.format("%02d:%02d:%02d", hours, minutes, seconds);

        Intent intent = new Intent(getApplicationContext(), ConsultantEndTicketActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        intent.putExtra("client", ticket_client);
        intent.putExtra("type", ticket_type);
        intent.putExtra("module", ticket_module);
        intent.putExtra("date", ticket_date);
        intent.putExtra("time", time);
        // Hours and minutes go as separate ints so the end screen can round them into a
        // used-ticket count without parsing the text.
        intent.putExtra("time_hours", hours);
        intent.putExtra("time_minutes", minutes);
        intent.putExtra("requestedby", ticket_requestedby);

        startActivity(intent);

        // Closes the timer so the back button does not return to a stopped chronometer.
        finish();

    }

    /**
     * Leaves without creating a ticket; the timed value is discarded.
     */
    public void navigateToConsultantPanelActivity() {
        Intent intent = new Intent(getApplicationContext(), ConsultantPanelActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishes this screen after launching the panel, so a cancelled timer is not left in the
        // back stack.
        finish();
    }

}
