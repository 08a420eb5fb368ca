/*
 * Lets the user take a photo or choose one from the gallery, crops it square with the Crop
 * library, then writes two centre-cropped PNGs scaled to a small and a big size and reports both
 * paths to native code. execute stores the sizes and shows the choice dialog. The hosting activity
 * must forward its onActivityResult here, where the capture, pick and crop results are chained.
 * Cancels and failures are reported through the same NativeOnPickResult call with a PICK_ code and
 * null paths.
 */
package com.netease.h43;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.netease.neox.NativeInterface;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;

class ImagePicker{
	/**
	 * Status codes passed as the first NativeOnPickResult argument; only PICK_OK is sent with file
	 * paths.
	 */
	static final int PICK_OK = 0;
	static final int PICK_FAIL = 1;
	static final int PICK_CANCEL = 2;
	static final int PICK_RESCALE_FAIL = 3;
	static final int PICK_SAVE_FAIL = 4;
	
	private Activity m_activity = null;
	/**
	 * Request code for the camera intent, taken from this instance's hash code and matched in
	 * onActivityResult.
	 */
	private int m_requestCapture;
	private File m_captureFile;
	private File m_cropFile;
	
	private int m_small_w;
	private int m_small_h;
	private int m_big_w;
	private int m_big_h;
	
	private String m_pick_root;
	
	public ImagePicker(Activity activity){
		m_activity = activity;
		
		SharedPreferences pref = m_activity.getSharedPreferences("neox_config", Activity.MODE_PRIVATE);
        String root = pref.getString("NeoXRoot", null) + "/res/picked_img";
        m_pick_root = root;
        File rootdir = new File(root);
        if(!rootdir.exists())
        	rootdir.mkdirs();
        
        if(!m_activity.getCacheDir().exists())
        	m_activity.getCacheDir().mkdirs();
        
		m_requestCapture = Math.abs(this.hashCode());
		
		// The camera writes into the picked_img folder while the square crop goes to the app
		// cache; both fixed names are reused on every pick.
		m_captureFile = new File(rootdir, "neox_capture.jpg");
		m_cropFile = new File(m_activity.getCacheDir(), "cropped");
	}

    /**
     * Sizes are kept in fields because the result arrives later in onActivityResult, where they
     * are used as divisors, so they must be non-zero. Always returns true because the dialog is
     * shown asynchronously on the UI thread.
     */
    public boolean execute(final int small_w,final int small_h,final int big_w,final int big_h){
    	m_small_w = small_w;
    	m_small_h = small_h;
    	m_big_w = big_w;
    	m_big_h = big_h;

    	final AlertDialog.Builder builder = new AlertDialog.Builder(m_activity);
    	builder.setTitle(R.string.neox_pick_image)
    	  .setIcon(R.drawable.ic_launcher)
          .setCancelable(false)
          .setPositiveButton(R.string.neox_pick_from_camera, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                  Uri output = Uri.fromFile(m_captureFile);

                  Intent captureIntent =
                      new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                  captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                  m_activity.startActivityForResult(captureIntent, m_requestCapture);
              }
          })
          .setNeutralButton(R.string.neox_pick_from_library, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
            	  Crop.pickImage(m_activity);
              }
          })
          .setNegativeButton(R.string.neox_cancel, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
            	  NativeInterface.NativeOnPickResult(PICK_CANCEL, null, null);
              }
          });
    	
    	m_activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Files left from an earlier pick are deleted first, so the later exists() check
				// on the capture file reflects only this camera run.
				if(m_cropFile.exists())
					m_cropFile.delete();
				if(m_captureFile.exists())
					m_captureFile.delete();
				builder.create().show();
			}
		});
        return true;
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
    	// Three request codes are chained: a camera capture or a gallery pick each start a square
    	// Crop, and its REQUEST_CROP result produces the final images.
    	if (requestCode == m_requestCapture) 
    	{
            if (resultCode == Activity.RESULT_OK) {
                // Existence is checked because an OK result alone does not prove the output file
                // was written.
                if(m_captureFile.exists())
                	new Crop(Uri.fromFile(m_captureFile)).output(Uri.fromFile(m_cropFile)).asSquare().start(m_activity);
                else
                	NativeInterface.NativeOnPickResult(PICK_FAIL, null, null);
            } 
            else if (resultCode == Activity.RESULT_CANCELED) {
            	NativeInterface.NativeOnPickResult(PICK_CANCEL, null, null);
            }
            else {
            	NativeInterface.NativeOnPickResult(PICK_FAIL, null, null);
            }
    	}
    	else if (requestCode == Crop.REQUEST_PICK) 
    	{
            if (resultCode == Activity.RESULT_OK) {
            	// The gallery URI becomes the crop input, and the crop writes to the same cache
            	// file as the camera path.
            	Uri in = result.getData();
            	new Crop(in).output(Uri.fromFile(m_cropFile)).asSquare().start(m_activity);
            } 
            else if (resultCode == Activity.RESULT_CANCELED) {
            	NativeInterface.NativeOnPickResult(PICK_CANCEL, null, null);
            }
            else {
            	NativeInterface.NativeOnPickResult(PICK_FAIL, null, null);
            }
    	}
    	else if(requestCode == Crop.REQUEST_CROP)
    	{
    		if(resultCode == Activity.RESULT_OK)
    		{
                Uri output = Crop.getOutput(result);
                FileOutputStream out_small = null;
                FileOutputStream out_big = null;
                try {
                	Bitmap cur_bitmap = null;
                	Bitmap small_bitmap = null;
                	Bitmap big_bitmap = null;
        				cur_bitmap = MediaStore.Images.Media.getBitmap(m_activity.getContentResolver(), output);

        				// Both names come from the bitmap's hash code in hex, so the small and big
        				// files share a prefix and each pick gets new names unless the hashes
        				// repeat.
        				File out_small_file = new File(m_pick_root, Integer.toHexString(cur_bitmap.hashCode()) + "_small.png");
        				File out_big_file = new File(m_pick_root, Integer.toHexString(cur_bitmap.hashCode()) + "_big.png");
        				
        				// centre-crop to the target aspect ratio before scaling
        				int w = cur_bitmap.getWidth();
        				int h = cur_bitmap.getHeight();
        				// Keeps the largest centred region with the target aspect. Example: a
        				// 600x600 crop for a 200x100 size gives 600*100 < 600*200, so h becomes
        				// 600*100/200 = 300 and the 600x300 region starts at y = 150.
        				if(w * m_small_h < h * m_small_w){
        					h = w * m_small_h / m_small_w;
        				}
        				else{
        					// The source is wider than the target here. Example: 600x600 for a
        					// 100x200 size gives w = 600*100/200 = 300, starting at x = 150.
        					w = h * m_small_w / m_small_h;
        				}
        				
        				Bitmap temp_bitmap = Bitmap.createBitmap(cur_bitmap, (cur_bitmap.getWidth() - w)/2, (cur_bitmap.getHeight() - h)/2, w, h);
        				small_bitmap = Bitmap.createScaledBitmap(temp_bitmap, m_small_w, m_small_h, true);
        				out_small = new FileOutputStream(out_small_file);
        				small_bitmap.compress(Bitmap.CompressFormat.PNG, 100, out_small);
        				// The small stream is closed here and again in finally; closing a
        				// FileOutputStream a second time has no effect.
        				out_small.close();
        				
        				// The big image repeats the crop from the full original dimensions, not
        				// from the small crop.
        				w = cur_bitmap.getWidth();
        				h = cur_bitmap.getHeight();
        				if(w * m_big_h < h * m_big_w){
        					h = w * m_big_h / m_big_w;
        				}
        				else{
        					w = h * m_big_w / m_big_h;
        				}
        				temp_bitmap = Bitmap.createBitmap(cur_bitmap, (cur_bitmap.getWidth() - w)/2, (cur_bitmap.getHeight() - h)/2, w, h);
        				big_bitmap = Bitmap.createScaledBitmap(temp_bitmap, m_big_w, m_big_h, true);
        				out_big = new FileOutputStream(out_big_file);
        				big_bitmap.compress(Bitmap.CompressFormat.PNG, 100, out_big);
        				NativeInterface.NativeOnPickResult(PICK_OK, out_small_file.getAbsolutePath(), out_big_file.getAbsolutePath());
                		
                } catch (Exception e) {
                	// Any failure while decoding, cropping or writing is reported as
                	// PICK_SAVE_FAIL, and a small file already written is left in place.
                	NativeInterface.NativeOnPickResult(PICK_SAVE_FAIL, null, null);
        		} finally {
        			// Each stream is closed in its own try, so a failure closing one still lets
        			// the other close.
        			if(out_small != null)
					try {
						out_small.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
        			if(out_big != null)
    					try {
    						out_big.close();
    					} catch (Exception e) {
    						e.printStackTrace();
    					}	
        		}
    		}
    		else if(resultCode == Activity.RESULT_CANCELED)
    		{
    			// Cancelling the crop screen reports PICK_CANCEL even after a successful capture
    			// or pick, and any other crop result code counts as a save failure.
    			NativeInterface.NativeOnPickResult(PICK_CANCEL, null, null);
    		}
    		else
    			NativeInterface.NativeOnPickResult(PICK_SAVE_FAIL, null, null);
    	}
    }
}
