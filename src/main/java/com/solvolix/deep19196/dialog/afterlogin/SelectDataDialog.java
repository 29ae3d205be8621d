/*
 * Lets the user pick a birth date on a DatePicker, starting from the caller's date or from today.
 * The date string is year, month and day joined by hyphens, with a 1-based month and no zero
 * padding. The picker uses a 0-based month, so onCreate subtracts one and onClick adds one back.
 * Confirm and cancel both close through DialogManager, and only confirm reports the date to the
 * callback.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.solvolix.deep19196.base.BaseNothingDialog;
import com.solvolix.deep19196.callback.function.SelectDataCallBack;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.Calendar;

/**
 * 选择出生日期。传入和返回的日期都是 "yyyy-M-d"（例如 "1999-9-9"）。
 */
public class SelectDataDialog extends BaseNothingDialog implements View.OnClickListener {

    private View contentView;
    private DatePicker datePicker;
    private Button btnConfirm, btnCancel;
    private String mBirthday;
    private SelectDataCallBack mCallBack;

    public SelectDataDialog(Context context, String birthday, SelectDataCallBack callBack) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        mBirthday = birthday;
        mCallBack = callBack;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_select_date");
        setContentView(contentView);
        datePicker = (DatePicker) ReflectResource.getInstance(mContext).getWidgetView(contentView, "dp_birthday");
        btnConfirm = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_confirm");
        btnCancel = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_cancel");

        // 没有生日时停在今天；DatePicker 的月份从 0 开始
        if (TextUtils.isEmpty(mBirthday)) {
            Calendar today = Calendar.getInstance();
            datePicker.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        } else {
            // For example, "1999-9-9" becomes updateDate(1999, 8, 9). The string needs at least
            // three hyphen-separated parts, each of which must parse as an integer; "1999-09-09"
            // also works because parseInt accepts leading zeros.
            String[] ymd = mBirthday.split("-");
            datePicker.updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        }

        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                DialogManager.getInstance().closeSelectDataDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        DialogManager.getInstance().closeSelectDataDialog();
        if (v.getId() == btnConfirm.getId()) {
            // For example, a picker at year 1999, month 8 and day 9 yields "1999-9-9". The result
            // has no zero padding, matching the format the constructor reads.
            mCallBack.onSelectDataResult(datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth());
        }
    }
}
