package com.example.fab.myapplication;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.TextView;

import com.google.android.gms.vision.text.Text;
import com.google.android.gms.vision.text.TextBlock;

import java.util.Date;

/**
 * Graphic instance for rendering TextBlock position, size, and ID within an associated graphic
 * overlay view.
 */
public class OcrGraphic extends GraphicOverlay.Graphic {

    private static Paint sRectPaint;
    private static Paint sTextPaint;
    private final TextBlock mText;

    private static final int TEXT_COLOR = Color.argb(100, 255, 255, 255);

    OcrGraphic(GraphicOverlay overlay, TextBlock text) {
        super(overlay);

        mText = text;

        if (sRectPaint == null) {
            sRectPaint = new Paint();
            sRectPaint.setColor(TEXT_COLOR);
            sRectPaint.setStyle(Paint.Style.STROKE);
            sRectPaint.setStrokeWidth(4.0f);
        }

        if (sTextPaint == null) {
            sTextPaint = new Paint();
            sTextPaint.setColor(TEXT_COLOR);
            sTextPaint.setTextSize(54.0f);
        }
        // Redraw the overlay, as this graphic has been added.
        postInvalidate();
    }

    private int mId;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public TextBlock getTextBlock() {
        return mText;
    }

    /**
     * Checks whether a point is within the bounding box of this graphic.
     * The provided point should be relative to this graphic's containing overlay.
     * @param x An x parameter in the relative context of the canvas.
     * @param y A y parameter in the relative context of the canvas.
     * @return True if the provided point is contained within this graphic's bounding box.
     */
    @Override
    public boolean contains(float x, float y) {
        if (mText == null) {
            return false;
        }
        RectF rect = new RectF(mText.getBoundingBox());
        rect.left = translateX(rect.left);
        rect.top = translateY(rect.top);
        rect.right = translateX(rect.right);
        rect.bottom = translateY(rect.bottom);
        return (rect.left < x && rect.right > x && rect.top < y && rect.bottom > y);
    }

    @Override
    public void draw(Canvas canvas) {
        TextBlock text = mText;
        if (text == null) {
            return;
        }


        // Draws the bounding box around the TextBlock.
        RectF rect = new RectF(text.getBoundingBox());
        rect.left = translateX(rect.left);
        rect.top = translateY(rect.top);
        rect.right = translateX(rect.right);
        rect.bottom = translateY(rect.bottom);
        canvas.drawRect(rect, sRectPaint); //shows detected imeis frame

        // Renders the text at the bottom of the box.
        for (Text currentText : text.getComponents()) {
            float left = translateX(currentText.getBoundingBox().left);
            float bottom = translateY(currentText.getBoundingBox().bottom);


            //check if it's imei (write only imeis)
            String cText = currentText.getValue();
            try {

                IMEIchecksum checksum = new IMEIchecksum();
                String verdict = checksum.isIMEI(cText);
                if (verdict.equals("ok")){ //imei continue

                    //keep only the digits of the imei
                    cText = cText.replaceAll("[^0-9]", "");

                    //check for duplicates

                    String eX = "";
                    try{
                        eX = OcrCaptureActivity.ig.isExist(MainActivityPage.maxCollectedList, cText);

                    }catch (Exception ee) {

                    }

                    if (eX.equals("no")){

                        sRectPaint.setColor(Color.GREEN);
                        canvas.drawRect(rect, sRectPaint);
                        sRectPaint.setColor(TEXT_COLOR);


                        TextView textV = OcrCaptureActivity.textV;
                        //insert inside database


                        String id = "";
                        try {
                            long unixTimestamp = new Date().getTime();

                            id = OcrCaptureActivity.ig.insertNew(cText, IMEIcollectActivity.sessionID,
                                    IMEIcollectActivity.sessionTimestamp, ""+unixTimestamp, "OCR");

                        }catch (Exception ee) {
                        }

                        OcrCaptureActivity.thisNumOfImeis ++;
                        int ni = OcrCaptureActivity.thisNumOfImeis;
                        textV.setText("Last: "+cText+" ("+ni+" : "+id+")");

                        sTextPaint.setColor(Color.GREEN);
                        canvas.drawText(cText, left, bottom, sTextPaint); //shows text over detected on
                        sTextPaint.setColor(TEXT_COLOR);


                    }else{

                        sRectPaint.setColor(Color.argb(255, 255, 165, 0));
                        canvas.drawRect(rect, sRectPaint);
                        sRectPaint.setColor(TEXT_COLOR);

                        sTextPaint.setColor(Color.argb(255, 253, 95, 0));
                        canvas.drawText("ID: "+eX+" | "+cText, left, bottom, sTextPaint); //shows text over detected on
                        sTextPaint.setColor(TEXT_COLOR);

                    }


                }else{
                    canvas.drawText(cText, left, bottom, sTextPaint); //shows text over detected on
                }


            }catch (Exception eee){
            }


        }
    }
}
