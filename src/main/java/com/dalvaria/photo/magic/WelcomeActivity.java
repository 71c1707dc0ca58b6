/*
 * Drives the entry flow: pick an image, copy it into a temporary JPEG, crop it square, then open
 * MainActivity on the result. The start button acts only when ComConnectin.isConnected returns
 * true. It sets tempFile through prepareTempFile and launches the picker as request 1.
 * onActivityResult chains request 1 into the crop screen as request 3, and request 3 into
 * MainActivity. All of these share tempFile, which onDestroy deletes.
 */
package com.dalvaria.photo.magic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WelcomeActivity extends Activity {
    private File tempFile;
    private Intent pickIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ComConnectin.isConnected(WelcomeActivity.this))
                {
                    // Must run before the picker starts, because every later result step reads or
                    // writes tempFile.
                    prepareTempFile();

                    pickIntent = new Intent(Intent.ACTION_PICK);
                    pickIntent.setType("image/*");
                    startActivityForResult(pickIntent, 1);
                }
            }
        });

    }

    /**
     * The directory is created before the storage state is checked. When external storage is not
     * mounted, the file falls back to the app's internal files directory under the same
     * Photo_Magic.jpg name.
     */
    public final void prepareTempFile(){
        String fn = Environment.getExternalStorageDirectory().toString();
        File dir = new File(fn + "/" + getString(R.string.app_name)+ "/temp");
        dir.mkdirs();
        String sdState = android.os.Environment.getExternalStorageState();
        if(android.os.Environment.MEDIA_MOUNTED.equals(sdState)){
            tempFile = new File(fn + "/" + getString(R.string.app_name)+ "/temp/" ,"Photo_Magic.jpg");
        }else{
            tempFile = new File(getFilesDir(), "Photo_Magic.jpg");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Cancelled or failed results return early, which also skips super.onActivityResult.
        if(resultCode!=RESULT_OK) return;

        switch(requestCode){
            case 1:
                try{
                    // Copies the picked content into tempFile so the crop screen can work on a
                    // plain file path. Any failure is only logged, and the crop is then not
                    // started.
                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(tempFile);
                    copyStream(inputStream, fileOutputStream);
                    fileOutputStream.close();
                    inputStream.close();

                    startCrop();
                }catch(Exception e){
                    Log.e("WelcomeActivity", "Error while creating temp file", e);
                }
                break;
            // Request 2 skips the copy and crops whatever tempFile already holds.
            case 2:
                startCrop();
                break;
            case 3:
                String filePath = data.getStringExtra("image-path");
                // The returned path is only checked for presence, and MainActivity receives
                // tempFile's path under ImageUri.
                if(filePath == null) return;
                Intent intent= new Intent(getBaseContext(),MainActivity.class);
                intent.putExtra("ImageUri", tempFile.getAbsolutePath());
                startActivity(intent);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Copies in 1024-byte chunks until read signals the end of the stream with -1. Neither stream
     * is closed here; the caller closes them.
     */
    private static void copyStream(InputStream input, OutputStream output) throws IOException{
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1){
            output.write(buffer, 0, bytesRead);
        }
    }
    private void startCrop(){
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", tempFile.getPath());
        intent.putExtra("scale", true);

        // Equal aspect values ask CropImage for a square crop, and its result comes back as
        // request 3.
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 2);

        startActivityForResult(intent, 3);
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

        try {
            // If no picker was ever started, tempFile is still null and exists() throws, and the
            // empty catch swallows that.
            if(tempFile.exists()) {
                tempFile.delete();
            }
        }catch (Exception e){

        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
