package com.wbtech.cobubclient.preload.task;

import android.hardware.Camera;

public class CameraTask extends Task {
    @Override
    public String getKey() {
        return "";
    }

    @Override
    public void run() {

        int mNumberOfCameras = Camera.getNumberOfCameras(); // 获取摄像头个数
        char[] hint = new char[]{'N', 'N'};
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        if (mNumberOfCameras > 0) {
            for (int i = 0; i < mNumberOfCameras; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    hint[1] = 'Y';
                } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    hint[0] = 'Y';
                }
            }
        }
        String str = String.valueOf(hint);
        setValue(str);

        setState(2);
    }
}
