package com.valrovio.fake.call.friends;

import android.content.Context;

/**
 * The caller pictures, indexed by IMAGE_POS. mThumbIds keeps the order of
 * SecondActivity.prepareList's listImage, so a grid position picks the same picture here.
 */
public class ImageAdapter {

    public Integer[] mThumbIds = {
            R.drawable.s5_user_shape, R.drawable.image02, R.drawable.image08,
            R.drawable.image09, R.drawable.image10, R.drawable.image11,
            R.drawable.image12, R.drawable.image13, R.drawable.image18,
            R.drawable.image21, R.drawable.image22, R.drawable.image27
    };

    // SecondActivity passes its NO_CONTEXT, which is null; nothing here needs one.
    public ImageAdapter(Context c) {
    }
}
