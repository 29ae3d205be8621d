/*
 * Asks where a new avatar should come from. Three buttons share one click handler that closes the
 * dialog through DialogManager and, unless cancel was pressed, reports the choice as a boolean; a
 * back-key cancel closes it the same way without calling back.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solvolix.deep19196.base.BaseNothingDialog;
import com.solvolix.deep19196.callback.function.ChoosePhotoFromCallBack;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 选择头像来源：拍照或相册。
 */
public class ChoosePhotoFromDialog extends BaseNothingDialog implements View.OnClickListener {

    private View contentView;
    private Button btnCamera, btnAlbum, btnCancel;
    private ChoosePhotoFromCallBack mCallBack;

    public ChoosePhotoFromDialog(Context context, ChoosePhotoFromCallBack callBack) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        mCallBack = callBack;
        // The back key may dismiss it, which runs the cancel listener set in onCreate.
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_choose_photo");
        setContentView(contentView);
        btnCamera = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_camera");
        btnAlbum = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_album");
        btnCancel = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_cancel");
        btnCamera.setOnClickListener(this);
        btnAlbum.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                // Keeps the close path for a cancel the same as for a button press.
                DialogManager.getInstance().closeChoosePhotoFromDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        DialogManager.getInstance().closeChoosePhotoFromDialog();
        // Cancel sends no callback; camera gives true and album false, so the callback must be
        // non-null whenever either of those is pressed.
        if (id != btnCancel.getId()) {
            mCallBack.onChooseResult(id == btnCamera.getId());
        }
    }
}
