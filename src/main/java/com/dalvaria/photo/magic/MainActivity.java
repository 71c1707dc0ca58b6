/*
 * Builds the editor from a file path in the intent: the decoded photo sits under two overlay
 * ImageViews fed by thumbnail galleries, and a custom view that draws stickers is added last so it
 * paints over them. Share flattens the whole container into a JPEG and opens the sharing screen
 * with that file's path. Paint hands the original path to the finger-paint screen and closes this
 * one.
 */
package com.dalvaria.photo.magic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalvaria.photo.magic.sticker.BitmapSticker;
import com.dalvaria.photo.magic.sticker.Sticker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The editor: shows the image named by the "ImageUri" extra in a square, lays frames, textures
 * and stickers over it, and hands it on to painting and sharing.
 */
public class MainActivity extends Activity {
	RelativeLayout container;
	ImageView frameView, textureView;
	StickerView stickerView;
	String imagePath;
	File shareFile;
	/**
	 * Log tag taken from the runtime class's simple name.
	 */
	final String tag = getClass().getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

		imagePath = getIntent().getStringExtra("ImageUri");
		container = (RelativeLayout) findViewById(R.id.imageContainer);
		frameView = (ImageView) findViewById(R.id.frame);
		textureView = (ImageView) findViewById(R.id.texture);
		((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeFile(imagePath));

		// The image area is a square, screen width on each side, centred.
		int screenWidth = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// The screen width is used for both sides, so a screen 1080 px wide gives a 1080 by 1080
		// container.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		container.setLayoutParams(params);
		stickerView = new StickerView(this);
		// The sticker layer gets the container's full square, so sticker coordinates share the
		// photo's space.
		container.addView(stickerView, new RelativeLayout.LayoutParams(screenWidth, screenWidth));

		// Same folder as FingerPaintActivity's.
		File dir = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/temp");
		// mkdirs does nothing when the folder already exists.
		dir.mkdirs();
		// When external storage is not mounted, the file goes to app-private storage instead, and
		// its fixed name means each share overwrites the last one.
		shareFile = new File(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? dir : getFilesDir(), "ShareImage_1.jpg");

		// The adapters leave the mapping to their caller: the thumbnail shown at a position is laid
		// over the photo, and position 0 takes it away.
		Gallery frameGallery = (Gallery) findViewById(R.id.frameGallery);
		frameGallery.setAdapter(new FrameAdapter(this));
		frameGallery.setOnItemClickListener(new OverlayListener(frameView));
		Gallery textureGallery = (Gallery) findViewById(R.id.textureGallery);
		textureGallery.setAdapter(new TextureAdapter(this));
		textureGallery.setOnItemClickListener(new OverlayListener(textureView));

		findViewById(R.id.btnSticker).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The drawable is decoded again on each tap, so every tap adds a separate sticker.
				Sticker sticker = new BitmapSticker(BitmapFactory.decodeResource(getResources(), R.drawable.sticker));
				// These are the screen-width sides set on the container above.
				sticker.setup(MainActivity.this, container.getLayoutParams().width, container.getLayoutParams().height);
				stickerView.stickers.add(sticker);
				// invalidate makes onDraw repaint with the new sticker.
				stickerView.invalidate();
			}
		});

		findViewById(R.id.btnPaint).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// FingerPaintActivity opens a new editor when it returns.
				Intent intent = new Intent(getBaseContext(), FingerPaintActivity.class);
				intent.putExtra("ImageUri", imagePath);
				startActivity(intent);
				// Closing this editor drops its overlays and stickers.
				finish();
			}
		});

		findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The snapshot takes the container's laid-out size, and draw renders its children,
				// so photo, overlays and stickers all land in the JPEG as shown.
				Bitmap bitmap = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.ARGB_8888);
				container.draw(new Canvas(bitmap));
				// try-with-resources closes the stream even on failure, and the share screen
				// starts only after compress has written the file.
				try (FileOutputStream fos = new FileOutputStream(shareFile)) {
					// JPEG at quality 90.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					Intent intent = new Intent(getBaseContext(), ShareImageActivity.class);
					intent.putExtra("Image", shareFile.getAbsolutePath());
					startActivity(intent);
				} catch (IOException e) {
					// A failed save is only logged, and no share screen opens.
					Log.e(tag, "Error while saving the image", e);
				}
			}
		});
	}

	/**
	 * One listener per gallery, each bound to the overlay it fills.
	 */
	final class OverlayListener implements AdapterView.OnItemClickListener {
		private final ImageView overlay;

		OverlayListener(ImageView overlay) {
			this.overlay = overlay;
		}

		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// newDrawable from the constant state gives the overlay its own drawable instance
			// rather than the thumbnail's object.
			overlay.setImageDrawable(position == 0 ? null
					: ((ImageView) view).getDrawable().getConstantState().newDrawable());
		}
	}

	static final class StickerView extends View {
		final ArrayList<Sticker> stickers = new ArrayList<Sticker>();

		StickerView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Stickers are drawn in the order they were added, so later ones cover earlier ones.
			for (Sticker s : stickers) {
				s.draw(canvas);
			}
		}
	}
}
