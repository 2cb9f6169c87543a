/*
 * Displays the activity_line layout and keeps a LineViewTest sized to the RelativeLayout around
 * it. onCreate registers a pre-draw listener on the container's view tree. On every pass before
 * drawing, the listener copies the container's measured height and width into the line view, so a
 * size change reaches it before it is drawn. initUI wires the title bar, whose exit label finishes
 * the activity through onClick.
 */
package com.galsanix.wealthdoctor.test;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsanix.wealthdoctor.R;
import com.galsanix.wealthdoctor.drawline.LineViewTest;

public class LineTestActivity extends Activity implements View.OnClickListener {
    private Context context;
    private EditText curpasswdEt, newpasswdEt1, newpasswdEt2;
    private Button submitBt;
    private TextView textView_title, textView_title_exit;
    LineViewTest lineView;
    RelativeLayout quxian;
    private ViewTreeObserver vto;
    private ViewTreeObserver.OnPreDrawListener lineObserverListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line);
        context = this;
        lineView = (LineViewTest) findViewById(R.id.line_view);
        quxian = (RelativeLayout) findViewById(R.id.quxianview);
        vto = quxian.getViewTreeObserver();
        lineObserverListener = new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // Sizes are read here rather than in onCreate because the layout has not been
                // measured when onCreate runs, so both would be 0 there.
                int height = quxian.getMeasuredHeight();
                int width = quxian.getMeasuredWidth();
                lineView.sethHeight(height);
                lineView.sethWidth(width);
                // Returning true lets the current draw go ahead; returning false would cancel this
                // frame.
                return true;
            }
        };
        vto.addOnPreDrawListener(lineObserverListener);

    }

    public void initUI() {
        textView_title_exit = (TextView) findViewById(R.id.textView_title_exit);
        textView_title_exit.setVisibility(View.VISIBLE);
        textView_title_exit.setOnClickListener(this);

        textView_title = (TextView) findViewById(R.id.textView_title);
        textView_title.setText(R.string.title_modifypasswd);

    }

    @Override
    public void onClick(View v) {
        // Views are told apart by id. Only the exit title acts; clicks from any other view fall
        // through to default and do nothing.
        switch (v.getId()) {
        case R.id.textView_title_exit:
            finish();
            break;
        default:
            break;
        }
    }

    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    };
}
