/*
 * Pairs the camera screen's view, which shows a list, progress and errors, with the presenter that
 * loads the cameras.
 */
package com.torvavio.nurserydaycare.parents.ui.camera;

import com.torvavio.nurserydaycare.network.models.Camera;

import java.util.List;

public class CameraContract {

    interface View {

        void showCameras(List<Camera> cameras);
        void setProgressIndicator(boolean active, String message);
        void showErrorMessage(String message);

    }

    interface Presenter {

        void getCameras();

    }
}
