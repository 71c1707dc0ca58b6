/*
 * Supplies a fixed list of texture thumbnails to a Gallery. getCount returns the array size, and
 * getItem and getItemId return the position unchanged. getView creates a 100 by 100 image view for
 * the drawable at that index, so callers turn a selected position back into a texture by indexing
 * the same order.
 */
package com.dalvaria.photo.magic;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public final class TextureAdapter extends BaseAdapter {
    private  Context context;
    /**
     * Holds 36 drawables: index 0 is no_texture, then thumb_texture_1 through thumb_texture_35.
     * The trailing comma before the brace is allowed in Java array initialisers.
     */
    private Integer[] textureIds={R.drawable.no_texture,R.drawable.thumb_texture_1,
            R.drawable.thumb_texture_2,
            R.drawable.thumb_texture_3,
            R.drawable.thumb_texture_4,
            R.drawable.thumb_texture_5,
            R.drawable.thumb_texture_6,
            R.drawable.thumb_texture_7,
            R.drawable.thumb_texture_8,
            R.drawable.thumb_texture_9,
            R.drawable.thumb_texture_10,
            R.drawable.thumb_texture_11,
            R.drawable.thumb_texture_12,
            R.drawable.thumb_texture_13,
            R.drawable.thumb_texture_14,
            R.drawable.thumb_texture_15,
            R.drawable.thumb_texture_16,
            R.drawable.thumb_texture_17,
            R.drawable.thumb_texture_18,
            R.drawable.thumb_texture_19,
            R.drawable.thumb_texture_20,
            R.drawable.thumb_texture_21,
            R.drawable.thumb_texture_22,
            R.drawable.thumb_texture_23,
            R.drawable.thumb_texture_24,
            R.drawable.thumb_texture_25,
            R.drawable.thumb_texture_26,
            R.drawable.thumb_texture_27,
            R.drawable.thumb_texture_28,
            R.drawable.thumb_texture_29,
            R.drawable.thumb_texture_30,
            R.drawable.thumb_texture_31,
            R.drawable.thumb_texture_32,
            R.drawable.thumb_texture_33,
            R.drawable.thumb_texture_34,
            R.drawable.thumb_texture_35,};

    public TextureAdapter(Context context){
        this.context=context;
    }


    @Override
    public int getCount() {
        return textureIds.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the drawable id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Creates a new view on every call, because convertView is ignored and views that scroll
        // out of sight are not recycled.
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(textureIds[position]);

        // The size is in pixels and smaller than the 120-pixel frame thumbnails. The 2-pixel
        // padding over the white background leaves a thin white edge, and FIT_XY stretches the
        // image over the inner 96 by 96 area.
        imageView.setLayoutParams(new Gallery.LayoutParams(100, 100));
        imageView.setPadding(2, 2, 2, 2);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackgroundColor(Color.WHITE);
        return imageView;
    }
}
