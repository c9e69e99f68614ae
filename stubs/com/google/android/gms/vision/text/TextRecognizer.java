// Stand-in for Google Mobile Vision's TextRecognizer: a Detector of TextBlocks that recognizes
// nothing itself (see Detector).
package com.google.android.gms.vision.text;

import android.content.Context;

import com.google.android.gms.vision.Detector;

public class TextRecognizer extends Detector<TextBlock> {

    public static class Builder {
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer();
        }
    }
}
