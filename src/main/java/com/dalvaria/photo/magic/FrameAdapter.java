/*
 * Supplies a fixed list of frame thumbnails to a Gallery, one image view per position. getCount
 * reports the array length, getItem and getItemId both hand back the position itself, and getView
 * builds a 120 by 120 white-backed view showing the drawable at that index, so a selected position
 * maps straight back to the same array order.
 */
package com.dalvaria.photo.magic;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public final class FrameAdapter extends BaseAdapter {
    private Context context;
    /**
     * Thumbnail drawables in display order: index 0 is no_frame and indices 1 to 35 are
     * thumb_frame_1 to thumb_frame_35, 36 entries in all.
     */
    private Integer[] frameIds={R.drawable.no_frame,R.drawable.thumb_frame_1,
            R.drawable.thumb_frame_2,
            R.drawable.thumb_frame_3,
            R.drawable.thumb_frame_4,
            R.drawable.thumb_frame_5,
            R.drawable.thumb_frame_6,
            R.drawable.thumb_frame_7,
            R.drawable.thumb_frame_8,
            R.drawable.thumb_frame_9,
            R.drawable.thumb_frame_10,
            R.drawable.thumb_frame_11,
            R.drawable.thumb_frame_12,
            R.drawable.thumb_frame_13,
            R.drawable.thumb_frame_14,
            R.drawable.thumb_frame_15,
            R.drawable.thumb_frame_16,
            R.drawable.thumb_frame_17,
            R.drawable.thumb_frame_18,
            R.drawable.thumb_frame_19,
            R.drawable.thumb_frame_20,
            R.drawable.thumb_frame_21,
            R.drawable.thumb_frame_22,
            R.drawable.thumb_frame_23,
            R.drawable.thumb_frame_24,
            R.drawable.thumb_frame_25,
            R.drawable.thumb_frame_26,
            R.drawable.thumb_frame_27,
            R.drawable.thumb_frame_28,
            R.drawable.thumb_frame_29,
            R.drawable.thumb_frame_30,
            R.drawable.thumb_frame_31,
            R.drawable.thumb_frame_32,
            R.drawable.thumb_frame_33,
            R.drawable.thumb_frame_34,
            R.drawable.thumb_frame_35,
    };

    public FrameAdapter(Context context){
        this.context=context;
    }
    @Override
    public int getCount() {
        return frameIds.length;
    }

    @Override
    public Object getItem(int position) {
        // The position doubles as the item, so a caller gets back a boxed Integer index rather
        // than a resource id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so each call allocates a fresh ImageView.
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(frameIds[position]);
        imageView.setLayoutParams(new Gallery.LayoutParams(120, 120));
        // The 2-pixel padding lets the white background show as a thin border, and FIT_XY
        // stretches the thumbnail over the inner area regardless of its aspect ratio.
        imageView.setPadding(2, 2, 2, 2);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackgroundColor(Color.WHITE);
        return imageView;
    }
}
