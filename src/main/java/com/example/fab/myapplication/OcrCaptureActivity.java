/*
 * Runs the camera with a text recognizer and redraws the overlay for each frame's detections.
 * onCreate builds the recognizer, its processor and the CameraSource. The camera is started in
 * onResume, stopped in onPause and released in onDestroy, so it only runs while the screen is in
 * front. Three static fields expose the recognition state to other classes, and each onCreate
 * resets them.
 */
package com.example.fab.myapplication;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;

import java.io.IOException;

/**
 * Reads text through the camera; each detected block becomes an OcrGraphic on the overlay,
 * which picks out and stores the IMEIs.
 */
public class OcrCaptureActivity extends AppCompatActivity {
    public static imeiGeneral ig;
    public static TextView textV;
    /**
     * Reset to 0 in each onCreate, so the count starts over every time this screen opens.
     */
    public static int thisNumOfImeis = 0;

    private SurfaceView mPreview;
    private GraphicOverlay mGraphicOverlay;
    private CameraSource mCameraSource;
    TextRecognizer textRecognizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_capture);
        mPreview = findViewById(R.id.preview);
        mGraphicOverlay = findViewById(R.id.graphicOverlay);
        textV = findViewById(R.id.textV);
        ig = new imeiGeneral(getApplicationContext());
        thisNumOfImeis = 0;

        textRecognizer = new TextRecognizer.Builder(getApplicationContext()).build();
        // The processor is called on the detector's thread, not the UI thread. GraphicOverlay
        // guards its list with a lock and redraws through postInvalidate, so adding from here is
        // allowed.
        textRecognizer.setProcessor(new Detector.Processor<TextBlock>() {
            @Override
            public void release() {
                mGraphicOverlay.clear();
            }

            @Override
            public void receiveDetections(Detector.Detections<TextBlock> detections) {
                // Clearing first means the overlay only shows the blocks of the latest frame.
                mGraphicOverlay.clear();
                SparseArray<TextBlock> items = detections.getDetectedItems();
                for (int i = 0; i < items.size(); ++i) {
                    TextBlock item = items.valueAt(i);
                    // Blocks without text are skipped.
                    if (item != null && item.getValue() != null) {
                        mGraphicOverlay.add(new OcrGraphic(mGraphicOverlay, item));
                    }
                }
            }
        });
        mCameraSource = new CameraSource.Builder(getApplicationContext(), textRecognizer).build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            mCameraSource.start(mPreview.getHolder());
        } catch (IOException e) {
            mCameraSource.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCameraSource.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCameraSource.release();
    }
}
