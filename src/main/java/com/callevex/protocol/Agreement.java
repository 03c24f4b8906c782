/*
 * Activity that reads a text asset chosen by the intent's int extra "type" and shows it in a
 * padded, scrolling TextView.
 */
package com.callevex.protocol;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.util.AppUtil;

/**
 * Shows the agreement of the intent's type: assets/agreement_1.txt is the user agreement,
 * agreement_2.txt the privacy policy.
 */
public class Agreement extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        // With no extra the name becomes agreement_0.txt. An asset that can't be read shows as
        // empty text, because getData returns "" on failure.
        text.setText(AppUtil.getData(this, "agreement_" + getIntent().getIntExtra("type", 0) + ".txt"));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
