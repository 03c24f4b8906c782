/*
 * Builds its layout in code: a vertical LinearLayout with a multi-line EditText and a send button.
 * Send trims the text and refuses an empty one with a toast. Otherwise it queues the text as a
 * feedback record through HttpReqUtils and closes, so the post finishes in the background after
 * the activity is gone.
 */
package com.xy.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.xy.httpreq.HttpReqUtils;
import com.xy.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A text field and a send button: send posts the text to the stats server and closes.
 */
public class FeedBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText text = new EditText(this);
        text.setHint("请输入您的意见或建议");
        text.setMinLines(4);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a message of only spaces count as empty.
                String feedback = text.getText().toString().trim();
                if (feedback.isEmpty()) {
                    ToastUtils.showLongToast("请输入反馈内容");
                    return;
                }
                try {
                    // post returns at once; the activity neither waits for the server nor learns
                    // the result.
                    HttpReqUtils.getInstance().post(new JSONObject().put("feedback", feedback));
                } catch (JSONException e) {
                }
                finish();
            }
        });
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, content height.
        layout.addView(text, -1, -2);
        layout.addView(send, -1, -2);
        setContentView(layout);
    }
}
