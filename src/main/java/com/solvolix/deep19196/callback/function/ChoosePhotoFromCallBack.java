/*
 * A single boolean picks the image source, so there is no value for choosing neither.
 */
package com.solvolix.deep19196.callback.function;

/**
 * 头像来源选择回调：true 为拍照，false 为相册。
 */
public interface ChoosePhotoFromCallBack {

    void onChooseResult(boolean isCamera);
}
