/*
 * Filter screen with three radio buttons mapped to the state values "0", "1" and "2". The incoming
 * "state" extra preselects the matching button, each radio click overwrites state, and
 * btn_collect_face returns the current state to the caller with result code 666 and finishes. The
 * back button finishes without setting a result.
 */
package com.mivano.xiaohebang.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivano.xiaohebang.R;

public class ScreenStudentActivity extends BaseActivity {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.rb_1)
    RadioButton rb_1;
    @BindView(R.id.rb_2)
    RadioButton rb_2;
    @BindView(R.id.rb_3)
    RadioButton rb_3;
    @BindView(R.id.btn_collect_face)
    TextView btnCollectFace;
    /**
     * Holds "0", "1" or "2" once a button is chosen; the value read from the intent replaces this
     * empty start value.
     */
    private String state = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_student);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        if (getIntent() != null) {
            state = getIntent().getStringExtra("state");
        }

        // A value other than "0", "1" or "2" leaves every button unchecked.
        if (state.equals("0")) {
            rb_1.setChecked(true);
        } else if (state.equals("1")) {
            rb_2.setChecked(true);
        }
        if (state.equals("2")) {
            rb_3.setChecked(true);
        }


        title.setText("学员筛选");
        btnLeft.setVisibility(View.VISIBLE);
    }


    @OnClick({R.id.btn_collect_face, R.id.btn_left, R.id.rb_1, R.id.rb_2, R.id.rb_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_collect_face:
                Intent intent = new Intent();
                intent.putExtra("state", state);
                // The caller receives state under the key "state" with result code 666.
                setResult(666, intent);
                finish();
                break;
            case R.id.btn_left:
                // No setResult here, so the caller gets the default cancelled result.
                finish();
                break;
            case R.id.rb_1:
                state = "0";
                break;
            case R.id.rb_2:
                state = "1";
                break;
            case R.id.rb_3:
                state = "2";
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
