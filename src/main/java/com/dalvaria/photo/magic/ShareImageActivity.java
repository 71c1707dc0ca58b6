/*
 * Shows the picture at the file path passed in the "Image" extra, surrounded by a 3-pixel black
 * border, inside a square area as wide as the screen. onCreate does all the drawing once. onClick
 * either sends the original file, not the bordered bitmap, through a system chooser, or closes the
 * screen.
 */
package com.dalvaria.photo.magic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;

public class ShareImageActivity extends Activity implements View.OnClickListener {

    private ImageButton shareButton;
    private ImageButton backButton;
    private ImageView imageView;
    String imagePath;
    private RelativeLayout imageContainer;
    private boolean enabled = true;
    private Bitmap sourceBitmap;
    private Bitmap framedBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_shareing);
        imageContainer = (RelativeLayout) this.findViewById(R.id.finalImage);

        // The launching intent must carry extras with an "Image" path, because getExtras() returns
        // null when there are none and this line then throws.
        imagePath = this.getIntent().getExtras().getString("Image");
        shareButton = (ImageButton) this.findViewById(R.id.otherButton);
        backButton = (ImageButton) this.findViewById(R.id.backButton);
        imageView = (ImageView) this.findViewById(R.id.imageView);

        // decodeFile returns null for a missing or undecodable file, and the size reads below then
        // throw.
        sourceBitmap = BitmapFactory.decodeFile(imagePath);
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);




        WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();


        // A centred width by width square, so the preview is as tall as the screen is wide: on a
        // 1080-pixel-wide display the container is 1080 by 1080.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imageContainer.setLayoutParams(params);

        // Six pixels larger in each dimension to leave 3 pixels on every side, so a 1000 by 800
        // source gives a 1006 by 806 canvas.
        Bitmap backgroundBitmap = Bitmap.createBitmap(sourceBitmap.getWidth()+6, sourceBitmap.getHeight()+6, sourceBitmap.getConfig());

        Canvas canvas = new Canvas(backgroundBitmap);
        Paint backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.BLACK);
        canvas.drawRect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight(), backgroundPaint);


        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        // Drawn at offset (3, 3) over the black fill, so only the 3-pixel margin stays black.
        canvas.drawBitmap(sourceBitmap, 3, 3, paint);



        // Takes the full area of the bordered bitmap with no transform, and the result is what the
        // view shows.
        framedBitmap = Bitmap.createBitmap(backgroundBitmap,0, 0,backgroundBitmap.getWidth(),backgroundBitmap.getHeight(), null, true);

        imageView.setImageBitmap(framedBitmap);
    }

    @Override
    public void onClick(View view) {


        if(view==shareButton){

            // The share stream is a file: link to the image.
            Uri imgUri=Uri.fromFile(new File(imagePath));
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
            startActivity(Intent.createChooser(shareIntent, "Share image using"));
        }

        else if(view==backButton){
            finish();
        }

    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
