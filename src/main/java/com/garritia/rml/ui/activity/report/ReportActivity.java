/*
 * Lets the user report a video: the user picks one of ten reason rows, types a text, and the
 * submit button sends the video id, reason number and text through ReportRequest. initData reads
 * the content and videoUid intent extras and creates the presenter. initListeners shows content as
 * the heading, hooks up the length counter and makes this activity the click listener of the rows
 * and the submit button. onClick keeps reportType and the ten check images in step. A successful
 * send shows a toast and closes the screen; a failure shows a toast and leaves it open.
 */
package com.garritia.rml.ui.activity.report;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.flyco.roundview.RoundTextView;
import com.garritia.rml.R;
import com.garritia.rml.base.BaseActivity;

public class ReportActivity extends BaseActivity {
    @BindView(R.id.report_title)
    TextView report_title;
    /**
     * Each numbered row pairs a clickable LinearLayout with an ImageView that shows whether that
     * reason is picked; row n stands for reportType n.
     */
    @BindView(R.id.report_img_check_ll1)
    LinearLayout report_img_check_ll1;
    /**
     * Selection marker for reason 1; only onClick changes its icon, switching between
     * danxuan_selected and danxuan_unselected.
     */
    @BindView(R.id.report_img_check1)
    ImageView report_img_check1;
    @BindView(R.id.report_img_check_ll2)
    LinearLayout report_img_check_ll2;
    @BindView(R.id.report_img_check2)
    ImageView report_img_check2;
    @BindView(R.id.report_img_check_ll3)
    LinearLayout report_img_check_ll3;
    @BindView(R.id.report_img_check3)
    ImageView report_img_check3;
    @BindView(R.id.report_img_check_ll4)
    LinearLayout report_img_check_ll4;
    @BindView(R.id.report_img_check4)
    ImageView report_img_check4;
    @BindView(R.id.report_img_check_ll5)
    LinearLayout report_img_check_ll5;
    @BindView(R.id.report_img_check5)
    ImageView report_img_check5;
    @BindView(R.id.report_img_check_ll6)
    LinearLayout report_img_check_ll6;
    @BindView(R.id.report_img_check6)
    ImageView report_img_check6;
    @BindView(R.id.report_img_check_ll7)
    LinearLayout report_img_check_ll7;
    @BindView(R.id.report_img_check7)
    ImageView report_img_check7;
    @BindView(R.id.report_img_check_ll8)
    LinearLayout report_img_check_ll8;
    @BindView(R.id.report_img_check8)
    ImageView report_img_check8;
    @BindView(R.id.report_img_check_ll9)
    LinearLayout report_img_check_ll9;
    @BindView(R.id.report_img_check9)
    ImageView report_img_check9;
    @BindView(R.id.report_img_check_ll10)
    LinearLayout report_img_check_ll10;
    @BindView(R.id.report_img_check10)
    ImageView report_img_check10;
    /**
     * Free text of the report; submit is refused while it is empty.
     */
    @BindView(R.id.report_content)
    EditText report_content;
    /**
     * Shows the typed length over 200 and is updated after each edit.
     */
    @BindView(R.id.text_length)
    TextView text_length;
    /**
     * Submit button; its click is handled in the report_sub case of onClick.
     */
    @BindView(R.id.report_sub)
    RoundTextView report_sub;
    /**
     * Reason number sent with the report, 1 to 10 after any row click; it starts at 1, so
     * submitting without tapping a row sends reason 1.
     */
    private int reportType = 1;
    /**
     * Text from the content extra, shown as the heading when not empty; null when the caller did
     * not set that extra.
     */
    private String content;
    /**
     * Set in initData; the submit case of onClick calls g on it.
     */
    private ReportRequest request;
    /**
     * Id of the reported video, from the videoUid extra.
     */
    private int videoUid;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_report);
    }

    /**
     * Uses content, which initData sets, and the bound views, so both must be ready when this
     * runs.
     */
    @Override
    public void initListeners() {
        // content is set only in initData, so the heading changes only if initData has run before
        // this method; otherwise the layout's own title stays.
        if (!TextUtils.isEmpty(content)) {
            report_title.setText(content);
        }
        report_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, deletions and pastes included; for example, 57 characters
                // show as 57/200. The counter does not limit the input itself.
                text_length.setText(s.length() + "/200");
            }
        });
        bindCheckListeners();
    }

    /**
     * Sets the title bar with the back icon, then the intent values and the request presenter that
     * the other methods read.
     */
    @Override
    public void initData() {
        initTitleBar(R.id.title_layout,R.mipmap.back_icon,R.string.activity_report_title, 0);
        content = getIntent().getStringExtra("content");
        // getIntExtra falls back to 0, so a missing extra sends id 0 with the report.
        videoUid = getIntent().getIntExtra("videoUid", 0);
        ReportRequest reportRequest = new ReportRequest(this);
        // Registered with addPresenter and also kept in request so that onClick can call g on it.
        addPresenter(reportRequest);
        request = reportRequest;
    }

    /**
     * Apart from the base handling, only R.id.patch_add_report gets a reaction here: a failure
     * toast, with the screen left open so the user can send again.
     */
    @Override
    protected void onRequestError(int requestType, Object data, String status, String message) {
        super.onRequestError(requestType, data, status, message);
        switch (requestType){
            case R.id.patch_add_report:
                ToastUtils.showShort("举报失败");
                break;
        }
    }

    /**
     * A success for R.id.patch_add_report is confirmed with a short toast and ends the activity;
     * other request types get only the base handling.
     */
    @Override
    protected void onRequestSuccess(int requestType, Object entity, String message) {
        super.onRequestSuccess(requestType, entity, message);
        switch (requestType){
            case R.id.patch_add_report:
                ToastUtils.showShort("举报成功");
                // The screen closes only after the report was accepted, once the success toast has
                // been requested.
                finish();
                break;
        }
    }

    /**
     * All ten rows and the submit button send their clicks to this activity's onClick, which tells
     * them apart by view id.
     */
    private void bindCheckListeners() {
        report_img_check_ll1.setOnClickListener(this);
        report_img_check_ll2.setOnClickListener(this);
        report_img_check_ll3.setOnClickListener(this);
        report_img_check_ll4.setOnClickListener(this);
        report_img_check_ll5.setOnClickListener(this);
        report_img_check_ll6.setOnClickListener(this);
        report_img_check_ll7.setOnClickListener(this);
        report_img_check_ll8.setOnClickListener(this);
        report_img_check_ll9.setOnClickListener(this);
        report_img_check_ll10.setOnClickListener(this);
        // The submit button shares the same listener, so its case lives in the same switch as the
        // rows.
        report_sub.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The click goes to the base onClick first and is then matched below; ids not listed here
        // get only the base handling.
        super.onClick(view);
        switch (view.getId()){
            // Each row case follows the same pattern: set reportType to the row's number, give
            // that row's image the selected icon and the other nine the unselected one, so exactly
            // one reason appears picked at a time. Example: tapping row 4 sets reportType to 4,
            // and only report_img_check4 shows danxuan_selected.
            case R.id.report_img_check_ll1:
                reportType = 1;
                report_img_check1.setImageResource(R.mipmap.danxuan_selected);
                report_img_check2.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check3.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check4.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check5.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check6.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check7.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check8.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check9.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check10.setImageResource(R.mipmap.danxuan_unselected);
                break;
            case R.id.report_img_check_ll2:
                reportType = 2;
                report_img_check1.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check2.setImageResource(R.mipmap.danxuan_selected);
                report_img_check3.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check4.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check5.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check6.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check7.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check8.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check9.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check10.setImageResource(R.mipmap.danxuan_unselected);
                break;
            case R.id.report_img_check_ll3:
                reportType = 3;
                report_img_check1.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check2.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check3.setImageResource(R.mipmap.danxuan_selected);
                report_img_check4.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check5.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check6.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check7.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check8.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check9.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check10.setImageResource(R.mipmap.danxuan_unselected);
                break;
            case R.id.report_img_check_ll4:
                reportType = 4;
                report_img_check1.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check2.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check3.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check4.setImageResource(R.mipmap.danxuan_selected);
                report_img_check5.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check6.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check7.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check8.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check9.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check10.setImageResource(R.mipmap.danxuan_unselected);
                break;
            case R.id.report_img_check_ll5:
                reportType = 5;
                report_img_check1.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check2.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check3.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check4.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check5.setImageResource(R.mipmap.danxuan_selected);
                report_img_check6.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check7.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check8.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check9.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check10.setImageResource(R.mipmap.danxuan_unselected);
                break;
            case R.id.report_img_check_ll6:
                reportType = 6;
                report_img_check1.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check2.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check3.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check4.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check5.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check6.setImageResource(R.mipmap.danxuan_selected);
                report_img_check7.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check8.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check9.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check10.setImageResource(R.mipmap.danxuan_unselected);
                break;
            case R.id.report_img_check_ll7:
                reportType = 7;
                report_img_check1.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check2.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check3.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check4.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check5.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check6.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check7.setImageResource(R.mipmap.danxuan_selected);
                report_img_check8.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check9.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check10.setImageResource(R.mipmap.danxuan_unselected);
                break;
            case R.id.report_img_check_ll8:
                reportType = 8;
                report_img_check1.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check2.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check3.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check4.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check5.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check6.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check7.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check8.setImageResource(R.mipmap.danxuan_selected);
                report_img_check9.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check10.setImageResource(R.mipmap.danxuan_unselected);
                break;
            case R.id.report_img_check_ll9:
                reportType = 9;
                report_img_check1.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check2.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check3.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check4.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check5.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check6.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check7.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check8.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check9.setImageResource(R.mipmap.danxuan_selected);
                report_img_check10.setImageResource(R.mipmap.danxuan_unselected);
                break;
            // Row 10 is the last choice, so reportType never goes above 10.
            case R.id.report_img_check_ll10:
                reportType = 10;
                report_img_check1.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check2.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check3.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check4.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check5.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check6.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check7.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check8.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check9.setImageResource(R.mipmap.danxuan_unselected);
                report_img_check10.setImageResource(R.mipmap.danxuan_selected);
                break;
            case R.id.report_sub:
                // TextUtils.isEmpty rejects only zero length, so text made only of spaces counts
                // as filled and is sent.
                if (!TextUtils.isEmpty(report_content.getText().toString())) {
                    // Sends the video id, the picked reason and the text as typed; the answer
                    // comes back as R.id.patch_add_report in onRequestSuccess or onRequestError.
                    request.g(videoUid,reportType,report_content.getText().toString());
                } else {
                    // Empty text sends nothing; the hint string is passed to ToastUtils.showShort instead.
                    ToastUtils.showShort(getResources().getString(R.string.text_report_content_hint));
                }
                break;
        }
    }
}
