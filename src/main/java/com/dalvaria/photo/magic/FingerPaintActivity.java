/*
 * A full-screen editor that lets the user draw finger strokes and place text over an image whose
 * path comes in the "ImageUri" extra. onCreate makes the container a square as wide as the screen,
 * adds a DrawingView and wires the tool buttons. textMode and text are set by the text dialog and
 * read by DrawingView's touch handling to decide whether a touch draws a path or places the text.
 * Done copies the view's drawing cache into a JPEG at imageFile and opens MainActivity with that
 * path. Cancel and back reopen MainActivity with the original path, so the drawing is dropped.
 */
package com.dalvaria.photo.magic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import yuku.ambilwarna.AmbilWarnaDialog;

public class FingerPaintActivity extends Activity {
	Button redoButton,undoButton,doneButton, colorButton,textButton, cancelButton,sketchButton;
	DrawingView drawingView;
	RelativeLayout container;
	/**
	 * Starting stroke colour, passed to DrawingView at creation.
	 */
	int selectedColor = Color.WHITE;
	File imageFile;
	final String tag = getClass().getSimpleName();	
	/**
	 * Set only when the dialog's OK is pressed with non-empty input. It is reused for every text
	 * placed until the user enters a new one.
	 */
	String text = null;
	boolean textMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_finger_paint_text);

		cancelButton = (Button) findViewById(R.id.cancel);
		doneButton = (Button) findViewById(R.id.done);
		textButton = (Button) findViewById(R.id.btnText);
		sketchButton = (Button) findViewById(R.id.btnSketch);
		colorButton = (Button) findViewById(R.id.btnColor);
		redoButton = (Button) findViewById(R.id.btnRedo);
		undoButton = (Button) findViewById(R.id.btnUndo);
		container = (RelativeLayout) findViewById(R.id.mainContainer);
		String filePath = Environment.getExternalStorageDirectory().toString();
		File file = new File(filePath+"/"+getString(R.string.app_name)+"/temp");	
		file.mkdir();

		// When external storage is mounted the output goes to the app's temp folder, otherwise to
		// private app storage. The file name is fixed, so each save overwrites the last.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			imageFile = new File(file,"PaintImage_1"+".jpg");
		}
		else {
			imageFile = new File(getFilesDir(),"PaintImage_1"+".jpg");
		}
		WindowManager wm = (WindowManager) getBaseContext().getSystemService(WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int screenWidth = display.getWidth();
		// A square container: for a 720-pixel-wide screen it is 720 by 720.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		container.setLayoutParams(params);

		drawingView = new DrawingView(this, selectedColor);
		drawingView.setDrawingCacheEnabled(true);		
		// The view is measured and laid out once by hand so its drawing cache can be built before
		// it is attached; its real size comes from the container.
		drawingView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));		
		drawingView.layout(0, 0, drawingView.getMeasuredWidth(), drawingView.getMeasuredHeight());
		drawingView.buildDrawingCache(true);		

		drawingView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
				LayoutParams.WRAP_CONTENT, 1.0f));
		container.addView(drawingView);		
		// Sketch starts selected, which matches textMode starting false.
		sketchButton.setSelected(true);

		cancelButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Goes back with the path from the original intent, not the edited imageFile.
				imageFile = new File(getIntent().getStringExtra("ImageUri"));
				Intent intent = new Intent(getBaseContext(), MainActivity.class);
				intent.putExtra("ImageUri", imageFile.getAbsolutePath());
				startActivity(intent);
				finish();
			}
		});

		textButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				clearSelection();
				textButton.setSelected(true);				
				AlertDialog.Builder alert = new AlertDialog.Builder(FingerPaintActivity.this);
				alert.setMessage(getString(R.string.msg_enter_text_to_draw));
				final EditText text = new EditText(FingerPaintActivity.this);
				alert.setView(text);
				alert.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Empty input leaves the earlier text and mode as they were.
						if(text.getText().toString().length() > 0){
							FingerPaintActivity.this.text = text.getText().toString();							
							textMode = true;
						}						
					}
				});
				alert.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						textMode = false;
					}
				});
				alert.show();				
			}
		});

		sketchButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				clearSelection();
				sketchButton.setSelected(true);
				textMode = false;
			}
		});

		colorButton.setOnClickListener(new Button.OnClickListener() { 
			public void onClick(View v) {				
				// The picker opens on blue each time. The colour chosen applies to later strokes
				// and texts, not to finished ones.
				AmbilWarnaDialog dialog = new AmbilWarnaDialog(FingerPaintActivity.this, Color.BLUE, new AmbilWarnaDialog.OnAmbilWarnaListener() {
					public void onOk(AmbilWarnaDialog dialog, int color) {
						FingerPaintActivity.this.selectedColor = color;
						drawingView.setColor(FingerPaintActivity.this.selectedColor);
					}
					public void onCancel(AmbilWarnaDialog dialog) {}
				});
				dialog.show();
			}
		});

		undoButton.setOnClickListener(new Button.OnClickListener() { 
			public void onClick(View v) {
				drawingView.undo();
			}
		});

		redoButton.setOnClickListener(new Button.OnClickListener() { 
			public void onClick(View v) {
				drawingView.redo();
			}
		});

		// saves the drawing as JPEG and hands it back to MainActivity
		doneButton.setOnClickListener(new Button.OnClickListener() { 
			public void onClick(View v) {
				Log.v(tag, "Here");
				// The cache holds the background and all strokes as drawn on screen. createBitmap
				// copies it before compressing at quality 90.
				Bitmap bitmap = Bitmap.createBitmap(drawingView.getDrawingCache());				
				try {
					FileOutputStream fos = new FileOutputStream(imageFile);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);					
					fos.close();
					Intent intent = new Intent(getBaseContext(), MainActivity.class);
					intent.putExtra("ImageUri", imageFile.getAbsolutePath());
					startActivity(intent);
					finish();
				} catch (IOException e) {
					e.printStackTrace();
				}				
			}
		});		
	}

	/**
	 * Deselects every tool button so the caller can highlight just one.
	 */
	public final void clearSelection() {
		textButton.setSelected(false);
		sketchButton.setSelected(false);
		colorButton.setSelected(false);
		undoButton.setSelected(false);
		redoButton.setSelected(false);		
	}


	/**
	 * One drawn item, either a path or a text at (x, y). textFlag decides which fields onDraw
	 * reads; a text stroke's path stays null.
	 */
	final class Stroke {
		private Path path;
		private int color;
		private boolean textFlag;
		private String text;
		private int x,y;		

		public Stroke(Path path, int color){
			this.path = path;
			this.color = color;
			this.textFlag = false;
		}

		public Stroke(int color, String text, int x, int y){
			this.color = color;
			this.text = text;
			this.textFlag = true;
			this.x = x;
			this.y = y;
		}

		public final Path getPath() {
			return path;
		}

		public final int getColor() {
			return color;
		}

		public final boolean isText() {
			return textFlag;
		}
	}

	public final class DrawingView extends View implements View.OnTouchListener {		
		/**
		 * Has no bitmap set. What the user sees comes only from onDraw replaying the strokes list.
		 */
		private Canvas canvas;		
		private Path currentPath;
		private Paint bitmapPaint, strokePaint;
		/**
		 * Drawn in order. A new empty path is appended at creation and after each finished drag,
		 * and texts and redone strokes go in before it, so the last entry is the path being drawn.
		 */
		private ArrayList<Stroke> strokes = new ArrayList<FingerPaintActivity.Stroke>();
		private ArrayList<Stroke> undoneStrokes = new ArrayList<FingerPaintActivity.Stroke>();
		private int lastX, lastY, strokeColor;
		private float touchX, touchY;
		private Bitmap background;

		public DrawingView(Context c, int color) {
			super(c);
			strokeColor = color;
			setFocusable(true);
			setFocusableInTouchMode(true);
			setOnTouchListener(this);
			bitmapPaint = new Paint(Paint.DITHER_FLAG);
			strokePaint = new Paint();
			strokePaint.setAntiAlias(true);
			strokePaint.setDither(true);
			strokePaint.setColor(color);
			strokePaint.setStyle(Paint.Style.STROKE);
			strokePaint.setStrokeJoin(Paint.Join.ROUND);
			strokePaint.setStrokeCap(Paint.Cap.ROUND);
			strokePaint.setStrokeWidth(5);
			strokePaint.setTextSize(50);
			currentPath = new Path();
			// The first entry is the empty path that the first drag fills.
			strokes.add(new Stroke(currentPath, color));
			canvas = new Canvas();
		}

		public final void setColor(int color) {
			this.strokeColor = color;
			strokePaint.setColor(strokeColor);
			// The path being drawn is the last entry, so the next stroke takes the new colour too.
			strokes.get(strokes.size()-1).color = color;
		}		

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);						
			
			// Reloads and rescales the source image on every size change, so stroke coordinates
			// are view pixels. Done writes to imageFile, never to the source.
			File source = new File(getIntent().getStringExtra("ImageUri"));
			background = BitmapFactory.decodeFile(source.getAbsolutePath());
			// Stretched to exactly the view's size, so aspect ratio is not kept: a 1200×800 source
			// on a 720×720 view becomes 720×720.
			background = Bitmap.createScaledBitmap(background, getWidth(), getHeight(), true);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Background first, then strokes in list order, so later strokes are painted on top.
			// The paint's colour is reset for each stroke.
			canvas.drawBitmap(background, 0, 0, bitmapPaint);			
			for(Stroke s : strokes){
				strokePaint.setColor(s.getColor());
				if(s.isText())
					canvas.drawText(s.text, s.x, s.y, strokePaint);
				else
					canvas.drawPath(s.getPath(), strokePaint);
			}
		}		

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if(!textMode){
					// Resets the trailing path, which is still in the list, and starts it at the
					// touch point.
					currentPath.reset();
					currentPath.moveTo(x, y); 
					touchX = x; 
					touchY = y;
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				if(textMode){					
					// The text is placed where the finger lifts and inserted before the trailing
					// path: [P1, cur] becomes [P1, T, cur].
					int x_cord = (int) x;
					int y_cord = (int) y;
					Log.v(tag, "Here");
					Log.v(tag, "X "+x_cord+" Y "+y_cord);					
					lastX = x_cord;
					lastY = y_cord;
					strokes.add(strokes.size()-1, new Stroke(strokeColor, text, x_cord, y_cord));
					invalidate();
				}
				else{
					// Ends the path at the last smoothed point. A fresh path is then appended, so
					// the finished one keeps its place and the new one becomes the trailing entry.
					currentPath.lineTo(touchX, touchY);
					canvas.drawPath(currentPath, strokePaint);
					currentPath = new Path();
					strokes.add(new Stroke(currentPath, strokeColor));
					invalidate();
				}

				break;
			case MotionEvent.ACTION_MOVE:
				if(!textMode){					
					float dx = Math.abs(x - touchX);
					float dy = Math.abs(y - touchY);
					if (dx >= 0 || dy >= 0){
						// Uses the previous point as the control point and the midpoint to the new
						// point as the end, which smooths the line between touch samples.
						currentPath.quadTo(touchX, touchY, (x + touchX)/2, (y + touchY)/2);
						touchX = x;
						touchY = y;
					}
					invalidate();
				}
				break;			
			}
			// Returning true keeps move and up events coming for this gesture.
			return true;
		}

		/**
		 * Undo and redo move strokes between two stacks, with redo restoring the most recently
		 * undone. Adding a stroke does not clear the redo stack. The path being drawn stays last.
		 */
		public final void undo(){
			// More than one entry means there is something besides the trailing path. The entry at
			// size-2 is the newest finished item: [P1, P2, cur] gives undone [P2].
			if(strokes.size() > 1){
				undoneStrokes.add(strokes.remove(strokes.size()-2));			
				invalidate();
			}
		}

		public final void redo(){
			if(undoneStrokes.size() > 0){
				// Puts the stroke back just before the trailing path, keeping that path last.
				strokes.add(strokes.size()-1, undoneStrokes.remove(undoneStrokes.size()-1));			
				invalidate();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity; MainActivity is then started with the original image path.
		super.onBackPressed();		
		imageFile = new File(getIntent().getStringExtra("ImageUri"));
		Intent intent = new Intent(getBaseContext(), MainActivity.class);
		intent.putExtra("ImageUri", imageFile.getAbsolutePath());
		startActivity(intent);
		finish();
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
