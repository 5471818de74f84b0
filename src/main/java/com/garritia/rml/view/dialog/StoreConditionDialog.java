/*
 * Shows a list of store entry conditions in a dialog three quarters of the screen wide, closed
 * through its confirm button. The conditions list feeds a StoreConditionAdapter in a vertical
 * RecyclerView. A tap on confirm calls the OnConfirmListener, if one is set, and then dismisses.
 */
package com.garritia.rml.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.garritia.rml.R;
import com.garritia.rml.adapter.shop.StoreConditionAdapter;
import com.garritia.rml.bean.mine.shop.StoreEntryConditionInfo;

import java.util.List;

public class StoreConditionDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private StoreConditionAdapter adapter;
    private List<StoreEntryConditionInfo> conditions;
    private View contentView;
    private RecyclerView recyclerView;
    private TextView confirmButton;
    private OnConfirmListener listener;

    /**
     * setCancelable(false) runs before setupViews whatever cancelable is, so the back key doesn't
     * close the dialog in either case.
     */
    public StoreConditionDialog(Context context, List<StoreEntryConditionInfo> conditions, boolean cancelable) {
        super(context, R.style.fullScreenDialog);
        this.context = context;
        this.conditions = conditions;
        setCancelable(false);
        setupViews(cancelable);
    }

    private void setupViews(boolean cancelable) {
        contentView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_store_terms_condition, null);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(contentView);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Width is three quarters of ScreenUtils.getScreenWidth(), multiplied before dividing. For example, 1080 gives
        // 810.
        layoutParams.width = ScreenUtils.getScreenWidth() * 3 / 4;
        getWindow().setAttributes(layoutParams);
        // Outside taps are switched off explicitly only when cancelable is false; when it is true
        // this call is skipped.
        if(!cancelable) {
            setCanceledOnTouchOutside(false);
        }
        recyclerView = contentView.findViewById(R.id.rv_store_terms_condition);
        confirmButton = contentView.findViewById(R.id.tv_confirm_view);
        // The item layout and the caller's conditions list go straight to the adapter; the list
        // isn't checked for null or empty here.
        adapter = new StoreConditionAdapter(R.layout.item_store_terms_condition, conditions);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        confirmButton.setOnClickListener(this);
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Confirm is the only view given this listener; dismiss runs even when no listener is set.
        if(R.id.tv_confirm_view == v.getId()) {
            if(listener != null) {
                listener.onConfirm();
            }
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
