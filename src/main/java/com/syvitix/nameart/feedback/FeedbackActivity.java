/*
 * Collects free text. On send it builds an ACTION_SENDTO intent with no recipient, the app name
 * plus " Feedback" as subject and the typed text as body, offers it through a chooser, and closes
 * the screen.
 */
package com.syvitix.nameart.feedback;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.syvitix.nameart.R;

/**
 * Opened by the low ratings: the user writes feedback and sends it through an e-mail app.
 */
public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        EditText feedback = findViewById(R.id.et_feedback);
        findViewById(R.id.btn_send).setOnClickListener(v -> {
            // The bare mailto: scheme narrows the chooser to apps that handle e-mail.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " Feedback");
            intent.putExtra(Intent.EXTRA_TEXT, feedback.getText().toString());
            startActivity(Intent.createChooser(intent, "Send feedback"));
            finish();
        });
    }
}
